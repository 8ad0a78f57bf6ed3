/*
 * Result whose info field has the nested Company type with Goods_id and Goods_name, not the
 * package-level Company.
 */
package welnetix.welnetix.bean;

public class CompanyDetailResult extends BaseResult{

    public Company info;

    public class Company {

        public int Goods_id;
        public String Goods_name;
    }
}
