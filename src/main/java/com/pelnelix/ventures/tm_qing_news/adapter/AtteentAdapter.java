/*
 * RecyclerView adapter for a grid of matrix accounts, showing each account's logo, name, an
 * optional scan count and a follow button styled by the follow state. Tapping the follow button
 * requires a login, swaps the button for a loading icon and calls
 * MatrixAttentUtils.followOrCancel. Its callback updates the list, restores the button and shows a
 * toast. A newly followed entry moves to the end with a full refresh, while other changes rebind a
 * single row by passing the new MatrixListInfo as a payload. Payload binds read from that payload
 * rather than from the list. Tapping a logo opens a profile screen through reflection.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.MatrixAttentUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixListInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AtteentAdapter extends RecyclerView.Adapter<AtteentAdapter.AttenViewHolder> {
    /**
     * The adapter owns this list. addList copies into it, so the caller's list is never held.
     */
    private List<MatrixListInfo> matrixlists = new ArrayList<>();

    @NonNull
    @Override
    public AttenViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AttenViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tm_qing_news_matrix_item_attent_grid, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttenViewHolder holder, int position) {
        // Stored on the holder because the logo click listener, set once in the constructor, must
        // open whichever item is currently bound.
        holder.matrixlist = matrixlists.get(position);
        holder.text_from.setText(matrixlists.get(position).getMatrix_name());
        Glide.with(holder.itemView.getContext()).load(matrixlists.get(position).getMatrix_logo()).apply(new RequestOptions()
                .circleCrop()).into(holder.matrix_head);
        // mutate() gives this view its own drawable, so changing the stroke does not recolour
        // other items that share the background.
        GradientDrawable myGrad = (GradientDrawable) holder.text_attent.getBackground().mutate();
        // A follow value of 1 means followed, shown as grey text and border. Any other value shows
        // the theme colour.
        if (matrixlists.get(position).getFollow() == 1) {
            holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attented));
            holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
            myGrad.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.text_attent.setBackground(myGrad);
        } else {
            holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attent));
            holder.text_attent.setTextColor(holder.themeColor);
            myGrad.setStroke(2, holder.themeColor);
            holder.text_attent.setBackground(myGrad);
        }

        holder.scan_num.setText(String.valueOf(matrixlists.get(position).getScan_num()));
        // A global server flag decides whether the scan count row is shown. The count text is set
        // either way.
        if (ServerConfig.showScanNum == 1) {
            holder.linear_scan.setVisibility(View.VISIBLE);
        } else {
            holder.linear_scan.setVisibility(View.GONE);
        }

        // The item is looked up when the button is clicked, using the position captured at bind
        // time.
        holder.text_attent.setOnClickListener(v ->
                attendListener(holder.itemView.getContext(), holder.add_attentioned, holder.text_attent, holder.animation, matrixlists.get(position), position));

        CommonUtils.setItemTextColor(holder.text_from);

    }

    @Override
    public void onBindViewHolder(@NonNull AttenViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise the first payload must be a
        // MatrixListInfo, which is what attendListener passes to notifyItemChanged.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            MatrixListInfo matrixlist = (MatrixListInfo) payloads.get(0);
            holder.matrixlist = matrixlist;
            holder.text_from.setText(matrixlist.getMatrix_name());
            Glide.with(holder.itemView.getContext()).load(matrixlist.getMatrix_logo()).apply(new RequestOptions()
                    .circleCrop()).into(holder.matrix_head);
            GradientDrawable myGrad = (GradientDrawable) holder.text_attent.getBackground().mutate();
            if (matrixlist.getFollow() == 1) {
                holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attented));
                holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
                myGrad.setStroke(2, Color.parseColor("#D4D4D4"));
                holder.text_attent.setBackground(myGrad);
            } else {
                holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attent));
                holder.text_attent.setTextColor(holder.themeColor);
                myGrad.setStroke(2, holder.themeColor);
                holder.text_attent.setBackground(myGrad);
            }

            holder.scan_num.setText(String.valueOf(matrixlist.getScan_num()));
            if (ServerConfig.showScanNum == 1) {
                holder.linear_scan.setVisibility(View.VISIBLE);
            } else {
                holder.linear_scan.setVisibility(View.GONE);
            }

            // Only the payload path forces the cell container to be visible.
            holder.linear_grid_default.setVisibility(View.VISIBLE);
            CommonUtils.setItemTextColor(holder.text_from);
        }

    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }

    public void addList(List<MatrixListInfo> matrixlists) {
        // Clears then adds, so passing the adapter's own list would empty it. The list cannot be
        // null.
        this.matrixlists.clear();
        this.matrixlists.addAll(matrixlists);
        notifyDataSetChanged();
    }

    private void attendListener(Context mContext, ImageView add_attentioned, TextView text_attent, Animation animation, MatrixListInfo matrixListInfo, int position) {
        // When toLogin returns null nothing else happens: no animation starts and no request is
        // sent.
        if (CommonUtils.toLogin(mContext) == null) {
            return;
        }

        //关注与取消关注动画
        add_attentioned.setVisibility(View.VISIBLE);
        text_attent.setVisibility(View.GONE);
        add_attentioned.startAnimation(animation);

        // The current follow value is sent along with the matrix and user ids. The list is only
        // updated from the callback.
        MatrixAttentUtils.followOrCancel(mContext, matrixListInfo.getMatrix_id(), ServerConfig.getUserId(mContext), matrixListInfo.getFollow(), new MatrixAttentUtils.FollowCallBack() {
            @Override
            public void onSucc(MatrixListInfo info, String meg) {
                // The index is taken before any change. It is -1 if addList replaced the list
                // while the request was running.
                int index = matrixlists.indexOf(matrixListInfo);
                if (info != null) {
                    if (info.getFollow() == 1) {
                        // A newly followed entry moves to the end and the whole grid rebinds. For
                        // example, following A in [A,B,C] gives [B,C,A'].
                        matrixlists.remove(matrixListInfo);
                        matrixlists.add(info);
                        notifyDataSetChanged();
                    } else if (index >= 0) {
                        matrixlists.set(index, info);
                        notifyItemChanged(index, info);
                    }
                } else {
                    // With no returned info, the flag on the existing object is flipped locally
                    // and that row is refreshed.
                    if (matrixListInfo.getFollow() == 1) {
                        matrixListInfo.setFollow(0);
                    } else {
                        matrixListInfo.setFollow(1);
                    }
                    if (index >= 0) {
                        matrixlists.set(index, matrixListInfo);
                        notifyItemChanged(index, matrixListInfo);
                    }
                }
                ToastUtils.showToast(mContext, meg);
                // Both success and failure stop the animation and bring the button back, so the
                // cell never stays stuck in loading.
                add_attentioned.clearAnimation();
                add_attentioned.setVisibility(View.GONE);
                text_attent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String meg) {
                add_attentioned.clearAnimation();
                add_attentioned.setVisibility(View.GONE);
                text_attent.setVisibility(View.VISIBLE);
                ToastUtils.showToast(mContext, meg);
            }
        });
    }


    public class AttenViewHolder extends RecyclerView.ViewHolder {
        private ImageView matrix_head;
        private TextView text_from;
        private TextView scan_num;
        private TextView text_attent;
        private ImageView add_attentioned;
        private LinearLayout linear_grid_default;
        private LinearLayout linear_scan;
        private MatrixListInfo matrixlist;
        /**
         * One loading animation is loaded per holder and reused for every tap. The linear
         * interpolator keeps its speed constant.
         */
        private final Animation animation;
        private int themeColor;


        public AttenViewHolder(@NonNull View itemView) {
            super(itemView);
            matrix_head = itemView.findViewById(R.id.matrix_head);
            text_from = itemView.findViewById(R.id.text_from);
            scan_num = itemView.findViewById(R.id.scan_num);
            text_attent = itemView.findViewById(R.id.text_attent);
            add_attentioned = itemView.findViewById(R.id.add_attentioned);
            linear_grid_default = itemView.findViewById(R.id.linear_grid_default);
            linear_scan = itemView.findViewById(R.id.linear_scan);

            int width = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = linear_grid_default.getLayoutParams();
            // Each cell is a quarter of the window width, for example 270px on a 1080px window.
            layoutParams.width = (int) (width / 4.0);
            linear_grid_default.setLayoutParams(layoutParams);

            // The theme colour is read once per holder and reused by every bind.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());

            matrix_head.setOnClickListener(v -> {


                try {
                    // The class is looked up by name at runtime. For a static method the first
                    // argument to invoke is ignored. Any failure, such as a missing class or
                    // method or an exception thrown inside, is caught and shown as a toast.
                    Class<?> clazz = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method method = clazz.getMethod("startPersonMatrix", Context.class, int.class);
                    method.invoke(method, itemView.getContext(), matrixlist.getMatrix_id());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(itemView.getContext(), itemView.getContext().getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            });

            //加入loading动画效果
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.tm_qing_news_matrix_loading_animation);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            animation.setInterpolator(linearInterpolator);

        }
    }

}
