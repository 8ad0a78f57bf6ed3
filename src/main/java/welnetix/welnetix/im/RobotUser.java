/*
 * Marks a chat user as a robot; it adds nothing to EaseUser beyond the username.
 */
package welnetix.welnetix.im;

import com.easemob.easeui.domain.EaseUser;

/**
 * robot user entity info
 *
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username);
    }

}
