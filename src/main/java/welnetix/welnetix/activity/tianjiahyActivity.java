/*
 * Screen for finding a friend to add, where the search field switches between a result panel and
 * an image as its text goes from empty to non-empty. A TextWatcher decides the visibility of both
 * views on every edit, and the back button finishes the activity.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import welnetix.welnetix.R;

public class tianjiahyActivity extends Activity implements View.OnClickListener {
    private ImageView tianjiahy_back;
    private EditText editText;
    private String text;
    private LinearLayout tjhy_result;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before the content view is set, so it comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjiahy);
        tianjiahy_back = (ImageView) findViewById(R.id.tianjiahy_back);
        editText = (EditText) findViewById(R.id.tianjiahy_et);
        tjhy_result = (LinearLayout) findViewById(R.id.tjhy_result);
        imageView = (ImageView) findViewById(R.id.tj_image);
        tianjiahy_back.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);


        // Checks the text the field holds right after inflation; it only shows the result panel
        // and leaves the image as the layout defines it.
        if (!editText.getText().toString().equals("")) {
            Log.d("TAG", "afterTextChanged--------------->" + editText.getText().toString());
            tjhy_result.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The watcher is created with the activity, while editText is still null, but its callbacks
     * fire only on edits after onCreate has assigned the field.
     */
    private TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only logs; visibility is decided in the two callbacks below.
            Log.d("TAG", "beforeTextChanged--------------->");
        }//内容改变之前

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            Log.d("TAG", "onTextChanged--------------->" + editText.getText().toString());
            // afterTextChanged runs next for the same edit and sets both views the same way.
            if (!editText.getText().toString().equals("")) {
                tjhy_result.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }
        }//内容改变时

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d("TAG", "afterTextChanged--------------->" + editText.getText().toString());
            // These settings are the ones that stay: non-empty text shows the result panel and
            // hides the image, and empty text does the reverse.
            if (!editText.getText().toString().equals("")) {
                tjhy_result.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            } else {
                tjhy_result.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }
        }//之后改变

    };
    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so it is the one case handled.
        switch (view.getId()) {
            case R.id.tianjiahy_back:
                finish();
                break;
        }

    }
}
