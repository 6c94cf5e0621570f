/*
 * Shows a bottom-anchored popup with save and cancel actions for one image source, dimming the
 * caller's window while it is open. getInstance lazily creates one shared instance using
 * double-checked locking. show builds the popup on first use, binds the save action to the given
 * src, dims the window and displays the popup. The dismiss listener restores full window alpha and
 * nulls the popup and save view, so the next show rebuilds them from its own view's context.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;

/**
 * Process-wide singleton. The popup and its views are built on a show call, using that
 * caller's context, and released when the popup is dismissed.
 */
public class PopupWindowUtils {
    private PopupWindow popupWindow;
    private static PopupWindowUtils instance;
    /**
     * Kept as a field so the save listener can be rebound on every show; null between a dismiss
     * and the next build.
     */
    private TextView tv_save;

    public static PopupWindowUtils getInstance(){
        if (null == instance){
            synchronized (PopupWindowUtils.class){
                if (null == instance){
                    instance = new PopupWindowUtils();
                }
            }
        }
        return instance;
    }

    public void show(View view, String src,Handler handler){
        if (null == popupWindow){
            // Inflated with the passed view's context, which the dismiss listener later reuses to
            // restore alpha, so it must belong to an Activity.
            View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.tm_qing_news_h5_popupwindow_layout,null);
            tv_save = contentView.findViewById(R.id.tv_save);
            TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);
            tv_cancle.setOnClickListener(v -> popupWindow.dismiss());

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.brtv_popupwindow_bottombar);
            popupWindow.setOnDismissListener(() -> {
                setBackgroundAlpha(1.0f,contentView.getContext());
                popupWindow = null;
                tv_save = null;
            });
        }
        // Runs on every show, so a show while the popup already exists replaces the listener and
        // saves the newest src.
        if (null != tv_save){
            tv_save.setOnClickListener(v -> {
                UIUtils.saveBitMape(tv_save.getContext(), src, new UIUtils.OnSaveFinishListener() {
                    @Override
                    public void onSaveFinish(boolean finish) {
                        if (finish){
                            ToastUtils.showToast(view.getContext(),"已保存到相册");
                        }
                    }
                });
                // Clearing the listener before dismissing keeps a second tap from starting another
                // save.
                tv_save.setOnClickListener(null);
                popupWindow.dismiss();
            });
        }
        // Dims the caller's window to 40% opacity; the dismiss listener sets it back to 1.0.
        setBackgroundAlpha(0.4f,view.getContext());
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
    }

    private void setBackgroundAlpha(float bgAlpha, Context mContext) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        Activity context = (Activity)mContext;
        WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        attributes.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(attributes);
    }
}
