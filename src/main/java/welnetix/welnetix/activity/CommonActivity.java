/*
 * Screen with a back row that closes it and a row that opens DuoYuActivity, the language chooser.
 * Both clicks go through one onClick switch on the view id.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import welnetix.welnetix.R;

public class CommonActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private LinearLayout duoyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        back = (RelativeLayout) findViewById(R.id.rl_left);
        duoyu = (LinearLayout) findViewById(R.id.common_duoyu);
        duoyu.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.common_duoyu:
                // Plain explicit start with no extras and no result expected; this screen stays
                // beneath it on the back stack.
                Intent intent = new Intent();
                intent.setClass(CommonActivity.this,DuoYuActivity.class);
                startActivity(intent);
                break;
        }
    }
}
