/*
 * Shows a grid of Matrixlist accounts with avatar, name, an optional identity icon and a follow
 * button. The type set at construction picks the count line: 0 shows scan_num, gated by
 * ServerConfig.showScanNum, and any other value shows publish_num, gated by showRecommendNum.
 * Tapping the button requires a logged-in user, then shows a spinning indicator and calls
 * FollowUtils.followOrCancel. On success the observer is told, the list is updated, and the row is
 * redrawn either in full or through the payload bind overload, which refreshes only the avatar and
 * the button. Tapping the avatar opens PersonalMatrixActivity for the holder's current item.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.MatrixObserver;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class AtteentAdapter extends RecyclerView.Adapter<AtteentAdapter.AttenViewHolder> {

    private List<Matrixlist> matrixlists = new ArrayList<>();
    /**
     * 0 selects the scan count line, and any other value selects the publish count line.
     */
    private int type;
    /**
     * Told through update() after each successful follow change; may be null.
     */
    private MatrixObserver observer;

    public AtteentAdapter(MatrixObserver observer, int type) {
        this.observer = observer;
        this.type = type;
    }

    @Override
    public AtteentAdapter.AttenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_attent_grid, parent,false));
    }

    @Override
    public void onBindViewHolder(AttenViewHolder holder, int position) {
        Matrixlist matrixlist = matrixlists.get(position);
        // Kept on the holder so the avatar listener set in the constructor opens the item bound
        // now.
        holder.matrixlist = matrixlist;
        holder.text_from.setText(matrixlist.matrix_name);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixlist.matrix_logo, holder.matrix_head);
        // mutate() gives this button its own background, so stroke changes do not reach other
        // rows.
        GradientDrawable drawable = (GradientDrawable) holder.text_attent.getBackground().mutate();
        // The icon is shown only when identify is 1 and typeIcon is non-empty; otherwise it is set
        // to GONE, so a recycled row does not keep an old icon.
        if ( matrixlist.identify==1&&!TextUtils.isEmpty(matrixlist.typeIcon) ){
            GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixlist.typeIcon, holder.indentify_icon);
            holder.indentify_icon.setVisibility(View.VISIBLE);
        }else{
            holder.indentify_icon.setVisibility(View.GONE);
        }

        // follow 1 draws the followed state in grey; any other value draws the follow prompt in
        // the theme color.
        if ( matrixlist.follow==1 ){
            holder.text_attent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attented));
            holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
            drawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.text_attent.setBackground(drawable);
        }else{
            holder.text_attent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attent_add));
            holder.text_attent.setTextColor(holder.themeColor);
            drawable.setStroke(2, holder.themeColor);
            holder.text_attent.setBackground(drawable);
        }

        // scan_num is first made visible and then may be hidden again by the showScanNum flag;
        // text_msg_num is always hidden in this mode.
        if ( type==0 ){
            holder.scan_num.setText(String.valueOf(matrixlist.scan_num));
            holder.scan_num.setVisibility(View.VISIBLE);
            holder.text_msg_num.setVisibility(View.GONE);

            if ( ServerConfig.showScanNum == 1) {
                holder.scan_num.setVisibility(View.VISIBLE);
            }else{
                holder.scan_num.setVisibility(View.GONE);
            }
        }else{
            // The resource string is a format pattern filled with publish_num.
            holder.text_msg_num.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_push_num), matrixlist.publish_num));
            holder.scan_num.setVisibility(View.GONE);

            if ( ServerConfig.showRecommendNum == 1) {
                holder.text_msg_num.setVisibility(View.VISIBLE);
            }else{
                holder.text_msg_num.setVisibility(View.GONE);
            }
        }

        // The click handler receives this holder's views and animation together with the position
        // captured at this bind.
        holder.text_attent.setOnClickListener(v -> {
            attendListener(holder.itemView.getContext(), holder.add_attentioned, holder.text_attent, holder.animation,  holder.matrixlist, position);
        });
    }

    /**
     * Empty payloads fall back to a full bind through super. Otherwise the first payload is cast
     * to Matrixlist, because attendListener only sends Matrixlist payloads. Only the avatar and
     * the follow button are redrawn; name, counts and identity icon stay as they were.
     */
    @Override
    public void onBindViewHolder(@NonNull AttenViewHolder holder, int position, @NonNull List<Object> payloads) {
        if ( payloads==null||payloads.isEmpty() ){
            super.onBindViewHolder(holder, position, payloads);
        }else{
            Matrixlist matrixlist = (Matrixlist) payloads.get(0);
            holder.matrixlist = matrixlist;
            GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixlist.matrix_logo, holder.matrix_head);
            // Reuses the background that the full bind already mutated and set on this view, so no
            // further mutate is needed.
            GradientDrawable drawable = (GradientDrawable) holder.text_attent.getBackground();
            if ( matrixlist.follow==1 ){
                holder.text_attent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attented));
                holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
                drawable.setStroke(2, Color.parseColor("#D4D4D4"));
                holder.text_attent.setBackground(drawable);
            }else{
                holder.text_attent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attent_add));
                holder.text_attent.setTextColor(holder.themeColor);
                drawable.setStroke(2, holder.themeColor);
                holder.text_attent.setBackground(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }

    /**
     * Holds the row's views, the item bound to it, the theme color and the loading animation.
     */
    public class AttenViewHolder extends RecyclerView.ViewHolder {
        private ImageView matrix_head;
        private TextView text_from;
        private TextView text_msg_num;
        private TextView scan_num;
        private TextView text_attent;
        private ImageView add_attentioned;
        private Matrixlist matrixlist;
        private LinearLayout linear_grid_default;
        private ImageView indentify_icon;
        private int themeColor;
        private FrameLayout mFrameLayout;
        private Animation animation;

        public AttenViewHolder(View itemView) {
            super(itemView);

            matrix_head = itemView.findViewById(R.id.matrix_head);
            text_from = itemView.findViewById(R.id.text_from);
            text_msg_num = itemView.findViewById(R.id.text_msg_num);
            scan_num = itemView.findViewById(R.id.scan_num);
            text_attent = itemView.findViewById(R.id.text_attent);
            add_attentioned = itemView.findViewById(R.id.add_attentioned);
            linear_grid_default = itemView.findViewById(R.id.linear_grid_default);
            indentify_icon = itemView.findViewById(R.id.indentify_icon);
            mFrameLayout = itemView.findViewById(R.id.linear_grid_main);

            // The grid cell is a quarter of the window width; for example, a window 1080 px wide
            // gives cells 270 px wide.
            int width = UITools.getWindowWidth( itemView.getContext() );
            ViewGroup.LayoutParams layoutParams = linear_grid_default.getLayoutParams();
            layoutParams.width = (int) (width/4.0);
            linear_grid_default.setLayoutParams(layoutParams);

            themeColor = ServerConfig.getThemeColor(itemView.getContext());

            // Reads holder.matrixlist at tap time; it is null until the first bind.
            matrix_head.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", matrixlist.matrix_id);
                itemView.getContext().startActivity(intent);
            });

            // A linear interpolator keeps the indicator turning at a steady speed.
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            animation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Replaces the contents and redraws every row; the argument must be non-null.
     */
    public void addList(List<Matrixlist> list){
        matrixlists.clear();
        matrixlists.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Swaps the button for a spinner, sends the follow change, and then updates the list and the
     * row from the result.
     */
    private void attendListener(Context context, ImageView add_attentioned,
                                TextView text_attent,
                                Animation animation, Matrixlist matrixlist, int position){
        // When toLogin returns null, nothing changes and no request is sent.
        User user = UITools.toLogin( context );
        if ( user==null ){
            return;
        }

        // The button is hidden while the request runs, so it cannot be tapped again until onSucc
        // or onFail restores it.
        add_attentioned.setVisibility(View.VISIBLE);
        text_attent.setVisibility(View.GONE);
        add_attentioned.startAnimation(animation);

        // The current follow flag is passed along with the account and user ids.
        FollowUtils.followOrCancel(context, matrixlist.matrix_id, user.getId(), matrixlist.follow, new FollowUtils.FollowCallBack() {
            @Override
            public void onSucc(Matrixlist list, String msg) {
                if ( observer!=null )
                    observer.update();

                // If the returned entry is followed, the old entry is removed and the new one
                // appended, so a followed account moves to the end and all rows are redrawn.
                // Otherwise the entry is replaced in place with a payload, which runs the partial
                // bind.
                if ( list!=null ){
                    if ( list.follow==1 ){
                        matrixlists.remove(matrixlist);
                        matrixlists.add(list);
                        notifyDataSetChanged();
                    }else{
                        matrixlists.set(position, list);
                        notifyItemChanged(position, list);
                    }
                }else{
                    // With no returned entry, the local flag is flipped (for example 1 becomes 0),
                    // and the same object is rebound through the payload path.
                    if ( matrixlist.follow==1 ){
                        matrixlist.follow = 0;
                    }else{
                        matrixlist.follow = 1;
                    }
                    matrixlists.set(position, matrixlist);
                    notifyItemChanged(position, matrixlist);
                }

                UITools.toastShowLong(context, msg);
                // Both paths end here, stopping the spinner and showing the button again on the
                // views captured at the tap.
                add_attentioned.clearAnimation();
                add_attentioned.setVisibility(View.GONE);
                text_attent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String msg) {
                // The list is left unchanged; only the spinner is removed and the message shown.
                add_attentioned.clearAnimation();
                add_attentioned.setVisibility(View.GONE);
                text_attent.setVisibility(View.VISIBLE);
                UITools.toastShowLong(context, msg);
            }
        });
    }
}
