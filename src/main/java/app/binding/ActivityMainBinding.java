/*
 * Binds the activity_main layout to a typed holder for its root ConstraintLayout, a
 * BottomNavigationView and a ViewPager2. Both inflate methods inflate the layout and pass the root
 * to bind. Bind finds each child by id and throws if one is absent, so a built instance never
 * holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellenor.sport.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView mainNavigation;

  @NonNull
  public final ViewPager2 mainViewpager;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView mainNavigation, @NonNull ViewPager2 mainViewpager) {
    this.rootView = rootView;
    this.mainNavigation = mainNavigation;
    this.mainViewpager = mainViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params for the root. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // A break jumps past the return to the error path, so the constructor runs only if both
    // lookups succeed.
    missingId: {
      id = R.id.main_navigation;
      BottomNavigationView mainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigation == null) {
        break missingId;
      }

      id = R.id.main_viewpager;
      ViewPager2 mainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewpager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, mainNavigation, mainViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
