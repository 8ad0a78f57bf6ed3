/*
 * Result carrying a list of Selected entries plus AdvInfo scroll entries.
 */
package welnetix.welnetix.bean;

import java.util.ArrayList;
import java.util.List;

public class SelectedBean extends BaseResult{

    public ArrayList<Selected> list;
    public List<AdvInfo> scroll;
}
