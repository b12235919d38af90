/*
 * Binds the profile settings layout. inflate creates the view tree and passes its root to bind,
 * which resolves eleven child views by ID: a save button, an avatar, birthday, height and weight
 * fields, the gender controls and the nickname controls. It then constructs the binding, or throws
 * a NullPointerException naming the first ID not found. The nickname has both a TextInputLayout
 * field and a TextInputEditText field. Gender has a RadioGroup, two RadioButtons and a title
 * TextView, each found by its own lookup. All fields are assigned once in the private constructor.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button infoActionSave;

    /**
     * CircleImageView comes from the base view package. bind only checks that a view with
     * info_avatar exists and is of this class.
     */
    @NonNull
    public final CircleImageView infoAvatar;

    @NonNull
    public final EditText infoBirthday;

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

    /**
     * Both nickname fields are required, and each is found by its own ID; bind does not check how
     * the two views are nested.
     */
    @NonNull
    public final TextInputLayout infoNickname;

    @NonNull
    public final TextInputEditText infoNicknameContent;

    @NonNull
    public final EditText infoWeight;

    private FragmentSettingProfileBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button infoActionSave, @NonNull CircleImageView infoAvatar,
            @NonNull EditText infoBirthday, @NonNull RadioGroup infoGender,
            @NonNull RadioButton infoGenderFemale, @NonNull RadioButton infoGenderMale,
            @NonNull TextView infoGenderTitle, @NonNull EditText infoHeight,
            @NonNull TextInputLayout infoNickname, @NonNull TextInputEditText infoNicknameContent,
            @NonNull EditText infoWeight) {
        this.rootView = rootView;
        this.infoActionSave = infoActionSave;
        this.infoAvatar = infoAvatar;
        this.infoBirthday = infoBirthday;
        this.infoGender = infoGender;
        this.infoGenderFemale = infoGenderFemale;
        this.infoGenderMale = infoGenderMale;
        this.infoGenderTitle = infoGenderTitle;
        this.infoHeight = infoHeight;
        this.infoNickname = infoNickname;
        this.infoNicknameContent = infoNicknameContent;
        this.infoWeight = infoWeight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root is returned unattached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the fragment layout's root itself;
        // passing parent still lets it supply layout params.
        View root = inflater.inflate(R.layout.fragment_setting_profile, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingProfileBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view so its ID can be reported.
        int id;
        missingId: {
            // The lookups run in field order, so with info_gender and info_weight both absent,
            // info_gender is reported because it is checked first.
            id = R.id.info_action_save;
            Button infoActionSave = ViewBindings.findChildViewById(rootView, id);
            if (infoActionSave == null) {
                break missingId;
            }

            id = R.id.info_avatar;
            // The generic lookup returns the type the variable declares, so a view with this ID of
            // another class throws a ClassCastException instead of reaching the missing-view
            // error.
            CircleImageView infoAvatar = ViewBindings.findChildViewById(rootView, id);
            if (infoAvatar == null) {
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

            // The two gender buttons are looked up separately from the group, so each must carry
            // its own ID even though the RadioGroup was already found.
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

            id = R.id.info_nickname;
            TextInputLayout infoNickname = ViewBindings.findChildViewById(rootView, id);
            if (infoNickname == null) {
                break missingId;
            }

            id = R.id.info_nickname_content;
            TextInputEditText infoNicknameContent = ViewBindings.findChildViewById(rootView, id);
            if (infoNicknameContent == null) {
                break missingId;
            }

            id = R.id.info_weight;
            EditText infoWeight = ViewBindings.findChildViewById(rootView, id);
            if (infoWeight == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root class
            // throws a ClassCastException here.
            return new FragmentSettingProfileBinding((ConstraintLayout) rootView, infoActionSave,
                    infoAvatar, infoBirthday, infoGender, infoGenderFemale, infoGenderMale,
                    infoGenderTitle, infoHeight, infoNickname, infoNicknameContent, infoWeight);
        }
        // id still holds the ID of the failed lookup. For example, a missing info_nickname_content
        // is reported by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
