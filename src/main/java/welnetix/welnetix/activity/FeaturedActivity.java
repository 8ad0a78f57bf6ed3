package welnetix.welnetix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import welnetix.welnetix.R;
import welnetix.welnetix.fragment.JingXuanFragment;

/**
 * Hosts a single JingXuanFragment in fl_content.
 */
public class FeaturedActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured);

        // A recreated screen gets its fragment back from the fragment manager, so one is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            JingXuanFragment jingXuanFragment=new JingXuanFragment();
            FragmentManager fragmentManager=getSupportFragmentManager();
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            // Uses add rather than replace, so anything already in fl_content stays beneath the new
            // fragment.
            transaction.add(R.id.fl_content,jingXuanFragment);
            transaction.commit();
        }
    }

}
