/*
 * Finds the twelve views of the activity_login layout by id and keeps them in final fields, with
 * the root LinearLayout behind getRoot. inflate builds the layout, adds it to the parent only when
 * asked, and hands the root to bind. bind looks up the eleven child views one after another in a
 * fixed order and either returns a binding that holds them or throws, naming the first id it could
 * not find.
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
 * Binding for activity_login: the login screen, in SMS code or password mode.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as the app's own CountDownTextView, so the lookup in bind returns that class rather than
   * a plain TextView or Button.
   */
  @NonNull
  public final CountDownTextView getVerificationCodeButton;

  @NonNull
  public final CheckBox isAgree;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final TextView switchLogin;

  @NonNull
  public final TextView terms;

  @NonNull
  public final EditText username;

  @NonNull
  public final TextView wxlogin;

  @NonNull
  public final TextView yxqLogin;

  /**
   * Private, so a binding is only made through bind, after every view has been found.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull CountDownTextView getVerificationCodeButton, @NonNull CheckBox isAgree,
      @NonNull Button login, @NonNull EditText password, @NonNull TextView passwordTitle,
      @NonNull TextView switchLogin, @NonNull TextView terms, @NonNull EditText username,
      @NonNull TextView wxlogin, @NonNull TextView yxqLogin) {
    this.rootView = rootView;
    this.close = close;
    this.getVerificationCodeButton = getVerificationCodeButton;
    this.isAgree = isAgree;
    this.login = login;
    this.password = password;
    this.passwordTitle = passwordTitle;
    this.switchLogin = switchLogin;
    this.terms = terms;
    this.username = username;
    this.wxlogin = wxlogin;
    this.yxqLogin = yxqLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root comes back
    // without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the parent only supplies layout params; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup. When a lookup returns null and breaks out of the
    // labelled block, id still names the view that was not found; the order below decides which id
    // is reported when several are absent.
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

      id = R.id.is_agree;
      CheckBox isAgree = ViewBindings.findChildViewById(rootView, id);
      if (isAgree == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_title;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.switch_login;
      TextView switchLogin = ViewBindings.findChildViewById(rootView, id);
      if (switchLogin == null) {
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

      id = R.id.wxlogin;
      TextView wxlogin = ViewBindings.findChildViewById(rootView, id);
      if (wxlogin == null) {
        break missingId;
      }

      id = R.id.yxq_login;
      TextView yxqLogin = ViewBindings.findChildViewById(rootView, id);
      if (yxqLogin == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, close, getVerificationCodeButton,
          isAgree, login, password, passwordTitle, switchLogin, terms, username, wxlogin, yxqLogin);
    }
    // getResourceName turns the numeric id into its full name, such as a package-qualified
    // id/login, so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
