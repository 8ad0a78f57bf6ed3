/*
 * Reuses YinSiActivity's text page with the about title and text.
 */
package welnetix.welnetix.activity;

import welnetix.welnetix.R;

/**
 * 关于
 */
public class ForActivity extends YinSiActivity {

    public ForActivity() {
        title = R.string.guanyu;
        text = R.string.guanyu_text;
    }
}
