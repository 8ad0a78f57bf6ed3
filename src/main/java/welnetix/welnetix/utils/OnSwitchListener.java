package welnetix.welnetix.utils;

/**
 * 开关监听器
 */
public interface OnSwitchListener {

	/**
	 * 被切换
	 * @param isSwitched   开关状态			
	 */
	void onSwitched(boolean  isSwitched);
}
