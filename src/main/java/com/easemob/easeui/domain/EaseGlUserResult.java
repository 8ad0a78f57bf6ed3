/*
 * Plain data holder for a result: an integer status, a data string that starts empty, and a nested
 * user record of contact fields.
 */
package com.easemob.easeui.domain;

public class EaseGlUserResult {

    public int status;
    public String data = "";
    public EaseGlUser info;

    public class EaseGlUser {
        public String user_name;
        public String hxname;
        public String email;
        public String mobile_ico;
        public String address;
        public String company;
        public String phone_mob;
        public String real_name;
        public int user_id;
    }

}
