/*
 * Horizontal list of TV or radio stations in one of two looks: a round logo, or a logo with its
 * name in a bordered box. The adapter keeps one list of each kind and a mode, mType, set by
 * addTvList or addRadioList. A mode of 1 binds TV items and 2 binds radio items. The constructor's
 * type string picks the box look when it is "tv3" or "radio3". Checked items get a theme-colored
 * outline on a mutated background drawable. Unchecked ones get the resource drawable back, which
 * clears that outline on recycled holders. Clicks report the bound position to the
 * TvRadioItemClick callback.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.data.RadioTvData;
import com.ixnevex.tvlive2.data.TvShowData;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class TvShowHorizAdapter extends RecyclerView.Adapter<TvShowHorizAdapter.HorizViewHolder> {
    private List<TvShowData.ListBean> tvList;
    private List<RadioTvData.ListBean> radioList;
    private Context context;
    private int themeColor;
    /**
     * Shared by all instances and built by the first constructor; it tells Glide to crop logos to
     * a circle.
     */
    private static RequestOptions circleOptions;
    private String type;
    private TvRadioItemClick itemClick;
    private int width;
    /**
     * Starts at 0 until a list is added. getItemCount then counts the empty radioList, so no rows
     * show.
     */
    private int mType = 0;


    public TvShowHorizAdapter(Context context,String type) {
        tvList = new ArrayList<>();
        radioList = new ArrayList<>();
        this.context = context;
        this.type = type;
        themeColor = ServerConfig.getThemeColor();
        if (circleOptions == null) {
            circleOptions = new RequestOptions().circleCrop();
        }
        int screenWidth = UITools.getWindowWidth(context);
        // Box width for the named-station look is screen width / 3.5, truncated; 1080 px gives
        // 308.
        width = (int) (((double) screenWidth/(double)3.5));
    }

    public void setItemClick(TvRadioItemClick itemClick){
        this.itemClick = itemClick;
    }

    @Override
    public HorizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each item holds both looks; onBindViewHolder shows one and hides the other.
        HorizViewHolder horizViewHolder = new HorizViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tvlive2_show_horizintal, parent, false));

        return horizViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HorizViewHolder holder, int position) {
        // Mode 1 binds the TV list and mode 2 the radio list. Any other value sets no views and
        // leaves only the click listener.
        if (mType == 1) {
            String logo = tvList.get(position).getTv_logo();
            // Only the exact string "tv3" picks the box look; null or any other value gets the
            // circle.
            if (TextUtils.equals("tv3",type)){
                Glide.with(context).load(logo).into(holder.statinLogo);
                holder.stationName.setText(tvList.get(position).getTv_name());
                holder.linearStyle2.setVisibility(View.VISIBLE);
                holder.frame_show.setVisibility(View.GONE);
                showStation2Bg(holder.linearStyle2,holder.stationName,tvList.get(position).isChecked());
            } else {
                Glide.with(context).load(logo).apply(circleOptions).into(holder.show_logo);
                showCircleBg(holder.frame_show,tvList.get(position).isChecked());
                holder.linearStyle2.setVisibility(View.GONE);
                holder.frame_show.setVisibility(View.VISIBLE);
            }

        } else if (mType == 2) {
            String logo = radioList.get(position).getRadio_logo();
            if (TextUtils.equals("radio3",type)){
                Glide.with(context).load(logo).into(holder.statinLogo);
                holder.stationName.setText(radioList.get(position).getRadio_name());
                holder.linearStyle2.setVisibility(View.VISIBLE);
                holder.frame_show.setVisibility(View.GONE);
                showStation2Bg(holder.linearStyle2,holder.stationName,radioList.get(position).isChecked());
            } else {
                Glide.with(context).load(logo).apply(circleOptions).into(holder.show_logo);
                showCircleBg(holder.frame_show,radioList.get(position).isChecked());
                holder.linearStyle2.setVisibility(View.GONE);
                holder.frame_show.setVisibility(View.VISIBLE);
            }
        }
        // The position is captured at bind time. Both add methods call notifyDataSetChanged, so
        // every row is rebound after a list change and the index matches the new list.
        holder.itemView.setOnClickListener(view -> {
            if (itemClick != null)itemClick.onItemClick(position);
        });
    }

    private void showStation2Bg(LinearLayout linearStyle2, TextView stationName,boolean checked) {
        if (checked) {//选中状态
            // mutate() gives this view its own drawable state, so the stroke does not alter other
            // views sharing the resource. The cast requires the background to be a
            // GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) linearStyle2.getBackground().mutate();
            drawable.setStroke(UITools.dip2px(context,1),themeColor);
            linearStyle2.setBackground(drawable);
            stationName.setTextColor(themeColor);
        } else {
            // A fresh resource drawable clears any stroke left from an earlier checked bind of
            // this recycled view.
            linearStyle2.setBackground(context.getResources().getDrawable(R.drawable.tv_live2_station_style2_bg));
            stationName.setTextColor(Color.parseColor("#B9B5B5"));
        }
        // Width is applied in both branches, so every box gets the computed width.
        ViewGroup.LayoutParams layoutParams = linearStyle2.getLayoutParams();
        layoutParams.width = width;
        linearStyle2.setLayoutParams(layoutParams);
    }

    private void showCircleBg(FrameLayout frameShow,boolean checked) {
        if (checked) {//选中状态
            GradientDrawable drawable = (GradientDrawable) frameShow.getBackground().mutate();
            // Checked circles become a white oval with a 2dp themeColor ring; the unchecked branch
            // restores the resource background.
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.WHITE);
            drawable.setStroke(UITools.dip2px(context,2),themeColor);
            frameShow.setBackground(drawable);
        } else {
            frameShow.setBackground(context.getResources().getDrawable(R.drawable.tv_radio_circle_bg));
        }
    }

    @Override
    public int getItemCount() {
        // Any mode other than 1 counts radioList, including 0 before any data arrives.
        return mType==1?tvList.size():radioList.size() ;
    }

    public void addTvList(List<TvShowData.ListBean> list,int type){
        // Replaces rather than appends, and copies the elements, so later changes to the caller's
        // list do not reach the adapter. Passing a type other than 1 makes getItemCount count
        // radioList instead.
        tvList.clear();
        tvList.addAll(list);
        mType = type;
        notifyDataSetChanged();
    }

    public void addRadioList(List<RadioTvData.ListBean> list,int type){
        radioList.clear();
        radioList.addAll(list);
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Looks up the views of both looks once per holder, so binding only sets them.
     */
    class HorizViewHolder extends RecyclerView.ViewHolder{
        private ImageView show_logo;
        private FrameLayout frame_show;
        private LinearLayout linearStyle2;
        private ImageView statinLogo;
        private TextView stationName;

        public HorizViewHolder(View itemView) {
            super(itemView);
            show_logo = itemView.findViewById(R.id.show_logo);
            frame_show = itemView.findViewById(R.id.frame_show);
            linearStyle2 = itemView.findViewById(R.id.linear_style2);
            statinLogo = itemView.findViewById(R.id.station_logo);
            stationName = itemView.findViewById(R.id.station_name);
        }
    }

    public interface TvRadioItemClick{
        void onItemClick(int position);
    }
}
