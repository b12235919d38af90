/*
 * Inflates or wraps the activity_video_preview layout and holds its RelativeLayout root plus four
 * child views: a play image, a back button, a confirm text and a DetailVideoView player. inflate
 * hands the root to bind. bind finds each child by ID below the root and throws with the resource
 * name of the first missing ID, so callers get either a complete binding or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;
import com.mellenor.sport.view.DetailVideoView;

public final class VideoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names differ from the layout IDs: playImage holds iv_play, backButton holds
   * pictureLeftBack, and confirmText holds tv_confirm.
   */
  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final DetailVideoView videoPlayer;

  private VideoPreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ImageButton pictureLeftBack, @NonNull TextView tvConfirm,
      @NonNull DetailVideoView videoPlayer) {
    this.rootView = rootView;
    this.playImage = ivPlay;
    this.backButton = pictureLeftBack;
    this.confirmText = tvConfirm;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which ID is reported. With both pictureLeftBack and video_player
      // absent, the error names pictureLeftBack.
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.pictureLeftBack;
      ImageButton pictureLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (pictureLeftBack == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.video_player;
      DetailVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a RelativeLayout fails with
      // ClassCastException only after all four children were found.
      return new VideoPreviewBinding((RelativeLayout) rootView, ivPlay, pictureLeftBack, tvConfirm,
          videoPlayer);
    }
    // Reached only through a break, when id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
