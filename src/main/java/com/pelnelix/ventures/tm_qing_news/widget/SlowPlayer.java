package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player of the slow-live strip (the list player's layout): a live room's stream, with the back
 * key only in full screen.
 */
public class SlowPlayer extends StandardGSYVideoPlayer {

    private LiveModuleInfo moduleInfo;

    public SlowPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_qing_news_item_player_layout;
    }

    public void setParams(LiveModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public void showBackIcon() {
        ImageView back = getBackButton();
        if (back != null) {
            back.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
        }
    }
}
