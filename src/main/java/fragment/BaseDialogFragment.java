package fragment;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.components.support.RxDialogFragment;

/**
 * DialogFragment whose Rx chains end with its lifecycle.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {

    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
