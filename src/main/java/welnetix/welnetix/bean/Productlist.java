/*
 * Public-field holder with goods id, name and default image, all kept as strings.
 */
package welnetix.welnetix.bean;

public class Productlist {

    public String goods_id;
    public String goods_name;
    public String default_image;
}
