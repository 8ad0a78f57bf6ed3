package welnetix.welnetix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;

import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.VolleyTools;

/**
 * Base of the screens: the shared Volley queue, the sign helper and the back button handler.
 */
public class BaseActivity extends Activity {

    protected RequestQueue mQueue;
    protected MD5 getMD5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueue = VolleyTools.getInstance(this).getQueue();
        getMD5 = new MD5();
    }

    /**
     * Finishes the screen; a layout's back area can name it in android:onClick.
     */
    public void back(View view) {
        finish();
    }
}
