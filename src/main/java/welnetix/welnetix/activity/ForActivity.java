package welnetix.welnetix.activity;

import welnetix.welnetix.R;

/**
 * 关于
 */
public class ForActivity extends YinSiActivity {

    public ForActivity() {
        title = R.string.r1_guanyu;
        text = R.string.scr_guanyu_text;
    }
}
