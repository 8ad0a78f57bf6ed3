package welnetix.welnetix.utils;

/**
 * 判断是否可以下拉或上拉
 */
public interface Pullable
{	
	/**
	 * 
	 * 判断是否可以进行下拉
	 * @return true表示可以进行下拉，否则不能
	 */
	boolean canPullDown();
	/**
	 * 判断是否可以进行上拉
	 * @return true表示可以进行上拉，否则不能
	 */
	boolean canPullUp();
}
