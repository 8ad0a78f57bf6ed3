/*
 * Public-field holder for a product row, filled as needed by each screen; ChanPinFragment sets
 * only goods_name and default_image. Field names are case-sensitive, so default_image and
 * Default_image are two separate fields.
 */
package welnetix.welnetix.bean;

public class Product {
    public String image;
    public int id;
    public int goods_id;
    public String title;
    public String goods_name;
    public String goods_en;
    public String enddate;
    public String startdate;
    public String icon_url;
    public String theme;
    public String area_id;
    public String area;
    public String default_image;
    public String Default_image;
    public int item_id;

}
