/*
 * Holds typed references to the root ConstraintLayout of the fc_dialog_share layout and to
 * seventeen views inside it, so callers reach them as fields instead of looking them up by id each
 * time. Both inflate methods build the view tree from that layout and pass its root to bind, which
 * looks up every child by id in a fixed order. If any child is absent, bind throws a
 * NullPointerException naming the first missing id. Otherwise it builds the binding through the
 * private constructor, so each field is set once, to a view that was found.
 */
package com.ixnevex.fc.android.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnevex.fc.android.sdk.core.BeautySeekBarView;
import com.ixnevex.fc.android.sdk.core.R;
import com.ixnevex.fc.android.sdk.core.RatioImageView;

public final class FcDialogShareBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns exactly the view bind was
   * given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final FrameLayout framePoster;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final RatioImageView imageThumb;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivRqcode;

  @NonNull
  public final LinearLayout linearMenu;

  @NonNull
  public final LinearLayout linearPoster;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BeautySeekBarView seekBar;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMday;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvWeak;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this constructor, and only after every lookup returned non-null, so no public
   * field of a built binding is ever null.
   */
  private FcDialogShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull FrameLayout framePoster,
      @NonNull ImageView imageBg, @NonNull RatioImageView imageThumb, @NonNull ImageView ivLogo,
      @NonNull ImageView ivRqcode, @NonNull LinearLayout linearMenu,
      @NonNull LinearLayout linearPoster, @NonNull RecyclerView recyclerView,
      @NonNull BeautySeekBarView seekBar, @NonNull TextView tvCancle, @NonNull TextView tvContent,
      @NonNull TextView tvMday, @NonNull TextView tvText, @NonNull TextView tvWeak,
      @NonNull TextView tvYear, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.framePoster = framePoster;
    this.imageBg = imageBg;
    this.imageThumb = imageThumb;
    this.ivLogo = ivLogo;
    this.ivRqcode = ivRqcode;
    this.linearMenu = linearMenu;
    this.linearPoster = linearPoster;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.tvCancle = tvCancle;
    this.tvContent = tvContent;
    this.tvMday = tvMday;
    this.tvText = tvText;
    this.tvWeak = tvWeak;
    this.tvYear = tvYear;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FcDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root tag's layout_ attributes into
    // layout params, so the caller decides how the returned root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FcDialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params for the
    // root from that parent. Adding the view by hand below keeps root as the layout's own top
    // view. With attachToRoot true, inflate would return the parent, and bind would then search
    // the wrong tree.
    View root = inflater.inflate(R.layout.fc_dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FcDialogShareBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The id is stored before each lookup, so after a break it still holds the one that failed.
      // For example, if constraint is found but frame_poster is not, id ends as R.id.frame_poster
      // and the message names it. Later ids are never checked.
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.frame_poster;
      FrameLayout framePoster = ViewBindings.findChildViewById(rootView, id);
      if (framePoster == null) {
        break missingId;
      }

      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.image_thumb;
      // The lookup is generic, so if the view under image_thumb exists but is not a
      // RatioImageView, this assignment throws ClassCastException instead of breaking to the
      // missing-id error.
      RatioImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_rqcode;
      ImageView ivRqcode = ViewBindings.findChildViewById(rootView, id);
      if (ivRqcode == null) {
        break missingId;
      }

      id = R.id.linear_menu;
      LinearLayout linearMenu = ViewBindings.findChildViewById(rootView, id);
      if (linearMenu == null) {
        break missingId;
      }

      id = R.id.linear_poster;
      LinearLayout linearPoster = ViewBindings.findChildViewById(rootView, id);
      if (linearPoster == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // As with image_thumb, a view of another class under seek_bar fails with ClassCastException
      // here rather than with the missing-id message.
      BeautySeekBarView seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_mday;
      TextView tvMday = ViewBindings.findChildViewById(rootView, id);
      if (tvMday == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_weak;
      TextView tvWeak = ViewBindings.findChildViewById(rootView, id);
      if (tvWeak == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. A root of any other type
      // throws ClassCastException here, even though every child was already found.
      return new FcDialogShareBinding((ConstraintLayout) rootView, constraint, framePoster,
          imageBg, imageThumb, ivLogo, ivRqcode, linearMenu, linearPoster, recyclerView, seekBar,
          tvCancle, tvContent, tvMday, tvText, tvWeak, tvYear, viewLine);
    }
    // Turns the numeric id into its full package:type/entry resource name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
