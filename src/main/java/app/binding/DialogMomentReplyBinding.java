/*
 * Binds the dialog_moment_reply layout, rooted at a LinearLayout, to a holder for seven child
 * views: a close ImageView, an inputAction TextView, a RecyclerView, a SmartRefreshLayout, two
 * FrameLayouts and a title TextView. Each inflate path leads to bind, which looks the views up in
 * constructor order and throws on the first absent one. The holder keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mellenor.sport.R;

public final class DialogMomentReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView inputAction;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout replyContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleBox;

  private DialogMomentReplyBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView inputAction, @NonNull RecyclerView list,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout replyContainer,
      @NonNull TextView title, @NonNull FrameLayout titleBox) {
    this.rootView = rootView;
    this.close = close;
    this.inputAction = inputAction;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.replyContainer = replyContainer;
    this.title = title;
    this.titleBox = titleBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMomentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMomentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root, not the parent. Attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_moment_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMomentReplyBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Lookups run in a fixed order: close, input_action, list, refresh_layout, reply_container,
    // title, title_box. If two views are missing, the message names the earlier one. For example,
    // with list and title both absent, id still holds R.id.list when the break fires.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.input_action;
      TextView inputAction = ViewBindings.findChildViewById(rootView, id);
      if (inputAction == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The variable is typed SmartRefreshLayout, so the view with this id must be that class or a
      // subclass; otherwise the implicit cast on assignment throws ClassCastException.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reply_container;
      FrameLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      // The title id is read from the app's own R; the lookup succeeds only if that field's
      // value matches the id the layout gives its title view.
      id = com.mellenor.sport.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_box;
      FrameLayout titleBox = ViewBindings.findChildViewById(rootView, id);
      if (titleBox == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null; the root must be a LinearLayout for
      // this cast to succeed.
      return new DialogMomentReplyBinding((LinearLayout) rootView, close, inputAction, list,
          refreshLayout, replyContainer, title, titleBox);
    }
    // getResourceName turns the id back into its package:type/name form for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
