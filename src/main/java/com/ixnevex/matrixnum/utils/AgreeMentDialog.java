/*
 * Shows an agreement prompt as an AlertDialog. Its title and message are resource strings
 * formatted with ServerConfig.matrixNumName. The caller's callback runs only when the positive
 * button is pressed, and the negative button just closes the dialog. After the dialog is shown,
 * reflection reaches the dialog's internal controller and turns the title and message text black.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;

import java.lang.reflect.Field;

public class AgreeMentDialog {

    private Context mContext;

    public AgreeMentDialog(Context mContext) {
        this.mContext = mContext;
    }

    public void showDialog(AgressCallBack agressCallBack) {
        String msg = String.format(mContext.getString(R.string.matrix_mic_register_protocol), ServerConfig.matrixNumName);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(String.format(mContext.getResources().getString(R.string.matrix_like_media_privacy),ServerConfig.matrixNumName))
                .setMessage(msg)
                .setPositiveButton(mContext.getResources().getString(R.string.matrix_like_media_privacy_agree), (dialog1, which) -> {
                    // The callback runs before dismiss, so it sees the dialog still attached.
                    agressCallBack.agreeListener();
                    dialog1.dismiss();
                })
                .setNegativeButton(mContext.getResources().getString(R.string.matrix_cancel), (dialog12, which) -> dialog12.dismiss())
                .create();
        // The controller's title and message views are created while the dialog is first shown, so
        // the reflective lookup has to come after show().
        dialog.show();
        try {
            // The fields are found by their private names. If a name is not present,
            // NoSuchFieldException is caught below and the dialog keeps its default colors.
            Field alertControllerField = AlertDialog.class.getDeclaredField("mAlert");
            alertControllerField.setAccessible(true);
            Object mAlert = alertControllerField.get(dialog);
            //修改消息文字颜色
            Field alertMessage = mAlert.getClass().getDeclaredField("mMessageView");
            alertMessage.setAccessible(true);
            TextView text = (TextView) alertMessage.get(mAlert);
            text.setTextColor(Color.BLACK);
            //修改标题文字颜色
            Field alertTitle = mAlert.getClass().getDeclaredField("mTitleView");
            alertTitle.setAccessible(true);
            TextView tip = (TextView) alertTitle.get(mAlert);
            tip.setTextColor(Color.BLACK);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Implemented by callers that need to react to acceptance. There is no matching hook for
     * cancel.
     */
    public interface AgressCallBack {
        void agreeListener();
    }
}
