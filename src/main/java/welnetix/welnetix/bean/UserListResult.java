/*
 * Result carrying a list of User entries under info.
 */
package welnetix.welnetix.bean;

import java.util.List;

public class UserListResult extends BaseResult{

    public List<User> info;

}
