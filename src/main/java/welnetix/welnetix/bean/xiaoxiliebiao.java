/*
 * Bean holding two private strings, username and zuihouxiaoxi, each behind a getter and setter
 * that store and return the value unchanged, null included.
 */
package welnetix.welnetix.bean;

public class xiaoxiliebiao {

    private String username;
    private String zuihouxiaoxi;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZuihouxiaoxi() {
        return zuihouxiaoxi;
    }

    public void setZuihouxiaoxi(String zuihouxiaoxi) {
        this.zuihouxiaoxi = zuihouxiaoxi;
    }
}
