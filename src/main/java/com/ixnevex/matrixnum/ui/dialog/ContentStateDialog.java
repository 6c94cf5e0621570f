/*
 * Builds and shows a centred, untitled dialog with a transparent background and full window width,
 * carrying a reason text and a state line. likeCheckType picks the state line's colour and string
 * resource, and the cancel image dismisses the dialog in either case.
 */
package com.ixnevex.matrixnum.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;

public class ContentStateDialog {

    public ContentStateDialog() {

    }

    /**
     * likeCheckType 1 selects the return-reason heading; any other value, such as 0 or 2, takes
     * the else branch and shows the note heading instead.
     */
    public void showDialog(String MatrixLikeCheckReturnReason, Context mcontext, int likeCheckType) {

        Dialog dialog = new Dialog(mcontext);
        // With a null parent, the root's own layout params are dropped, so the window size is set
        // on the window further down.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_return_layout, null);

        ImageView imgCancel = view.findViewById(R.id.tv_cancel);
        TextView textReason = view.findViewById(R.id.text_reason);
        TextView textState = view.findViewById(R.id.content_state);
        if (likeCheckType==1) {
            textState.setTextColor(Color.parseColor("#F31808"));
            textState.setText(mcontext.getResources().getString(R.string.matrix_like_check_return_reason));
            imgCancel.setOnClickListener(view1 -> {
                dialog.dismiss();
            });
        }else {
            textState.setTextColor(Color.parseColor( "#02A7F0"));
            textState.setText(mcontext.getResources().getString(R.string.matrix_like_check_note));
            imgCancel.setOnClickListener(view1 -> {
                dialog.dismiss();
            });
        }

        textReason .setText(MatrixLikeCheckReturnReason);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width fills the screen and height wraps the inflated content; this runs after
        // setContentView so it applies to the installed view.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

}
