/*
 * Wraps the share dialog's layout and gives typed access to its title, subtitles, share-target
 * icons, scrolling view panel and action panel. inflate builds the view tree from dialog_share and
 * hands it to bind. bind looks up nine child views in a fixed order. It either returns a fully
 * populated holder that never changes, or throws with the name of the first view it could not
 * find. getRoot returns the ConstraintLayout that those lookups searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

/**
 * ViewBinding for dialog_share.xml
 */
public final class DialogShareBinding implements ViewBinding {
  /**
   * The layout's root, and the only view here not found by id lookup; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionPanel;

  @NonNull
  public final ImageView goal;

  @NonNull
  public final ImageView moment;

  @NonNull
  public final TextView momentSubtitle;

  @NonNull
  public final TextView planSubtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ScrollView viewPanel;

  @NonNull
  public final ImageView weChat;

  @NonNull
  public final TextView weChatSubtitle;

  /**
   * Only bind calls this, and only after every argument has been found non-null.
   */
  private DialogShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionPanel, @NonNull ImageView goal, @NonNull ImageView moment,
      @NonNull TextView momentSubtitle, @NonNull TextView planSubtitle, @NonNull TextView title,
      @NonNull ScrollView viewPanel, @NonNull ImageView weChat,
      @NonNull TextView weChatSubtitle) {
    this.rootView = rootView;
    this.actionPanel = actionPanel;
    this.goal = goal;
    this.moment = moment;
    this.momentSubtitle = momentSubtitle;
    this.planSubtitle = planSubtitle;
    this.title = title;
    this.viewPanel = viewPanel;
    this.weChat = weChat;
    this.weChatSubtitle = weChatSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params until the caller
    // places it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means addView below is the only place the root is
    // attached; passing true for attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first miss. For example, if the moment view is
    // absent, action_panel and goal are found, the break leaves id equal to R.id.moment, and the
    // exception names that resource; moment_subtitle and later ids are never searched.
    missingId: {
      id = R.id.action_panel;
      ConstraintLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.goal;
      // The generic return is cast to the declared type when assigned, so a view with the right id
      // but a different class fails with ClassCastException rather than the missing-id path.
      ImageView goal = ViewBindings.findChildViewById(rootView, id);
      if (goal == null) {
        break missingId;
      }

      id = R.id.moment;
      ImageView moment = ViewBindings.findChildViewById(rootView, id);
      if (moment == null) {
        break missingId;
      }

      id = R.id.moment_subtitle;
      TextView momentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (momentSubtitle == null) {
        break missingId;
      }

      id = R.id.plan_subtitle;
      TextView planSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (planSubtitle == null) {
        break missingId;
      }

      // This id comes from the app's own R, com.mellenor.sport.R; the lookup only succeeds if the
      // layout's title view resolves to that same id value.
      id = com.mellenor.sport.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_panel;
      ScrollView viewPanel = ViewBindings.findChildViewById(rootView, id);
      if (viewPanel == null) {
        break missingId;
      }

      id = R.id.we_chat;
      ImageView weChat = ViewBindings.findChildViewById(rootView, id);
      if (weChat == null) {
        break missingId;
      }

      id = R.id.we_chat_subtitle;
      TextView weChatSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (weChatSubtitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogShareBinding((ConstraintLayout) rootView, actionPanel, goal, moment,
          momentSubtitle, planSubtitle, title, viewPanel, weChat, weChatSubtitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message; an id the
    // resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
