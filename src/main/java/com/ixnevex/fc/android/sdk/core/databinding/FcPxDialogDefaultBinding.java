/*
 * Binds the fc_px_dialog_default layout: a LinearLayout root with two plain views, a message
 * TextView and two TextViews under the negative_btn and positive_btn ids. Every inflate path ends
 * in bind, which checks the five children in field order. If one is missing, bind throws a
 * NullPointerException naming the first missing id; otherwise each field refers to a view that was
 * found.
 */
package com.ixnevex.fc.android.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnevex.fc.android.sdk.core.R;

public final class FcPxDialogDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class placed under the line id binds without a cast failure.
   * The same holds for line2.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView negativeBtn;

  @NonNull
  public final TextView positiveBtn;

  private FcPxDialogDefaultBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull View line2, @NonNull TextView messageText, @NonNull TextView negativeBtn,
      @NonNull TextView positiveBtn) {
    this.rootView = rootView;
    this.line = line;
    this.line2 = line2;
    this.messageText = messageText;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FcPxDialogDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes get no container to produce layout
    // params from, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FcPxDialogDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fc_px_dialog_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FcPxDialogDefaultBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The block stops at the first null. If both line and line2 were absent, only line would be
      // named, because id would still hold R.id.line when the break happens.
      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      TextView negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      TextView positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException after all five lookups succeeded.
      return new FcPxDialogDefaultBinding((LinearLayout) rootView, line, line2, messageText,
          negativeBtn, positiveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
