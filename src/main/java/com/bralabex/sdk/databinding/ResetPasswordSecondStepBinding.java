/*
 * Gives typed access to the views of the reset_password_second_step layout. inflate turns the
 * layout into a view tree and passes its root to bind, which looks up the four required children
 * by id and builds the binding from them. If any child is missing, bind ends with a
 * NullPointerException that names the missing id.
 */
package com.bralabex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralabex.sdk.R;

/**
 * Binding for reset_password_second_step: the new password, entered twice.
 */
public final class ResetPasswordSecondStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button confirm;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText passwordConfirm;

  /**
   * Private, so instances come only from bind, and only after all four views were found; this is
   * why every public field can be marked non-null.
   */
  private ResetPasswordSecondStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull Button confirm, @NonNull EditText password, @NonNull EditText passwordConfirm) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordSecondStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordSecondStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when attaching, so the parent only
    // supplies layout parameters. The root is added by hand below, and bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.reset_password_second_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordSecondStepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching. When a view is missing, the break leaves
    // id naming that view, and the code after the block reports it.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_confirm;
      EditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other root view ends
      // in a ClassCastException here.
      return new ResetPasswordSecondStepBinding((LinearLayout) rootView, close, confirm, password,
          passwordConfirm);
    }
    // getResourceName turns the numeric id into its full name in the form package:type/entry, so
    // the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
