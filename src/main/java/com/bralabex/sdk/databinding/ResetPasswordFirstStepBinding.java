/*
 * Finds the five child views of the reset_password_first_step layout by id and keeps them in final
 * fields, with the root LinearLayout behind getRoot. inflate builds the layout, adds it to the
 * parent only when asked, and hands the root to bind. bind looks up each view in turn and either
 * returns a binding that holds them all or throws, naming the first id it could not find.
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

import com.bralabex.sdk.CountDownTextView;
import com.bralabex.sdk.R;

/**
 * Binding for reset_password_first_step: phone number and SMS code.
 */
public final class ResetPasswordFirstStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CountDownTextView getVerificationCodeButton;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  /**
   * Private, so a binding is only made through bind, after every view has been found.
   */
  private ResetPasswordFirstStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull CountDownTextView getVerificationCodeButton, @NonNull Button next,
      @NonNull EditText password, @NonNull EditText username) {
    this.rootView = rootView;
    this.close = close;
    this.getVerificationCodeButton = getVerificationCodeButton;
    this.next = next;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordFirstStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordFirstStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the parent only supplies layout params; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.reset_password_first_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordFirstStepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup. When a lookup returns null and breaks out of the
    // labelled block, id still names the view that was not found, and the first absent view in
    // this order stops the search.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.get_verification_code_button;
      CountDownTextView getVerificationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCodeButton == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout.
      return new ResetPasswordFirstStepBinding((LinearLayout) rootView, close,
          getVerificationCodeButton, next, password, username);
    }
    // getResourceName turns the numeric id into its full name, such as a package-qualified
    // id/next, so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
