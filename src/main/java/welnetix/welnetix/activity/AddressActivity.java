/*
 * Lets the user pick a region by drilling down up to three levels inside one ListView, then hands
 * the choice back to the caller through setResult and closes. Each tap swaps in a new adapter over
 * the tapped item's child list and installs a fresh click listener, so the chain of nested
 * listeners carries the ids picked so far. The result holds the last picked name under "diqu" and
 * the ids joined as "first;second;third" under "di". When the second-level item has no children,
 * "0" is used as the third id.
 */
package welnetix.welnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.adapter.DiYuAdapter;
import welnetix.welnetix.adapter.RgionAdapter;
import welnetix.welnetix.bean.Regionlist;
import welnetix.welnetix.bean.Regiontolist;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private TextView tv;
    private ImageView back;
    private List<Regionlist> list = new ArrayList<>();
    DiYuAdapter adapter01;
    RgionAdapter rgionAdapter;
    private List<Regiontolist> tolist = new ArrayList<Regiontolist>();
    private List<Regiontolist> listto = new ArrayList<Regiontolist>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng);
        inintView();
    }

    public void inintView(){
        lv = (ListView) findViewById(R.id.sheng_lv);
        back = (ImageView) findViewById(R.id.myset_back);
        tv = (TextView) findViewById(R.id.myset_tv);
        // The caller must pass an "id" extra; only "1" loads the shared slist and wires the
        // clicks, any other value leaves the list empty with just the back button working.
        if(getIntent().getStringExtra("id").equals("1")){
                list = MainApplication.getInstance().slist;
            inintData();
        }
        back.setOnClickListener(this);

    }
    public void inintData(){
        adapter01 = new DiYuAdapter(AddressActivity.this, list);
        lv.setAdapter(adapter01);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // First tap: a keeps this item's id as text and the list switches to its children;
                // a and b are final so the nested listeners can read them.
                tolist = list.get(i).list;
                final String a = ""+list.get(i).id;
                rgionAdapter = new RgionAdapter(AddressActivity.this, tolist);
                lv.setAdapter(rgionAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        listto = tolist.get(i).list;
                        final String b = ""+tolist.get(i).id;
                        // A second-level item with no children ends the pick here, e.g. ids 5 and
                        // 12 give di "5;12;0". finish() only schedules closing, so the lines below
                        // still run and swap in an adapter over the empty child list.
                        if(listto.size()==0){
                            Intent intent = new Intent();
                            final String c = "0";
                            final String di = a + ";" + b + ";" + c;
                            final String diqu = tolist.get(i).name;
                            intent.putExtra("diqu",diqu);
                            intent.putExtra("di",di);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                        rgionAdapter = new RgionAdapter(AddressActivity.this, listto);
                        lv.setAdapter(rgionAdapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent();
                                // Third tap: all three ids are known, e.g. 5, 12 and 40 give
                                // "5;12;40", and the name returned is this item's own.
                                final String c = ""+listto.get(i).id;
                                final String di = a + ";" + b + ";" + c;
                                final String diqu = listto.get(i).name;
                                intent.putExtra("diqu",diqu);
                                Log.i("tag","di="+di);
                                intent.putExtra("di",di);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                    }
                });
            }
        });

    }
    /**
     * Single-level variant: one tap returns the item's name under "job" and its id under "id",
     * with no drill-down.
     */
    public void inintData2(){
        adapter01 = new DiYuAdapter(AddressActivity.this, list);
        lv.setAdapter(adapter01);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                String diqu = list.get(i).name;
                String id = ""+list.get(i).id;
                intent.putExtra("job",diqu);
                intent.putExtra("id",id);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }
    /**
     * Closing here sets no result, so the caller receives RESULT_CANCELED and no extras.
     */
    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.myset_back:
               finish();
               break;
       }
    }
}
