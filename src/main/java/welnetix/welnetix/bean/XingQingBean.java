/*
 * Result for one item: info holds the nested Company class, which shadows the package-level
 * Company and mixes goods fields such as Goods_name, Cate_name, price and Default_spec with store
 * and owner fields and start and end date strings. imglist reuses Product for its entries. Prices
 * and dates stay strings; only industry_id, area_id and store_id are ints.
 */
package welnetix.welnetix.bean;

import java.util.ArrayList;

public class XingQingBean extends BaseResult {

    public Company info;
    public ArrayList<Product> imglist;

    public class Company {
        public String Default_image;
        public String Brand;
        public String Goods_name;
        public String Cate_name;
        public String price;
        public String Default_spec;
        public int industry_id;
        public int area_id;
        public String store_name;
        public String store_logo;
        public String word;
        public String owner_name;
        public String region_name;
        public String address;
        public String tel;
        public String owner_card;
        public int store_id;
        public String icon_url;
        public String description;
        public String title;
        public String startdate;
        public String enddate;
    }
}
