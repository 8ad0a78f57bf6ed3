/*
 * Application subclass that serves as a process-wide store. onCreate records itself as the static
 * instance and context, captures the current thread id and a Handler, then calls
 * DemoHelper.getInstance().init. Screens read and write its public session fields through
 * getInstance(), for example the user id, token, language and region lists. The static getters
 * return null or 0 until onCreate has run.
 */
package welnetix.welnetix;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import welnetix.welnetix.bean.Regionlist;
import welnetix.welnetix.im.DemoHelper;
import com.jakewharton.disklrucache.DiskLruCache;

import java.util.List;

public class MainApplication extends Application {

    public static Context applicationContext;
    /**
     * Starts as an object built with new, not the running application; getInstance() returns the
     * live one only after onCreate replaces it.
     */
    private static MainApplication instance = new MainApplication();
    public static String currentUserNick = "";
    public String userid;
    public String real_name;
    public String hxname;
    public String optionv;
    public String language;
    private static int mainTid;
    private static Handler handler;
    public String token;
    public String uniqueId;
    public List<Regionlist> sinlist;
    public List<Regionlist> list;
    public List<Regionlist> slist;
    public List<Regionlist> liklist;
    public List<Regionlist> joblist;

    // 硬盘缓存
    public DiskLruCache diskLruCache;
    public final String PREF_USERNAME = "username";

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        instance = this;
        mainTid = android.os.Process.myTid();
        // The no-argument Handler binds to the thread running onCreate, the main thread, so work
        // posted to it runs there.
        handler = new Handler();
        DemoHelper.getInstance().init(applicationContext);

    }

    public static MainApplication getInstance(){
        return instance;
    }

    public static Context getApplication() {
        return applicationContext;
    }

    public static int getMainTid() {
        return mainTid;
    }

    public static Handler getHandler() {
        return handler;
    }
}
