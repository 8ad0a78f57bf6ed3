package welnetix.welnetix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import welnetix.welnetix.R;

/**
 * Web page screen: loads the "url" extra; the back area closes it.
 */
public class More extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        WebView wv = (WebView) findViewById(R.id.more_wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getIntent().getStringExtra("url"));
    }
}
