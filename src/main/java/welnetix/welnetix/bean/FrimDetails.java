/*
 * Result for one store: info uses the nested Company class, which shadows the package-level
 * Company, beside productlist, hotlist and a userlist of User entries. The nested class is an
 * inner class, so creating it directly needs an enclosing FrimDetails instance.
 */
package welnetix.welnetix.bean;

import java.util.ArrayList;

public class FrimDetails extends BaseResult {
    public Company info;
    public ArrayList<Product> productlist;
    public ArrayList<Product> hotlist;
    public ArrayList<User> userlist;
    public class Company {
        public String owner_card;
        public String store_logo;
        public String owner_name;
        public String store_name;
        public String tel;
        public String region_name;
        public String e_mail;
        public String store_banner;
        public String word;
        public String address;
        public String companyid;
        public String theme;
    }
}
