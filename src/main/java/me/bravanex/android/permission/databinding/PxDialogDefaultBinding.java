/*
 * Holds typed references to the root LinearLayout and five child views of the px_dialog_default
 * layout, so callers reach them without looking up IDs each time. Both inflate overloads inflate
 * the layout and pass its root to bind. bind finds every child view and builds the instance only
 * if all of them exist; otherwise it throws a NullPointerException that names the missing ID. The
 * fields are final and set once by the private constructor, so an instance keeps the views found
 * at bind time.
 */
package me.bravanex.android.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bravanex.android.permission.R;

public final class PxDialogDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private PxDialogDefaultBinding(@NonNull LinearLayout rootView, @NonNull View line,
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
  public static PxDialogDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML get no LayoutParams here; the
    // caller gives them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PxDialogDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and adds the view itself, because inflating with attachToRoot
    // true would return the parent instead of the inflated root that bind needs.
    View root = inflater.inflate(R.layout.px_dialog_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PxDialogDefaultBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PxDialogDefaultBinding((LinearLayout) rootView, line, line2, messageText,
          negativeBtn, positiveBtn);
    }
    // Reached only through a break, so id holds the last ID tried. For example, if line and line2
    // were found but message_text was not, the message names R.id.message_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
