/*
 * Binds a plate of live entries into one card: a video player on top, a horizontal list of entries
 * below it and a title that opens the selected entry's H5 page. On bind, the entry flagged
 * isPlaying (or else the first entry) is chosen, and the player is prepared with its first stream
 * and cover without starting. Picking another entry in the list moves the isPlaying flag to it and
 * restarts the player on its stream. The holder keeps the plate's own entry list, so the flags it
 * changes stay in the plate's data. Screen rotation is enabled only while fullscreen is open.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SlowLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveStream;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.LinearSpaceItemDecoration;
import com.pelnelix.ventures.tm_qing_news.widget.SlowPlayer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SlowLiveBinder extends ItemViewBinder<Plates.Plate, SlowLiveBinder.SlowLiveViewHolder> {
    /**
     * Also used as the play tag when binderPlayer builds the player through gsyVideoOptionBuilder.
     */
    public static final String TAG = SlowLiveBinder.class.getCanonicalName();
    /**
     * Not used by holders; each holder keeps its own instance, tied to its player and activity.
     */
    private OrientationUtils mOrientationUtils;
    public boolean isHaveVoice = false;

    @Override
    protected SlowLiveViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_tm_qing_news_slow_live, parent, false);
        SlowLiveViewHolder holder = new SlowLiveViewHolder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull SlowLiveViewHolder holder, @NonNull Plates.Plate item) {
        // A null or empty list leaves the holder as it was, with no title or player update.
        if (item.serviceLists != null && !item.serviceLists.isEmpty()) {
            int moduleInfoIndex = -1;
            // Flags are kept as they are; the loop only finds the index of the last entry flagged
            // as playing. For flags [false, true, false], moduleInfoIndex becomes 1.
            for (int i = 0; i < item.serviceLists.size(); i++) {
                if (item.serviceLists.get(i).moduleInfo != null){
                    if (item.serviceLists.get(i).moduleInfo.isPlaying) {
                        item.serviceLists.get(i).moduleInfo.isPlaying = true;
                        moduleInfoIndex = i;
                    }else {
                        item.serviceLists.get(i).moduleInfo.isPlaying = false;
                    }
                }
            }
            // With no flagged entry, the first one is marked playing, but only if it has module
            // info; otherwise nothing is marked and index 0 is still used below.
            if (moduleInfoIndex < 0 && item.serviceLists.get(0).moduleInfo != null) {
                item.serviceLists.get(0).moduleInfo.isPlaying = true;
            }
            // The holder keeps a reference to the plate's own list, so flag changes made on
            // selection stay in the plate, and a later bind of the same plate picks the same
            // entry.
            holder.informationList = item.serviceLists;
            holder.slowLiveAdapter.addList(item.serviceLists);
            // On bind the player is prepared from the selected entry, without starting playback.
            // When that entry has no module info, only its title is shown.
            int selected = moduleInfoIndex >= 0 ? moduleInfoIndex : 0;
            if (item.serviceLists.get(selected).moduleInfo != null) {
                holder.binderPlayer(item.serviceLists.get(selected).moduleInfo, false);
                // Set after binderPlayer, which sets liveUrl to the first entry's h5url, so the
                // selected entry's URL is the one kept.
                holder.liveUrl = item.serviceLists.get(selected).h5url;
            } else {
                holder.mTvTitle.setText(item.serviceLists.get(selected).informationTitle);
            }

            // Applied after the title text has been set by either branch above.
            CommonUtils.setItemTextColor(holder.mTvTitle);
        }

    }

    class SlowLiveViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced by the plate's list on each bind; the selection listener indexes into it with
         * the positions the adapter reports.
         */
        private List<Information> informationList = new ArrayList<>();
        private TextView mTvTitle;
        private SlowPlayer mSlowPlayer;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;
        private RecyclerView mRecycler;
        private SlowLiveAdapter slowLiveAdapter;
        private ImageView mPlayerCover;
        private String liveUrl;
        private OrientationUtils mOrientationUtils;

        public SlowLiveViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mSlowPlayer = itemView.findViewById(R.id.slow_player);
            mRecycler = itemView.findViewById(R.id.recycler_live);
            // The cover view is created in code rather than taken from the layout, and
            // binderPlayer hands it to the player as its thumbnail.
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayerCover.setScaleType(ImageView.ScaleType.FIT_XY);

            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

            CommonUtils.setTextSpance(mTvTitle);

            int w = UIUtils.getWindowWidth(itemView.getContext());

            ViewGroup.LayoutParams layoutParams = mSlowPlayer.getLayoutParams();
            // Sets the player height to the window width divided by 1.77, close to 16:9: a 1080 px
            // wide window gives 1080 / 1.77 = 610.17, cut to 610 px.
            layoutParams.height = (int) (w / 1.77);
            mSlowPlayer.setLayoutParams(layoutParams);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecycler.setLayoutManager(linearLayoutManager);
            LinearSpaceItemDecoration linearSpaceItemDecoration = new LinearSpaceItemDecoration(itemView.getContext(), 0, 4);
            // Adds the spacing decoration only when none is set yet, so spacing is not doubled.
            if (mRecycler.getItemDecorationCount() == 0){
                mRecycler.addItemDecoration(linearSpaceItemDecoration);
            }
            slowLiveAdapter = new SlowLiveAdapter();
            mRecycler.setAdapter(slowLiveAdapter);


            // Created disabled and not following the system rotation setting, so the card does not
            // rotate while shown inline; the fullscreen button enables it.
            if (mOrientationUtils == null) {
                mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(itemView.getContext()), mSlowPlayer);
                mOrientationUtils.setRotateWithSystem(false);
                mOrientationUtils.setEnable(false);
            }

            // Enables rotation before entering fullscreen; the quit callback below turns it off
            // again.
            mSlowPlayer.getFullscreenButton().setOnClickListener(view -> {
                //直接横屏
                mOrientationUtils.setEnable(true);
                mSlowPlayer.startWindowFullscreen(itemView.getContext(), false, true);
                //如果有回退按键，记得这里回退样式的逻辑隐藏与显示
                mSlowPlayer.showBackIcon();
            });

            //设置返回按键功能
            mSlowPlayer.setVideoAllCallBack(new GSYSampleCallBack(){
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    // Returns to portrait and disables rotation, restoring the state set up in the
                    // constructor.
                    mOrientationUtils.backToProtVideo();
                    mOrientationUtils.setEnable(false);
                    mSlowPlayer.showBackIcon();
                    super.onQuitFullscreen(url, objects);
                }
            });

            // Ignores positions past the list end and entries that lack module info or are already
            // playing. Otherwise only the picked entry is flagged: picking 2 while 0 plays turns
            // [true, false, false] into [false, false, true], updates liveUrl and restarts the
            // player on entry 2's stream.
            slowLiveAdapter.setOnSelectLiveListener(pos -> {
                if (pos < informationList.size()){
                    if (informationList.get(pos).moduleInfo != null && !informationList.get(pos).moduleInfo.isPlaying){
                        for (int i = 0; i < informationList.size(); i++) {
                            if (informationList.get(i).moduleInfo != null) {
                                if (i == pos){
                                    informationList.get(i).moduleInfo.isPlaying = true;
                                    liveUrl = informationList.get(i).h5url;
                                    binderPlayer(informationList.get(i).moduleInfo,true);
                                }else {
                                    informationList.get(i).moduleInfo.isPlaying = false;
                                }
                            }
                        }
                        // Hands the updated flags back to the adapter after the loop, so the list
                        // is refreshed once per pick.
                        slowLiveAdapter.addList(informationList);
                    }
                }
            });
            // Uses liveUrl as it stands at click time, which is the entry last bound or picked.
            mTvTitle.setOnClickListener(view -> {
                Context context = itemView.getContext();
                Intent intent = new Intent();
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Class<?> cls;
                try {
                    // The target activity is looked up by name at runtime; if the class cannot be
                    // loaded, the exception is printed and nothing opens.
                    cls = Class.forName("com.pelbelio.news.mobile.live_xm.LiveH5Activity");
                    intent.putExtra("h5_url", liveUrl);
                    intent.setClass(context, cls);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            });
        }


        /**
         * With isResetPlayer true, the player is set up on the first stream's HLS URL and started
         * at once; with false, the cover and player options are prepared for later playback. A
         * null module info does nothing. In both paths the title and params are updated, but an
         * empty stream list leaves the stream as it was.
         */
        public void binderPlayer(LiveModuleInfo liveModuleInfo, boolean isResetPlayer){

            if (liveModuleInfo != null) {
                LabelHelper.showLiveTitle(mTvTitle, liveModuleInfo);
                mSlowPlayer.setParams(liveModuleInfo);
                if (isResetPlayer){
                    if (liveModuleInfo.liveStreams != null && !liveModuleInfo.liveStreams.isEmpty()){
                        LiveStream liveStream = liveModuleInfo.liveStreams.get(0);
                        if (liveStream.stream != null){
                            mSlowPlayer.setUp(liveStream.stream.pull_hls, false, null);
                        } else {
                            // When the first stream has no stream data, the player is set up with
                            // a null URL and startPlayLogic still runs.
                            mSlowPlayer.setUp(null, false, null);
                        }
                        mSlowPlayer.startPlayLogic();
                    }
                } else {
                    // Always the first entry's h5url; onBindViewHolder overwrites it with the
                    // selected entry's right after this call.
                    liveUrl = informationList.get(0).h5url;
                    // A view can have only one parent, so the cover is detached from wherever it
                    // was placed before it is handed over again.
                    if (mPlayerCover.getParent() != null) {
                        ((ViewGroup) mPlayerCover.getParent()).removeView(mPlayerCover);
                    }
                    Glide.with(mPlayerCover).load(liveModuleInfo.liveCover).into(mPlayerCover);
                    if (liveModuleInfo.liveStreams != null && !liveModuleInfo.liveStreams.isEmpty()) {
                        LiveStream liveStream = liveModuleInfo.liveStreams.get(0);
                        // The builder is applied only when the first stream has stream data; touch
                        // gestures are off both inline and in fullscreen, and the controls hide
                        // after 3000 ms.
                        if (liveStream.stream != null)
                            gsyVideoOptionBuilder.setThumbImageView(mPlayerCover)
                                    .setIsTouchWiget(false)
                                    .setIsTouchWigetFull(false)
                                    .setCacheWithPlay(true)
                                    .setPlayTag(TAG)
                                    .setShowFullAnimation(false)
                                    .setUrl(liveStream.stream.pull_hls)
                                    .setPlayPosition(getAdapterPosition())
                                    .setDismissControlTime(3000)
                                    .build(mSlowPlayer);
                    }
                }
            }
        }



    }

}
