/*
 * Shows three tappable rows, each paired with a detail area; tapping a row shows its own detail
 * area and hides the other two, and the back image closes the screen.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import welnetix.welnetix.R;

public class MyApplyActivity extends  Activity implements View.OnClickListener{

    private LinearLayout pu,gui,tegui,pu1,gui1,tegui1;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapply);
        inintView();
    }
    /**
     * The three detail views are only shown or hidden here and get no listeners of their own.
     */
    public void inintView(){
        pu=(LinearLayout) findViewById(R.id.baoming_ll);
        gui=(LinearLayout) findViewById(R.id.baoming_ll2);
        tegui=(LinearLayout) findViewById(R.id.baoming_ll3);
        pu1=(LinearLayout) findViewById(R.id.baoming_l);
        gui1=(LinearLayout) findViewById(R.id.baoming_l2);
        tegui1=(LinearLayout) findViewById(R.id.baoming_l3);
        back=(ImageView) findViewById(R.id.baoming_back);

        back.setOnClickListener(this);
        pu.setOnClickListener(this);
        gui.setOnClickListener(this);
        tegui.setOnClickListener(this);
    }
    /**
     * Every row tap sets all three detail areas at once, so exactly one of them is visible after
     * any row has been tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.baoming_back:
                finish();
                break;
            case R.id.baoming_ll:
                pu1.setVisibility(View.VISIBLE);
                gui1.setVisibility(View.GONE);
                tegui1.setVisibility(View.GONE);

                break;
            case R.id.baoming_ll2:
                pu1.setVisibility(View.GONE);
                gui1.setVisibility(View.VISIBLE);
                tegui1.setVisibility(View.GONE);
                break;
            case R.id.baoming_ll3:
                pu1.setVisibility(View.GONE);
                gui1.setVisibility(View.GONE);
                tegui1.setVisibility(View.VISIBLE);
                break;
        }
    }
}
