/*
 * Guide page that shows icon_yindao4, set in the constructor before onCreateView.
 */
package welnetix.welnetix.fragment;

import welnetix.welnetix.R;

public class YdyFragment4 extends YdyFragment1 {

    public YdyFragment4() {
        pic = R.drawable.icon_yindao4;
    }
}
