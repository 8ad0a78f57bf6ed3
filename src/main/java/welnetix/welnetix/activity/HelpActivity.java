package welnetix.welnetix.activity;

import welnetix.welnetix.R;

/**
 * 帮助
 */
public class HelpActivity extends YinSiActivity {

    public HelpActivity() {
        title = R.string.r1_bangzhu;
        text = R.string.scr_bangzhu_text;
    }
}
