/*
 * Gives typed access to the views of the activity_achieve layout so callers can reach them without
 * repeated lookups. Both inflate methods end in bind, and bind can also wrap a root that was
 * inflated elsewhere. bind looks up six required child ids in a fixed order and builds an instance
 * only when all six are found; otherwise it throws, naming the first absent id. An instance holds
 * only these final references, and getRoot returns the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.base.view.LoadLayout;
import com.mellenor.sport.R;

public final class AchieveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView doneList;

    @NonNull
    public final TextView doneTitle;

    @NonNull
    public final LoadLayout loadLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final RecyclerView undoList;

    @NonNull
    public final TextView undoTitle;

    private AchieveBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView doneList,
            @NonNull TextView doneTitle, @NonNull LoadLayout loadLayout, @NonNull MaterialToolbar toolbar,
            @NonNull RecyclerView undoList, @NonNull TextView undoTitle) {
        this.rootView = rootView;
        this.doneList = doneList;
        this.doneTitle = doneTitle;
        this.loadLayout = loadLayout;
        this.toolbar = toolbar;
        this.undoList = undoList;
        this.undoTitle = undoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AchieveBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the returned root has no layout params from a parent
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AchieveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can build the root's layout params from it, but
        // attaching is always left to the next step; when attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_achieve, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AchieveBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id just
        // tried, so the code after the block reports the right view; reaching the return means all
        // six were found.
        missingId: {
            id = R.id.done_list;
            RecyclerView doneList = ViewBindings.findChildViewById(rootView, id);
            if (doneList == null) {
                break missingId;
            }

            id = R.id.done_title;
            TextView doneTitle = ViewBindings.findChildViewById(rootView, id);
            if (doneTitle == null) {
                break missingId;
            }

            id = R.id.load_layout;
            LoadLayout loadLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.undo_list;
            RecyclerView undoList = ViewBindings.findChildViewById(rootView, id);
            if (undoList == null) {
                break missingId;
            }

            id = R.id.undo_title;
            TextView undoTitle = ViewBindings.findChildViewById(rootView, id);
            if (undoTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new AchieveBinding((ConstraintLayout) rootView, doneList, doneTitle, loadLayout, toolbar,
                    undoList, undoTitle);
        }
        // getResourceName turns the int id into its package-qualified name, in the form
        // package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
