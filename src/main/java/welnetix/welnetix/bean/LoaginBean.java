/*
 * Holds the five String fields of a login or register reply: status, userid, token, data and
 * hxname. Each has a plain getter and setter. Nothing here parses, converts or checks a value, so
 * status stays text, and a field the reply lacks reads back as null.
 */
package welnetix.welnetix.bean;

/**
 * Login or register reply read by json/DengLuJson.
 */
public class LoaginBean {
    private String status;
    private String userid;
    private String token;
    private String data;
    private String hxname;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHxname() {
        return hxname;
    }

    public void setHxname(String hxname) {
        this.hxname = hxname;
    }
}
