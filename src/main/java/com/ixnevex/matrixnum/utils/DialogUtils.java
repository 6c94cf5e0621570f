/*
 * Builds a bottom-aligned dialog for a content item with follow/unfollow, report and cancel
 * actions. A shared instance holds the report reasons as CheckBean entries plus one
 * ListViewAdapter, so a reason's checked state lasts across dialogs until a list submit clears it.
 * Report moves from the button panel to the reason list. From the list, the user either submits
 * the checked reasons, or taps the last reason to open a free-text panel. Both submit paths call
 * FollowUtils.addComplaint. Follow goes through FollowUtils.matrixFollowState and, on success,
 * calls ViewMsgCallBack.onRefresh.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.ListViewAdapter;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * Set by getInstance. The constructor is public, so any other instance has its own list and
     * adapter.
     */
    public static DialogUtils instance;
    /**
     * Five labels. The item click handler treats the last one as the entry to the free-text panel
     * rather than a checkable reason.
     */
    private String[] msgItem = {"淫秽色情", "违法信息", "营销广告", "恶意攻击谩骂", "我有话要说"};
    /**
     * Shared by every dialog this instance builds; toggles and the list submit change these beans
     * in place.
     */
    private List<CheckBean> checkBeanList = new ArrayList<>();
    private ListViewAdapter listViewAdapter = new ListViewAdapter();

    public DialogUtils() {
        getCheckBeanList();
    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            synchronized (DialogUtils.class) {
                if (instance == null) {
                    instance = new DialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the list only when it is empty, so repeated calls add no duplicates.
     */
    private void getCheckBeanList() {
        if (checkBeanList == null || checkBeanList.size() < 1) {
            for (String str : msgItem) {
                CheckBean bean = new CheckBean(str, false);
                checkBeanList.add(bean);
            }
        }
    }


    /**
     * matrixId, matrixName, type and contentId go into complaints. followState chooses both the
     * first button's label and the follow action: 0 means follow, anything else means unfollow.
     */
    public void showDialog(final Context mContext, int matrixId, String matrixName, int type, int contentId, int folderId, int articleId, int followState, ViewMsgCallBack callBack) {
        Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.matrix_layout_dialog, null);
        TextView tv_unsubscribe = view.findViewById(R.id.tv_unsubscribe);
        TextView tv_report = view.findViewById(R.id.tv_report);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        LinearLayout linear_listView = view.findViewById(R.id.linear_listView);
        ListView listView = view.findViewById(R.id.listView);
        TextView tv_finish = view.findViewById(R.id.tv_finish);
        listView.setAdapter(listViewAdapter);
        // The adapter is handed the shared list each time a dialog is built, so earlier checks
        // show up again.
        listViewAdapter.addList(checkBeanList);
        //底部按钮部分
        LinearLayout lineat_btn = view.findViewById(R.id.lineat_btn);

        LinearLayout linear_write = view.findViewById(R.id.linear_write);
        TextView text_back = view.findViewById(R.id.text_back);
        EditText edit_msg = view.findViewById(R.id.edit_msg);
        TextView text_finishs = view.findViewById(R.id.text_finish);
        if (followState == 0) {
            tv_unsubscribe.setText(mContext.getResources().getString(R.string.matrix_like_short_attent_txt));
        } else {
            tv_unsubscribe.setText(mContext.getResources().getString(R.string.matrix_like_short_cancle_attent));
        }
        // The dialog closes right after the request starts. The toast and refresh arrive later on
        // the main thread, and onRefresh runs only on success.
        tv_unsubscribe.setOnClickListener(v -> {
            User user = UITools.toLogin(mContext);
            if (user == null) {
                dialog.dismiss();
                return;
            }
            //判断是否关注并点击不同的按钮
            FollowUtils.matrixFollowState(mContext, matrixId, user.getId(), followState, null, new FollowUtils.FollowMatrixCallBack() {
                @Override
                public void onSucc(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    callBack.onRefresh();
                }

                @Override
                public void onFail(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
            dialog.dismiss();
        });

        // Replaces the button panel with the reason list; a logged-out user just gets the dialog
        // closed.
        tv_report.setOnClickListener(v -> {
            User user = UITools.toLogin(mContext);
            if (user == null) {
                dialog.dismiss();
                return;
            }
            //显示listVie状态
            linear_listView.setVisibility(View.VISIBLE);
            lineat_btn.setVisibility(View.GONE);
        });

        tv_cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });

        text_back.setOnClickListener(v -> {
            linear_write.setVisibility(View.GONE);
            linear_listView.setVisibility(View.VISIBLE);
        });

        // With nothing checked, content stays empty: no request is sent and the dialog still
        // closes.
        tv_finish.setOnClickListener(v -> {
            //取出被选择中的内容
            List<CheckBean> checkBeans = listViewAdapter.getCheckBeans();
            String content = "";
            // Reads flags from the adapter's beans but clears them on checkBeanList at the same
            // index, so the two lists must line up by position. Checking items 0 and 2 yields
            // "label0,label2," with a trailing comma.
            for (int i = 0; i < checkBeans.size(); i++) {
                if (checkBeans.get(i).isChecked) {
                    content += checkBeans.get(i).getTitle() + ",";
                    checkBeanList.get(i).setChecked(false);
                }
            }
            //调接口提交意见
            if (!TextUtils.isEmpty(content)) {
                FollowUtils.addComplaint(mContext, matrixId, matrixName, type, contentId, content);
            }
            dialog.dismiss();
        });

        // Text is trimmed first, so whitespace-only input sends nothing and leaves the dialog
        // open.
        text_finishs.setOnClickListener(v -> {
            String trim = edit_msg.getText().toString().trim();
            if (!TextUtils.isEmpty(trim)) {
                FollowUtils.addComplaint(mContext, matrixId, matrixName, type, contentId, trim);
                edit_msg.setText("");
                dialog.dismiss();
            }
        });


        edit_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed text is tested here, so spaces alone enable the button even though
                // submit ignores them.
                if (!TextUtils.isEmpty(s.toString())) {
                    // mutate() gives this view its own drawable state, so recoloring does not
                    // spread to other users of the same background. The cast requires the
                    // background to be a GradientDrawable.
                    GradientDrawable drawable = (GradientDrawable) text_finishs.getBackground().mutate();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(18);
                    drawable.setColor(com.ixnevex.fc.android.sdk.core.config.Config.getInstance().getThemeColor());
                    text_finishs.setBackground(drawable);
                    text_finishs.setEnabled(true);
                } else {
                    // Clearing the text restores the default background and disables submit.
                    text_finishs.setBackground(mContext.getResources().getDrawable(R.drawable.matrix_text_tucao_bg));
                    text_finishs.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // The last row opens the free-text panel. Other rows toggle their flag and re-pass the
            // list to the adapter so the checks redraw.
            if (position == checkBeanList.size() - 1) {
                linear_listView.setVisibility(View.GONE);
                linear_write.setVisibility(View.VISIBLE);
            } else {
                //设置选中状态
                checkBeanList.get(position).setChecked(!checkBeanList.get(position).isChecked);
                listViewAdapter.addList(checkBeanList);
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // requestFeature must run before setContentView, or Android throws, so this order is
        // required.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Sizing is applied after the content is set: full screen width, height wrapping the
        // inflated view.
        dialog.getWindow().setLayout(params.width, params.height);
        dialog.show();
    }


    public static class CheckBean {
        private String title;
        private boolean isChecked;

        public CheckBean(String title, boolean isChecked) {
            this.title = title;
            this.isChecked = isChecked;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


}
