/*
 * Public-field holder for one user's profile and contact fields, where user_id and gender are ints
 * and the rest are strings. FrimDetails and UserListResult list it, and Userbean wraps one.
 */
package welnetix.welnetix.bean;

public class User {
    public int user_id;
    public String real_name;
    public int gender;
    public String mobile_ico;
    public String company;
    public String job;
    public String address;
    public String area;
    public String hxname;
    public String markname;
    public String user_name;
    public String email;
    public String phone_mob;
    public String storeid;
}
