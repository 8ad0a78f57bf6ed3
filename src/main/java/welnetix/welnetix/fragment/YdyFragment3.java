/*
 * Guide page that shows icon_yindao3, set in the constructor before onCreateView.
 */
package welnetix.welnetix.fragment;

import welnetix.welnetix.R;

public class YdyFragment3 extends YdyFragment1 {

    public YdyFragment3() {
        pic = R.drawable.icon_yindao3;
    }
}
