/*
 * View binding for a layout with a LinearLayout root holding one required Button. inflate creates
 * the view and optionally adds it to a parent, then passes it to bind. bind looks the button up by
 * id and throws if it is absent, so a successful bind always has a non-null button.
 */
package com.fendetra.tmnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendetra.tmnews.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTmQingNews;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnTmQingNews) {
    this.rootView = rootView;
    this.btnTmQingNews = btnTmQingNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Adding the view to the parent here requires a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets a failed lookup break out to the shared error path below, which
    // reports the id still held in id.
    missingId: {
      id = R.id.btn_tm_qing_news;
      Button btnTmQingNews = rootView.findViewById(id);
      if (btnTmQingNews == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, btnTmQingNews);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
