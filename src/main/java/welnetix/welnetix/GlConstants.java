package welnetix.welnetix;

/**
 * 常量类
 */
public class GlConstants {
    /** 缓存数据的文件目录 **/
    public static final String CACHE_DATA_DIR = "/globteam";

}
