/*
 * Binds the message page layout R.layout.fragment_mine_message, whose root is the refresh layout
 * itself. inflate() builds the tree and passes the root to bind(). bind() finds the load layout
 * and the list by id, then takes the refresh layout from the root by a cast. The binding therefore
 * exposes the same object through both getRoot() and refreshLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.LoadLayout;
import com.mellenor.sport.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of the liked and reply page of the message screen: a refresh layout at the root,
 * the load layout that switches between content and empty state, and the list.
 */
public final class FragmentMineMessageBinding implements ViewBinding {
    /**
     * Same object as refreshLayout; both are set from the one rootView passed to bind().
     */
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final LoadLayout loadLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * bind() passes the root twice, once as rootView and once as refreshLayout.
     */
    private FragmentMineMessageBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull LoadLayout loadLayout, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.loadLayout = loadLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Returns the root as its concrete SmartRefreshLayout type.
     */
    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMineMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, if given, supplies layout params for the root even when it is not attached.
     */
    @NonNull
    public static FragmentMineMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.fragment_mine_message, parent, false);
        // attachToParent true needs a non-null parent, or this throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineMessageBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // Lookups run load_layout then recycler_view; the first to come back null is the one
            // named in the message.
            id = R.id.load_layout;
            LoadLayout loadLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // findChildViewById searches only the root's children and never returns the root, so
            // the refresh layout is taken by casting instead. A root of any other class throws
            // ClassCastException at this line.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            // The cast throws ClassCastException if the layout's root is not a SmartRefreshLayout.
            return new FragmentMineMessageBinding((SmartRefreshLayout) rootView, loadLayout,
                    recyclerView, refreshLayout);
        }
        // id holds whichever lookup broke out, converted to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
