/*
 * Named, numbered group holding a list of Regionlist entries.
 */
package welnetix.welnetix.bean;

import java.util.List;

public class OptionAreaList {

    public String name;
    public int id;
    public List<Regionlist> list;
}
