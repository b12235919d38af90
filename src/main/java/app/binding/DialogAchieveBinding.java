/*
 * Binds the layout R.layout.dialog_achieve to its content text, cover image and title text.
 * inflate() builds the view tree and hands the root to bind(). bind() looks each id up in a fixed
 * order and returns a binding, or throws naming the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

/**
 * Holds the views of the achievement dialog: its badge image, title and text.
 */
public final class DialogAchieveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final TextView title;

    /**
     * Private; instances come only from bind(), after every lookup returned non-null.
     */
    private DialogAchieveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
            @NonNull ImageView cover, @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.cover = cover;
        this.title = title;
    }

    /**
     * Gives the root back as ConstraintLayout instead of plain View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAchieveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent lets the inflater pick layout params matching it even though the root is
     * not attached yet.
     */
    @NonNull
    public static DialogAchieveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.dialog_achieve, parent, false);
        // attachToParent true needs a non-null parent; null makes this line throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAchieveBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // findChildViewById descends through the root's children at any depth but never matches
        // the root's own id. A found view of the wrong class fails the implicit cast with
        // ClassCastException.
        missingId: {
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new DialogAchieveBinding((ConstraintLayout) rootView, content, cover, title);
        }
        // id holds whichever lookup broke out of the block, so the message names exactly that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
