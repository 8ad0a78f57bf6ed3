/*
 * Result carrying a list of package-level Company entries plus AdvInfo scroll entries.
 */
package welnetix.welnetix.bean;

import java.util.ArrayList;
import java.util.List;

public class CompanyListResult extends BaseResult {

    public ArrayList<Company> info;
    public List<AdvInfo> scroll;
}
