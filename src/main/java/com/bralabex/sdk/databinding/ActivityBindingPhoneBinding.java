/*
 * Finds the views of the activity_binding_phone layout by id and keeps them in final fields for
 * the screen to use. inflate builds the layout, adds it to the parent only when asked, and hands
 * the root to bind. bind looks up each view in a fixed order and either returns a binding that
 * holds all seven of them or throws, naming the first id it could not find.
 */
package com.bralabex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralabex.sdk.CountDownTextView;
import com.bralabex.sdk.R;

/**
 * Binding for activity_binding_phone: phone number, SMS code and agreement of the binding screen.
 */
public final class ActivityBindingPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button confirm;

  /**
   * Typed as the app's own CountDownTextView, so the lookup in bind returns that class rather than
   * a plain Button.
   */
  @NonNull
  public final CountDownTextView getVerificationCodeButton;

  @NonNull
  public final CheckBox isAgree;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView terms;

  @NonNull
  public final EditText username;

  /**
   * Private, so a binding is only made through bind, after every view has been found.
   */
  private ActivityBindingPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull Button confirm, @NonNull CountDownTextView getVerificationCodeButton,
      @NonNull CheckBox isAgree, @NonNull EditText password, @NonNull TextView terms,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.getVerificationCodeButton = getVerificationCodeButton;
    this.isAgree = isAgree;
    this.password = password;
    this.terms = terms;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the parent only supplies layout params; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_binding_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingPhoneBinding bind(@NonNull View rootView) {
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

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.get_verification_code_button;
      CountDownTextView getVerificationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCodeButton == null) {
        break missingId;
      }

      id = R.id.is_agree;
      CheckBox isAgree = ViewBindings.findChildViewById(rootView, id);
      if (isAgree == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityBindingPhoneBinding((LinearLayout) rootView, close, confirm,
          getVerificationCodeButton, isAgree, password, terms, username);
    }
    // getResourceName turns the numeric id into its full name, such as a package-qualified
    // id/terms, so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
