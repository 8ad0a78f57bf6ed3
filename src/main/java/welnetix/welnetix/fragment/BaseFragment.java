package welnetix.welnetix.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the list fragments: the inflated root view and the view setup they each provide.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;

    protected abstract void initViews();
}
