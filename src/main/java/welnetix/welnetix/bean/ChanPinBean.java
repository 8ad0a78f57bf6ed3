/*
 * Plain holder for one product's id, name and default image. Each is a String with a getter and
 * setter and no checks, so a field left unset reads back as null.
 */
package welnetix.welnetix.bean;

/**
 * Product entry read by json/ChanPinJson.
 */
public class ChanPinBean {
    private String goods_id;
    private String goods_name;
    private String default_image;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }
}
