/*
 * Result carrying a list of Product entries plus AdvInfo scroll entries.
 */
package welnetix.welnetix.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductListResult extends BaseResult {


    public ArrayList<Product> info;
    public List<AdvInfo> scroll;
}
