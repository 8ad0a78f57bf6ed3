/*
 * Names the local database file, its schema version, one table and that table's column keys.
 */
package welnetix.welnetix.utils;

public class Constant {
    public static final String DATABASE_NAME = "info.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "duanxin_qingjing";
    public static final String _ID = "_id";
    public static final String ID = "ID";
    public static final String TE = "te";
    public static final String TY = "ty";
}
