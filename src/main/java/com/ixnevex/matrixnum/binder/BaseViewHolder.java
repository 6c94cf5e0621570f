/*
 * Binds a Matrixlist item to a list row's shared header and statistics views, and wires the row's
 * click actions. The constructor looks up the views and sets the listeners once. The listeners
 * read the public matrixlist field at click time, so a caller must assign matrixlist before
 * calling setView or letting the row be clicked. setView fills in the text and images and shows or
 * hides the identify badge, title and statistics row. setStyleImage sizes and loads a cover image
 * in the configured shape.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.AppConfiger;
import com.ixnevex.matrixnum.utils.DialogUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.utils.XRatioImageView;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private ImageView image_more;
    private ImageView iv_icon;
    private ImageView image_identify;
    private Context context;
    private TextView start_time;
    private TextView text_from;
    private TextView text_msg;
    private TextView text_share;
    private TextView text_collection;
    private LinearLayout linearStatistics;
    public TextView tv_title;
    /**
     * Replaced by the caller for each item; every listener and setView dereference it, so it must
     * be set before either runs.
     */
    public Matrixlist matrixlist;
    /**
     * Read once per holder at construction; it may be null, which setStyleImage checks before use.
     */
    private AppConfig.Config config;

    /**
     * The position argument is captured by the more-menu listener and sent to the dialog unchanged
     * for the life of this holder.
     */
    public BaseViewHolder(View itemView, int position, BinderViewCallBack viewCallBack) {
        super(itemView);
        context = itemView.getContext();
        config = AppConfiger.getInstance().getConfig(context);
        image_more = itemView.findViewById(R.id.image_more);
        iv_icon = itemView.findViewById(R.id.iv_icon);
        image_identify = itemView.findViewById(R.id.image_identify);
        start_time = itemView.findViewById(R.id.start_time);
        text_from = itemView.findViewById(R.id.text_from);
        text_from.setTextColor(Config.getInstance().getThemeColor());
        text_msg = itemView.findViewById(R.id.text_msg);
        text_share = itemView.findViewById(R.id.text_share);
        text_collection = itemView.findViewById(R.id.text_collection);
        linearStatistics = itemView.findViewById(R.id.linear_statistics);
        tv_title = itemView.findViewById(R.id.tv_title);
        // Some row layouts have no title view, so this can be null here and is checked again in
        // setView.
        if (tv_title != null) {
            UITools.setTextSpance(tv_title);
        }
        image_more.setOnClickListener(v ->
                DialogUtils.getInstance().showDialog(context, matrixlist.matrix_id, ServerConfig.getUserId(context),
                        matrixlist.type, matrixlist.plate_id, position, matrixlist.status,
                        viewCallBack.getState(matrixlist.matrix_id),
                        new ViewMsgCallBack() {
                            @Override
                            public void onRefresh() {
                                // Flips the state for this matrix: a current state of 0 passes 1,
                                // and any other value, such as 1 or 2, passes 0.
                                viewCallBack.onRefreshView(viewCallBack.
                                        getState(matrixlist.matrix_id) == 0 ? 1 : 0);
                            }
                        })
        );
        iv_icon.setOnClickListener(v -> {
            Intent intent = new Intent(context, PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", matrixlist.matrix_id);
            itemView.getContext().startActivity(intent);
        });
        itemView.setOnClickListener(v -> {
            JumpUtils.Jump2Details(context, matrixlist);
            String url="";
            // The tracked url prefers url, falls back to extUrl, and stays an empty string when
            // both are empty.
            if (!TextUtils.isEmpty(matrixlist.url)){
                url=matrixlist.url;
            }else if (!TextUtils.isEmpty(matrixlist.extUrl)){
                url=matrixlist.extUrl;
            }

            GSEventManager.getInstance().itemClickEvent(matrixlist.plate_id,matrixlist.title,url);
        });
    }


    public void setView() {
        // Runs on every setView, so a recycled row reports the item again each time it is bound.
        Track.showItem(matrixlist.plate_id);
        GlideUtils.loadCircleImage(context, matrixlist.matrix_logo, iv_icon);
//        认证logo
        if (matrixlist.identify == 1 && !TextUtils.isEmpty(matrixlist.typeIcon)) {
            GlideUtils.loadCircleImage(context, matrixlist.typeIcon, image_identify);
            image_identify.setVisibility(View.VISIBLE);
        } else
            image_identify.setVisibility(View.GONE);

        if (tv_title != null) {
            if (!TextUtils.isEmpty(matrixlist.title)) {
                tv_title.setText(matrixlist.title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }
        start_time.setText(matrixlist.create_time);
        text_from.setText(matrixlist.matrix_name);
        text_msg.setText(String.valueOf(matrixlist.comment_num));
        // The share figure sums two counters, so share_num 3 and forward_num 2 show as "5".
        text_share.setText(String.valueOf(matrixlist.share_num + matrixlist.forward_num));
        text_collection.setText(String.valueOf(matrixlist.like_num));
        // Driven by a static server setting; only the value 1 shows the statistics row, and any
        // other value hides it.
        if (ServerConfig.showStatistics == 1) {
            linearStatistics.setVisibility(View.VISIBLE);
        } else {
            linearStatistics.setVisibility(View.GONE);
        }

    }

    /***
     *  设置图片的比例和圆角样式
     *
     */
    public void setStyleImage(XRatioImageView image, String url) {
        // "round_left_43" gives a ratio of 1.33 (about 4:3), and any other style, including null,
        // gives 1.77 (about 16:9).
        if (TextUtils.equals("round_left_43", ServerConfig.imageStyle))
            image.setRatio(1.33f);
        else
            image.setRatio(1.77f);
        // A null config or any picType other than "yj" uses the normal loader.
        if (config != null && "yj".equals(config.picType)) {
            //圆角
            GlideUtils.loadCornerImage(itemView.getContext(), url, image);
        } else {
            //正常圆角
            GlideUtils.nornalImage(itemView.getContext(), url, image);
        }

    }
}
