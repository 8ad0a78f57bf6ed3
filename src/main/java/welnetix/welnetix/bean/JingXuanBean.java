/*
 * Bean with private detail-page and picture URL strings behind getters and setters; the setters
 * store each value as given, with no checks, so null is kept.
 */
package welnetix.welnetix.bean;

public class JingXuanBean {

    private String detailpageurl;
    private String picurl;

    public String getDetailpageurl() {
        return detailpageurl;
    }

    public void setDetailpageurl(String detailpageurl) {
        this.detailpageurl = detailpageurl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
