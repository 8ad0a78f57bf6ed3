/*
 * Guide page that shows icon_yindao2, set in the constructor before onCreateView.
 */
package welnetix.welnetix.fragment;

import welnetix.welnetix.R;

public class YdyFragment2 extends YdyFragment1 {

    public YdyFragment2() {
        pic = R.drawable.icon_yindao2;
    }
}
