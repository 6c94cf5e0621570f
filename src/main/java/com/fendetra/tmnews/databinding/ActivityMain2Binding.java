/*
 * View binding for a layout whose root is itself a FrameLayout. inflate creates the view and
 * optionally adds it to a parent, then bind wraps it. The root and frameContainer fields end up
 * holding the same view.
 */
package com.fendetra.tmnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendetra.tmnews.R;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  private ActivityMain2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the view is added by hand afterwards, so a null parent is
    // only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // Throws explicitly, because the annotation alone does not stop a null from being passed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the container, so no lookup is needed and the cast fails if the root is
    // not a FrameLayout.
    FrameLayout frameContainer = (FrameLayout) rootView;

    return new ActivityMain2Binding((FrameLayout) rootView, frameContainer);
  }
}
