/*
 * Shows a static page with an underlined text view and a back area that just closes the activity,
 * returning to whatever screen is beneath it.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welnetix.welnetix.R;

public class ShangYeActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView wangzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangye);
        back = (RelativeLayout) findViewById(R.id.rl_left);
        wangzhi= (TextView) findViewById(R.id.shangye_tv);

        // setFlags replaces every paint flag with underline alone, so any flags the text view had
        // before are cleared.
        wangzhi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:   //返回
                finish();
                break;
        }
    }
}
