/*
 * Tree node with id, name, pretype and type, whose children are Regiontolist nodes.
 */
package welnetix.welnetix.bean;

import java.util.List;

public class Regionlist {

    public int id;
    public String name;
    public int pretype;
    public int type;
    public List<Regiontolist> list;
}
