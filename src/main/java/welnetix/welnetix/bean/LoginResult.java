/*
 * Result of a login adding mobile, real_name, userid, token, icon strings, hxname and hxpassword
 * to the base status.
 */
package welnetix.welnetix.bean;

public class LoginResult extends BaseResult{

    public String mobile;
    public String real_name;
    public String userid;
    public String token;
    public String mobile_ico;
    public String icon;
    public String hxname;
    public String hxpassword;
}
