/*
 * Result that adds a single icon string to the base status and lang.
 */
package welnetix.welnetix.bean;

public class UploadAvadarResult extends BaseResult{

    public String icon;

}
