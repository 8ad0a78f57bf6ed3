/*
 * Plain data holder with public string fields and an int linktype, used as the entries of the
 * scroll lists in list results.
 */
package welnetix.welnetix.bean;

public class AdvInfo {
    public String id;
    public String model;
    public String desc;
    public String img_url;
    public int linktype;
    public String url;
    public String title;

}
