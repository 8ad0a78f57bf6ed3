/*
 * Tree node whose list holds more Regiontolist nodes, so the nesting can go to any depth.
 */
package welnetix.welnetix.bean;

import java.util.List;

public class Regiontolist {
    public int id;
    public String name;
    public int pretype;
    public int type;
    public List<Regiontolist> list;
}
