/*
 * Wraps the agreement dialog layout and gives typed access to its seven views. The inflate
 * overloads build the layout and hand its root to bind. bind can also be called directly on a view
 * that already holds these ids. It looks the ids up in alphabetical order, and the first miss
 * aborts with a NullPointerException naming it, so every field of a built binding is non-null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

/**
 * Holds the views of the agreement dialog shown before login: the agreement text, the two document
 * links, the consent box with its label, and the two buttons.
 */
public final class DialogAgreementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The consent box and its label agreeToggle are separate views, and the binding does not
     * connect them.
     */
    @NonNull
    public final CheckBox agreeBox;

    @NonNull
    public final Button agreeButton;

    @NonNull
    public final TextView agreeToggle;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView conditionsLink;

    @NonNull
    public final TextView termsLink;

    /**
     * Called only from bind, after all seven lookups have succeeded.
     */
    private DialogAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox agreeBox,
            @NonNull Button agreeButton, @NonNull TextView agreeToggle,
            @NonNull TextView agreementText, @NonNull Button cancelButton,
            @NonNull TextView conditionsLink, @NonNull TextView termsLink) {
        this.rootView = rootView;
        this.agreeBox = agreeBox;
        this.agreeButton = agreeButton;
        this.agreeToggle = agreeToggle;
        this.agreementText = agreementText;
        this.cancelButton = cancelButton;
        this.conditionsLink = conditionsLink;
        this.termsLink = termsLink;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root comes back detached, with no layout params from a container.
     */
    @NonNull
    public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because the root is added through
     * parent.addView.
     */
    @NonNull
    public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view passed in must itself be the ConstraintLayout, and its children are searched for
     * the ids. Example: a view lacking both cancel_button and terms_link fails at cancel_button,
     * which is checked first.
     */
    @NonNull
    public static DialogAgreementBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.agree_box;
            CheckBox agreeBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeBox == null) {
                break missingId;
            }

            id = R.id.agree_button;
            Button agreeButton = ViewBindings.findChildViewById(rootView, id);
            if (agreeButton == null) {
                break missingId;
            }

            id = R.id.agree_toggle;
            TextView agreeToggle = ViewBindings.findChildViewById(rootView, id);
            if (agreeToggle == null) {
                break missingId;
            }

            id = R.id.agreement_text;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.conditions_link;
            TextView conditionsLink = ViewBindings.findChildViewById(rootView, id);
            if (conditionsLink == null) {
                break missingId;
            }

            // Last lookup; once it passes, all seven views exist and only the root cast remains.
            id = R.id.terms_link;
            TextView termsLink = ViewBindings.findChildViewById(rootView, id);
            if (termsLink == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new DialogAgreementBinding((ConstraintLayout) rootView, agreeBox, agreeButton,
                    agreeToggle, agreementText, cancelButton, conditionsLink, termsLink);
        }
        // id still holds the failing lookup's value, because each step assigns id before it
        // searches.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
