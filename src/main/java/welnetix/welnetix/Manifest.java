/*
 * Holds the two custom permission names for this package as string constants.
 */
package welnetix.welnetix;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL="welnetix.welnetix.permission.INCOMING_CALL";
    public static final String RECEIVE_MSG="welnetix.welnetix.permission.RECEIVE_MSG";
  }
}
