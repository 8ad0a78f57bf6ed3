package welnetix.welnetix.activity;

import android.os.Bundle;
import android.widget.TextView;

import welnetix.welnetix.R;

/**
 * 隐私设置: one page of text under the title bar. HelpActivity and ForActivity are the same page
 * with their own title and text.
 */
public class YinSiActivity extends BaseActivity {

    protected int title = R.string.yinsi;
    protected int text = R.string.yinsi_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.textpage_title)).setText(title);
        ((TextView) findViewById(R.id.textpage_tv)).setText(text);
    }
}
