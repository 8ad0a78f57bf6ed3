/*
 * Confirmation screen reached after a finished reset or profile setup, whose one button opens
 * LogActivity and closes this screen.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import welnetix.welnetix.R;

public class SetOverActivity extends Activity implements View.OnClickListener{
    private Button denglu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setover);
        denglu = (Button) findViewById(R.id.setover_btn);
        denglu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The only handled view is the login button. This screen is finished so Back does not
        // return to it from the login page.
        switch (v.getId()){
            case R.id.setover_btn:
                Intent intent = new Intent();
                intent.setClass(this,LogActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
