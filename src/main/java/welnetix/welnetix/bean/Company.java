/*
 * Public-field holder for a store item's ids, names, area, theme and logo, listed by
 * CompanyListResult.
 */
package welnetix.welnetix.bean;

public class Company {
    public int item_id;
    public String name;
    public String area;
    public String theme;
    public String store_name;
    public String store_logo;
    public int store_id;
}
