/*
 * Common base for the result beans: a status code and a lang string that starts empty rather than
 * null, and it is Serializable, so every subclass is too.
 */
package welnetix.welnetix.bean;

import java.io.Serializable;

public class BaseResult implements Serializable{
    public int status;
    public String lang = "";
    /**
     * Prints status and the lang value, with lang quoted.
     */
    @Override
    public String toString() {
        return "BaseResult{" +
                "status=" + status +
                ", data='" + lang + '\'' +
                '}';
    }
}
