/*
 * Binds the plan-goal dialog layout. inflate builds the tree and hands its root to bind, which
 * fetches eleven child views by ID in a fixed order. It returns a binding holding all of them, or
 * throws a NullPointerException naming the first ID it could not find. The four count RadioButtons
 * and the countGroup RadioGroup are separate lookups, so each button has its own field next to the
 * group. Every field is final and set once in the private constructor, and getRoot returns the
 * same ConstraintLayout that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellenor.sport.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPlanGoalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button action;

    @NonNull
    public final RadioButton count10000;

    @NonNull
    public final RadioButton count100000;

    @NonNull
    public final RadioButton count5000;

    @NonNull
    public final RadioButton count50000;

    /**
     * The group and the four count buttons are fetched independently, and bind does not check that
     * the buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup countGroup;

    @NonNull
    public final EditText days;

    @NonNull
    public final LinearLayout daysBox;

    @NonNull
    public final EditText goal;

    @NonNull
    public final LinearLayout goalBox;

    @NonNull
    public final TextView title;

    private DialogPlanGoalBinding(@NonNull ConstraintLayout rootView, @NonNull Button action,
            @NonNull RadioButton count10000, @NonNull RadioButton count100000,
            @NonNull RadioButton count5000, @NonNull RadioButton count50000,
            @NonNull RadioGroup countGroup, @NonNull EditText days, @NonNull LinearLayout daysBox,
            @NonNull EditText goal, @NonNull LinearLayout goalBox, @NonNull TextView title) {
        this.rootView = rootView;
        this.action = action;
        this.count10000 = count10000;
        this.count100000 = count100000;
        this.count5000 = count5000;
        this.count50000 = count50000;
        this.countGroup = countGroup;
        this.days = days;
        this.daysBox = daysBox;
        this.goal = goal;
        this.goalBox = goalBox;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPlanGoalBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is neither attached nor given layout
        // params by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPlanGoalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout ID and the view IDs below come from the sport R class. Lookup uses only the
        // integer value each field holds.
        View root = inflater.inflate(com.mellenor.sport.R.layout.dialog_plan_goal, parent, false);
        // The tree was inflated unattached so that inflate returned the layout's own root, which
        // bind needs. Attaching here still places that root in parent. A true attachToParent needs
        // a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPlanGoalBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view so its ID can be reported.
        int id;
        missingId: {
            // This ID is read from the sport R class imported above.
            id = R.id.action;
            // findChildViewById searches below rootView, and the generic result takes the declared
            // type, so a view with this ID that is not a Button fails with a ClassCastException
            // rather than the missing-view error.
            Button action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // The count buttons are checked in the order 10000, 100000, 5000, 50000, and a missing
            // one is reported in that order: if count_100000 and count_5000 are both absent, the
            // message names count_100000.
            id = com.mellenor.sport.R.id.count_10000;
            RadioButton count10000 = ViewBindings.findChildViewById(rootView, id);
            if (count10000 == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.count_100000;
            RadioButton count100000 = ViewBindings.findChildViewById(rootView, id);
            if (count100000 == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.count_5000;
            RadioButton count5000 = ViewBindings.findChildViewById(rootView, id);
            if (count5000 == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.count_50000;
            RadioButton count50000 = ViewBindings.findChildViewById(rootView, id);
            if (count50000 == null) {
                break missingId;
            }

            // The RadioGroup is required on its own; a layout holding all four buttons but no
            // count_group ID still fails here.
            id = com.mellenor.sport.R.id.count_group;
            RadioGroup countGroup = ViewBindings.findChildViewById(rootView, id);
            if (countGroup == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.days;
            EditText days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.days_box;
            LinearLayout daysBox = ViewBindings.findChildViewById(rootView, id);
            if (daysBox == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.goal;
            EditText goal = ViewBindings.findChildViewById(rootView, id);
            if (goal == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.goal_box;
            LinearLayout goalBox = ViewBindings.findChildViewById(rootView, id);
            if (goalBox == null) {
                break missingId;
            }

            // The title ID is read from the sport R class. The view is found only if the layout
            // uses the same integer.
            id = com.mellenor.sport.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast needs the dialog layout's root to be a ConstraintLayout; any other root
            // type throws a ClassCastException after all eleven lookups succeed.
            return new DialogPlanGoalBinding((ConstraintLayout) rootView, action, count10000,
                    count100000, count5000, count50000, countGroup, days, daysBox, goal, goalBox,
                    title);
        }
        // id keeps the last value assigned before the break. If the count_group lookup failed, for
        // example, it holds that ID, and the message shows its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
