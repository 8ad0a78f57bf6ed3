/*
 * Result carrying a data string and the top level of a Regionlist tree.
 */
package welnetix.welnetix.bean;

import java.util.List;

public class Region extends BaseResult {

    public String data;
    public List<Regionlist> list;
}
