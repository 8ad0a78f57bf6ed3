/*
 * Result wrapping a single User under info.
 */
package welnetix.welnetix.bean;

public class Userbean extends BaseResult {


    public User info;


}
