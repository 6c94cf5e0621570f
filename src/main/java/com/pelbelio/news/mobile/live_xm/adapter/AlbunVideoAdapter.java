/*
 * Lists an album's videos as numbered title chips, highlights those marked playing, and adds one
 * extra "load more" chip while fewer items are loaded than the album holds. addList stores both
 * the items and the album total, and getItemCount and onBindViewHolder compare the two to decide
 * whether that extra row exists. Taps are sent as adapter positions to an AlbumItemListener, so
 * the listener sees position equal to the loaded count for the load-more chip.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbunVideoAdapter extends RecyclerView.Adapter<AlbunVideoAdapter.VideoAlbunViewHolder> {
    private List<VideoItem> videoItems= new ArrayList<>();
    private int totalNums = 0; //相册总视频数量
    @NonNull
    @Override
    public VideoAlbunViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_live_xm_albun_video_layout,parent,false);
        VideoAlbunViewHolder holder = new VideoAlbunViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAlbunViewHolder holder, int position) {
        // The row just after the last loaded item is the load-more chip; it exists only when
        // getItemCount added it.
        if(position==videoItems.size()){
            holder.tv_video_title.setText(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_album_load_more));
            holder.linearVideoBg.setBackgroundResource(R.drawable.live_img_txt_change_bg);
        }else {
            // Titles are numbered from 1, so position 0 shows "1 . " followed by the title.
            String video_title = (position+1)+" . "+ videoItems.get(position).getVideo_title();
            holder.tv_video_title.setText(video_title);
            if(videoItems.get(position).isPlaying()){
                holder.linearVideoBg.setBackgroundResource(R.drawable.live_img_txt_change_bg_read);
            }else {
                holder.linearVideoBg.setBackgroundResource(R.drawable.live_img_txt_change_bg);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Example: 6 loaded items with a total of 10 give 7 rows, the seventh being load-more; 10
        // of 10 give 10 rows. An empty list gives 0 rows even when the total is positive.
        if(!videoItems.isEmpty()){
            if(videoItems.size()<totalNums){
                return videoItems.size()+1;
            }else {
                return videoItems.size();
            }
        }else {
            return 0;
        }
    }
    class VideoAlbunViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_video_title;
        private LinearLayout linearVideoBg;
        public VideoAlbunViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            linearVideoBg = itemView.findViewById(R.id.linear_video_bg);
            ViewGroup.LayoutParams layoutParams = tv_video_title.getLayoutParams();//取控件textView当前的布局参数
            // Example: for a 1080px window where 30dp converts to 90px, each chip is (1080 - 90) /
            // 3 = 330px wide.
            int width = CommonUtils.getWindowWidth(itemView.getContext())-CommonUtils.dip2px(itemView.getContext(),30);
            layoutParams.width = width/3;// 控件的宽设为(屏幕宽度-30dp)的三分之一
            tv_video_title.setLayoutParams(layoutParams);
            itemView.setOnClickListener(v->{
                if(albumItemListener!=null){
                    // getAdapterPosition is read when the row is tapped, so it reflects the row's
                    // current place; it can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // being updated.
                    albumItemListener.onItemListener(getAdapterPosition());
                }
            });
        }
    }
    /**
     * nums is the album's total video count; storing it with the items makes the load-more row
     * appear only when itemList is shorter than nums.
     */
    public void addList(List<VideoItem> itemList,int nums) {
        videoItems.clear();
        videoItems.addAll(itemList);
        totalNums = nums;
        notifyDataSetChanged();
    }
    public interface AlbumItemListener{
        void onItemListener(int position);
    }
    public AlbumItemListener albumItemListener;
    public void setAlbumItemListener(AlbumItemListener albumItemListener) {
        this.albumItemListener = albumItemListener;
    }
}
