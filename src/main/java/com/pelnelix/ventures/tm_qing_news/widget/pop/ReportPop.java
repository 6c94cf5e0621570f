package com.pelnelix.ventures.tm_qing_news.widget.pop;

import android.view.View;
import android.widget.PopupMenu;

/**
 * The report menu of a comment: the reasons to choose from; the chosen one goes to the listener.
 */
public class ReportPop {

    private static final String[] REASONS = {"垃圾广告", "色情低俗", "人身攻击", "不感兴趣"};

    public interface OnReportListener<T> {
        void onReport(String content, T item);
    }

    public static <T> void show(View anchor, OnReportListener<T> listener, T item) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        for (String reason : REASONS) {
            menu.getMenu().add(reason);
        }
        menu.setOnMenuItemClickListener(menuItem -> {
            if (listener != null) {
                listener.onReport(menuItem.getTitle().toString(), item);
            }
            return true;
        });
        menu.show();
    }
}
