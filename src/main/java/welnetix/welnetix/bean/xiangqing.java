/*
 * Bean holding one private tupianid string behind a getter and setter.
 */
package welnetix.welnetix.bean;

public class xiangqing  {
    private String tupianid;

    public String getTupianid() {
        return tupianid;
    }

    public void setTupianid(String tupianid) {
        this.tupianid = tupianid;
    }

}
