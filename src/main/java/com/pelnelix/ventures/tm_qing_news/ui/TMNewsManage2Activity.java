package com.pelnelix.ventures.tm_qing_news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.chanel.IOnDragVHListener;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;

/**
 * The channel editor: "my" channels over the others, four a row. In edit mode a tap moves a
 * channel between the groups and a drag reorders mine (the first fixed ones stay); leaving saves
 * my channels and answers is_edited and the tapped channel's position (click_position).
 */
public class TMNewsManage2Activity extends BaseActivity implements TMNewsChannelAdapter.OnChannelListener {

    private static final String BUILD_TYPE = "build_type";

    private ChannelWarp channels;
    private boolean edited;
    private int fixedCount;

    public static void start(Fragment fragment, Integer buildType, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TMNewsManage2Activity.class);
        intent.putExtra(BUILD_TYPE, buildType);
        fragment.startActivityForResult(intent, requestCode);
    }

    private Integer buildType() {
        return (Integer) getIntent().getSerializableExtra(BUILD_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        channels = ChannelUtils.getChannelWarp(this, buildType(), config == null ? 0 : config.fixedCount);
        fixedCount = Math.min(config == null ? 0 : config.fixedCount, channels.myChannel.size());
        RecyclerView grid = new RecyclerView(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new DragCallback());
        TMNewsChannelAdapter adapter = new TMNewsChannelAdapter(this, touchHelper, channels.myChannel, channels.recommendChannel, fixedCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return type == TMNewsChannelAdapter.TYPE_MY || type == TMNewsChannelAdapter.TYPE_OTHER ? 1 : 4;
            }
        });
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
        touchHelper.attachToRecyclerView(grid);
        adapter.setOnMyChannelItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onClickChannel(int position) {
        finishWith(position);
    }

    @Override
    public void onComplete() {
        edited = true;
    }

    @Override
    public void onBackPressed() {
        finishWith(-1);
    }

    private void finishWith(int position) {
        if (edited) {
            ChannelUtils.saveMyChannel(this, buildType(), channels.myChannel).blockingFirst();
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("is_edited", edited).putExtra("click_position", position));
        finish();
    }

    /**
     * Drags within "my" channels past the fixed ones.
     */
    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int drag = viewHolder instanceof IOnDragVHListener ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (source.getItemViewType() != target.getItemViewType() || target.getAdapterPosition() <= fixedCount) {
                return false;
            }
            ((TMNewsChannelAdapter) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            edited = true;
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder instanceof IOnDragVHListener && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                ((IOnDragVHListener) viewHolder).onItemSelected();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof IOnDragVHListener) {
                ((IOnDragVHListener) viewHolder).onItemFinish();
            }
            super.clearView(recyclerView, viewHolder);
        }
    }
}
