/*
 * Gives typed access to the fragment_register_info_two layout: a ConstraintLayout root with a
 * Button, three EditTexts (info_birthday, info_height, info_weight), a RadioGroup, two
 * RadioButtons and a TextView. inflate builds the layout and passes it to bind, and bind can also
 * wrap a root inflated elsewhere. bind checks eight ids in a fixed order and either returns an
 * instance holding all eight or throws, naming the first absent one. An instance holds only final
 * references and adds no behaviour to the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class RegisterInfoTwoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button infoActionSave;

    @NonNull
    public final EditText infoBirthday;

    /**
     * Looked up on its own, separately from its two buttons; bind only requires each id somewhere
     * under the root, not that the buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup infoGender;

    @NonNull
    public final RadioButton infoGenderFemale;

    @NonNull
    public final RadioButton infoGenderMale;

    @NonNull
    public final TextView infoGenderTitle;

    @NonNull
    public final EditText infoHeight;

    @NonNull
    public final EditText infoWeight;

    /**
     * Private so instances come only from bind; infoBirthday, infoHeight and infoWeight share the
     * EditText type, so arguments in a different order would still compile but store the wrong
     * views.
     */
    private RegisterInfoTwoBinding(@NonNull ConstraintLayout rootView, @NonNull Button infoActionSave,
            @NonNull EditText infoBirthday, @NonNull RadioGroup infoGender,
            @NonNull RadioButton infoGenderFemale, @NonNull RadioButton infoGenderMale,
            @NonNull TextView infoGenderTitle, @NonNull EditText infoHeight, @NonNull EditText infoWeight) {
        this.rootView = rootView;
        this.infoActionSave = infoActionSave;
        this.infoBirthday = infoBirthday;
        this.infoGender = infoGender;
        this.infoGenderFemale = infoGenderFemale;
        this.infoGenderMale = infoGenderMale;
        this.infoGenderTitle = infoGenderTitle;
        this.infoHeight = infoHeight;
        this.infoWeight = infoWeight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterInfoTwoBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root has no layout params from a parent until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterInfoTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root; attaching happens afterwards, and
        // with attachToParent true parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_register_info_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterInfoTwoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id just
        // tried, so the code after it reports that view; reaching the return means all eight were
        // found.
        missingId: {
            id = R.id.info_action_save;
            // The generic lookup casts to the declared type at each assignment, so a view found
            // under an id but of another class throws ClassCastException rather than taking the
            // missing-view path.
            Button infoActionSave = ViewBindings.findChildViewById(rootView, id);
            if (infoActionSave == null) {
                break missingId;
            }

            id = R.id.info_birthday;
            EditText infoBirthday = ViewBindings.findChildViewById(rootView, id);
            if (infoBirthday == null) {
                break missingId;
            }

            id = R.id.info_gender;
            RadioGroup infoGender = ViewBindings.findChildViewById(rootView, id);
            if (infoGender == null) {
                break missingId;
            }

            id = R.id.info_gender_female;
            RadioButton infoGenderFemale = ViewBindings.findChildViewById(rootView, id);
            if (infoGenderFemale == null) {
                break missingId;
            }

            id = R.id.info_gender_male;
            RadioButton infoGenderMale = ViewBindings.findChildViewById(rootView, id);
            if (infoGenderMale == null) {
                break missingId;
            }

            id = R.id.info_gender_title;
            TextView infoGenderTitle = ViewBindings.findChildViewById(rootView, id);
            if (infoGenderTitle == null) {
                break missingId;
            }

            id = R.id.info_height;
            EditText infoHeight = ViewBindings.findChildViewById(rootView, id);
            if (infoHeight == null) {
                break missingId;
            }

            id = R.id.info_weight;
            EditText infoWeight = ViewBindings.findChildViewById(rootView, id);
            if (infoWeight == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; it runs only after all
            // eight children were found.
            return new RegisterInfoTwoBinding((ConstraintLayout) rootView, infoActionSave, infoBirthday,
                    infoGender, infoGenderFemale, infoGenderMale, infoGenderTitle, infoHeight, infoWeight);
        }
        // getResourceName turns the int id into its package-qualified name, in the form
        // package:id/entry, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
