/*
 * Reuses YinSiActivity's text page with the help title and text.
 */
package welnetix.welnetix.activity;

import welnetix.welnetix.R;

/**
 * 帮助
 */
public class HelpActivity extends YinSiActivity {

    public HelpActivity() {
        title = R.string.bangzhu;
        text = R.string.bangzhu_text;
    }
}
