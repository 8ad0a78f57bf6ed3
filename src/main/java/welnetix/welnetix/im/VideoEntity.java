package welnetix.welnetix.im;

/**
 * 视频实体
 */

public class VideoEntity {
	/**
	 * Plain data holder; every field is public and set by the caller.
	 */
	public String title;//标题
	public int duration;//持续时间
	public String filePath;//文件路径
	public int size;// 文件大小
	public int ID;
}
