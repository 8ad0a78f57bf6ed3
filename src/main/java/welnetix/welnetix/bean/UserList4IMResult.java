/*
 * Result listing User4IM entries, an inner class that carries a subset of User's fields: user_id,
 * real_name, mobile_ico, company, job, hxname, markname and storeid.
 */
package welnetix.welnetix.bean;

import java.util.List;

public class UserList4IMResult extends BaseResult {

    public List<User4IM> list;

    public class User4IM {
        public int user_id;
        public String real_name;
        public String mobile_ico;
        public String company;
        public String job;
        public String hxname;
        public String markname;
        public String storeid;
    }
}
