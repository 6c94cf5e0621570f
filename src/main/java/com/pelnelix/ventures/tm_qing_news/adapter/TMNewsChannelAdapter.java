/*
 * Drives a grid channel editor with two sections: the user's channels and other channels, each
 * preceded by a header row. Both lists are passed in by the caller and changed in place by every
 * move, so the caller sees the new membership and order. Edit mode is entered from the header
 * button or by a long press on a channel. In edit mode, taps move channels between the sections,
 * and a drag, which the ItemTouchHelper reports through onItemMove, reorders the user's channels.
 * Outside edit mode, a tap reports the channel's index to OnChannelListener.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.chanel.IOnDragVHListener;
import com.pelnelix.ventures.tm_qing_news.common.chanel.IOnItemMoveListener;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.List;

public class TMNewsChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IOnItemMoveListener {
    /**
     * ANIM_TIME is the delay, in milliseconds, before the delayed move path notifies the list.
     * SPACE_TIME is how long, in milliseconds, after touch-down a move must come before a drag
     * starts.
     */
    private static final long ANIM_TIME = 360;
    private static final long SPACE_TIME = 100;

    // 我的频道之前的Header数量
    private static final int COUNT_PRE_MY_HEADER = 1;
    // 其他频道之前的Header数量（我的频道Header + 其他频道Header）
    private static final int COUNT_PRE_OTHER_HEADER = 2;

    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private LayoutInflater mInflater;

    private List<PCategory.Category> mMyChannelItems, mOtherChannelItems;

    /**
     * First adapter position that may be edited; lower positions are the header and the fixed
     * channels. For example, a fixSize of 2 gives 3, so positions 1 and 2, the first two user
     * channels, stay locked.
     */
    private int mFixIndex;

    /**
     * One flag shared by all holders; each listener reads it when its event happens, not when the
     * holder is created.
     */
    private boolean isEditMode;
    /**
     * Time of the current touch's ACTION_DOWN; reset to 0 on up or cancel.
     */
    private long startTime;

    private ItemTouchHelper mItemTouchHelper;

    private OnChannelListener channelListener;

    private Handler delayHandler = new Handler();

    /**
     * Read once at construction and applied to the header's edit button and its left marker.
     */
    private int themeColor;

    public TMNewsChannelAdapter(Context mContext, ItemTouchHelper helper, List<PCategory.Category> mMyChannelItems,
                                List<PCategory.Category> mOtherChannelItems, int fixSize) {

        this.mInflater = LayoutInflater.from(mContext);
        this.mItemTouchHelper = helper;

        this.mMyChannelItems = mMyChannelItems;
        this.mOtherChannelItems = mOtherChannelItems;
        this.mFixIndex = fixSize + 1;//含“我的”频道头部

        this.themeColor = ServerConfig.getThemeColor(mContext);
    }

    private boolean canEditItem(int position) {
        return position >= mFixIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map as follows: 0 is the user header, 1 to size are the user's channels,
        // size+1 is the other header, and the rest are other channels. For example, with 3 user
        // channels, 1–3 are channels, 4 is the other header and 5 onward are other channels.
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position == mMyChannelItems.size() + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        } else if (position > 0 && position < mMyChannelItems.size() + 1) {
            return TYPE_MY;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        // Listeners are attached once per holder here. Each one reads getAdapterPosition at event
        // time, so it stays correct after rows move.
        switch (viewType) {
            case TYPE_MY_CHANNEL_HEADER:
                view = mInflater.inflate(R.layout.item_tm_qing_news_channel_my_header, parent, false);
                final MyChannelHeaderViewHolder mcHeaderHolder = new MyChannelHeaderViewHolder(view);
                mcHeaderHolder.tvBtnEdit.setTextColor(themeColor);
                mcHeaderHolder.titleLeft.setBackgroundColor(themeColor);
                // The same button both enters and leaves edit mode and swaps its label. onComplete
                // fires only when leaving edit mode.
                mcHeaderHolder.tvBtnEdit.setOnClickListener(view1 -> {
                    if (!isEditMode) {
                        startEditMode((RecyclerView) parent);
                        mcHeaderHolder.tvBtnEdit.setText(mcHeaderHolder.itemView.getResources().getString(R.string.tm_qing_news_my_complete));
                    } else {
                        cancelEditMode((RecyclerView) parent);
                        mcHeaderHolder.tvBtnEdit.setText(mcHeaderHolder.itemView.getResources().getString(R.string.tm_qing_news_my_manage));
                        if (channelListener!=null){
                            channelListener.onComplete();
                        }
                    }
                });
                return mcHeaderHolder;
            case TYPE_MY:
                view = mInflater.inflate(R.layout.item_tm_qing_news_chanel, parent, false);
                final MyViewHolder myHolder = new MyViewHolder(view);
                // In edit mode, a tap on an editable channel moves it to the other section, unless
                // it is the only channel left. Outside edit mode, the header offset is removed to
                // give the list index; for example, adapter position 2 reports channel 1.
                myHolder.textView.setOnClickListener(view1 -> {
                    int position = myHolder.getAdapterPosition();
                    if (isEditMode) {
                        if (canEditItem(position)) {//判断可不可以编辑，有可能有些栏目是不可编辑的
                            if (mMyChannelItems.size() <= 1) {
                                ToastUtils.showToast(myHolder.itemView.getContext(), myHolder.itemView.getResources().getString(R.string.tm_qing_news_channel_cannot_less_than_one));
                                return;
                            }
                            moveMyToOther(myHolder);
                        }
                    }
                    if (!isEditMode) {
                        if (channelListener != null) {
                            channelListener.onClickChannel(myHolder.getAdapterPosition() - COUNT_PRE_MY_HEADER);
                        }
                    }
                });
                // Returning true consumes the long press. The header label is changed directly
                // only when the first laid-out child is position 0, because the header may be
                // scrolled out of view.
                myHolder.textView.setOnLongClickListener(view1 -> {
                    if (!isEditMode) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        startEditMode(recyclerView);
                        View firstChild = recyclerView.getChildAt(0);
                        if(firstChild == recyclerView.getLayoutManager().findViewByPosition(0)){
                            ((TextView)firstChild.findViewById(R.id.tv_edit)).setText(myHolder.itemView.getResources().getString(R.string.tm_qing_news_my_complete));
                        }
                    }
                    return true;
                });
                // A drag starts only when the finger moves more than 100 ms after touch-down, and
                // only on editable channels. Returning false lets click and long-press handling
                // still run.
                myHolder.textView.setOnTouchListener((view12, motionEvent) -> {
                    int position = myHolder.getAdapterPosition();
                    if (isEditMode) {
                        if (canEditItem(position)) {//判断可不可以编辑，有可能有些栏目是不可编辑的
                            switch (MotionEventCompat.getActionMasked(motionEvent)) {
                                case MotionEvent.ACTION_DOWN:
                                    startTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    long intervalTime = System.currentTimeMillis() - startTime;
                                    if (intervalTime > SPACE_TIME) {
                                        mItemTouchHelper.startDrag(myHolder);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    startTime = 0;
                                    break;
                            }
                        }
                    }
                    return false;
                });
                return myHolder;
            case TYPE_OTHER_CHANNEL_HEADER:
                view = mInflater.inflate(R.layout.item_tm_qing_news_channel_other_header, parent, false);
                // The other-channel header binds no data, so a plain anonymous holder is enough.
                return new RecyclerView.ViewHolder(view) {
                };
            case TYPE_OTHER:
                view = mInflater.inflate(R.layout.item_tm_qing_news_chanel, parent, false);
                final OtherViewHolder otherHolder = new OtherViewHolder(view);
                // Outside edit mode, taps on other channels are ignored. In edit mode the channel
                // is appended to the user's section, and the checks below pick an immediate or a
                // delayed notification.
                otherHolder.textView.setOnClickListener(view1 -> {
                    if (!isEditMode) {
                        return;
                    }
                    RecyclerView recyclerView = (RecyclerView) parent;

                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    // Looks up the view of the last user channel and checks that it is currently a
                    // laid-out child of the list.
                    View targetView = lm.findViewByPosition(mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER);
                    if (recyclerView.indexOfChild(targetView) >= 0) {
                        // Before the move this equals the adapter position the added channel will
                        // take. For example, with 3 user channels it is 4, the slot the other
                        // header now occupies.
                        int lastPos = mMyChannelItems.size() - 1 + COUNT_PRE_OTHER_HEADER;
                        GridLayoutManager layoutManager = (GridLayoutManager) lm;
                        int spanCount = layoutManager.getSpanCount();
                        int position = otherHolder.getAdapterPosition();
                        // The delay is taken only when the tapped channel is the last visible item
                        // and not in the first column of its section. In that case lastPos minus
                        // one must also not fall at a column start. For example, with spanCount 4
                        // and 3 user channels: lastPos 4 becomes 3, 3 % 4 is not 0, so the delayed
                        // path runs.
                        if (position == layoutManager.findLastVisibleItemPosition()
                                && (position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER) % spanCount != 0) {
                            lastPos = lastPos - 1;
                            if (lastPos % spanCount != 0) {
                                // In the delayed move path the lists change at once, and
                                // notifyItemMoved is posted ANIM_TIME (360 ms) later.
                                moveOtherToMyWithDelay(otherHolder);
                                return;
                            }
                        }
                    }
                    // In every other case the lists change and the move is notified at once.
                    moveOtherToMy(otherHolder);
                });
                return otherHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            // Removes the single header ahead of the user's channels to get the list index.
            holder1.textView.setText(mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).plateName);
            // In edit mode, editable channels use the full color and show the edit icon, while
            // locked ones are dimmed and hide the icon with INVISIBLE, keeping its space. Outside
            // edit mode no icons show.
            if (isEditMode) {
                holder1.imgEdit.setVisibility(View.VISIBLE);
                if (canEditItem(position)) {
                    holder1.textView.setTextColor(Color.parseColor("#4B6E9F"));
                    holder1.imgEdit.setVisibility(View.VISIBLE);
                } else {
                    holder1.textView.setTextColor(Color.parseColor("#70333333"));
                    holder1.imgEdit.setVisibility(View.INVISIBLE);
                }
            } else {
                holder1.imgEdit.setVisibility(View.INVISIBLE);
                holder1.textView.setTextColor(Color.parseColor("#4B6E9F"));
            }
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder holder1 = (OtherViewHolder) holder;
            // Removes the user's channel count and both headers to index the other list.
            holder1.textView.setText(mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).plateName);
            holder1.imgEdit.setVisibility(View.INVISIBLE);
        } else if (holder instanceof MyChannelHeaderViewHolder) {
            MyChannelHeaderViewHolder holder1 = (MyChannelHeaderViewHolder) holder;
            if (isEditMode) {
                holder1.tvBtnEdit.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_my_complete));
            } else {
                holder1.tvBtnEdit.setText(holder1.itemView.getResources().getString(R.string.tm_qing_news_my_manage));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMyChannelItems.size() + mOtherChannelItems.size() + COUNT_PRE_OTHER_HEADER; // 这里加的2，是我的频道和其他频道的Header。
    }

    /**
     * The target position is computed after the removal, so it is the first other slot. For
     * example, with 3 user channels, tapping position 2 removes index 1, leaving 2, and the target
     * is 4: header 0, channels 1–2, other header 3, first other channel 4.
     */
    private void moveMyToOther(MyViewHolder myHolder) {
        int position = myHolder.getAdapterPosition();
        int beMovePos = position - COUNT_PRE_MY_HEADER;
        // Returns without change if the holder's position no longer falls inside the user's list.
        if (beMovePos > mMyChannelItems.size() - 1) {
            return;
        }
        PCategory.Category item = mMyChannelItems.get(beMovePos);
        mMyChannelItems.remove(beMovePos);
        mOtherChannelItems.add(0, item);
        notifyItemMoved(position, mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
    }

    private void moveOtherToMy(OtherViewHolder otherHolder) {
        final int position = processItemRemoveAdd(otherHolder);
        if (position == -1) {
            return;
        }
        // Computed after the append, so it is the slot of the new last user channel.
        notifyItemMoved(position, mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER);
    }

    private void moveOtherToMyWithDelay(final OtherViewHolder otherHolder) {
        final int position = processItemRemoveAdd(otherHolder);
        if (position == -1) {
            return;
        }
        delayHandler.postDelayed(() -> notifyItemMoved(position, mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER), ANIM_TIME);
    }

    /**
     * Shared by both move paths. It removes the item from the other list, appends it to the user's
     * list, and returns the original adapter position. It returns -1 when the position is outside
     * the other section; for example, a position of -1 gives a negative index.
     */
    private int processItemRemoveAdd(OtherViewHolder otherHolder) {
        int cPos = otherHolder.getAdapterPosition();
        int beMovePos = cPos - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;
        if (beMovePos > mOtherChannelItems.size() - 1 || beMovePos < 0) {
            return -1;
        }
        PCategory.Category item = mOtherChannelItems.get(beMovePos);
        mOtherChannelItems.remove(beMovePos);
        mMyChannelItems.add(item);
        return cPos;
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        PCategory.Category item = mMyChannelItems.get(starPos - COUNT_PRE_MY_HEADER);
        mMyChannelItems.remove(starPos - COUNT_PRE_MY_HEADER);
        mMyChannelItems.add(endPos - COUNT_PRE_MY_HEADER, item);
        notifyItemMoved(starPos, endPos);
    }

    /**
     * The full rebind makes every user-channel row redraw its icon and color, and the header its
     * label. The parent argument is not used.
     */
    private void startEditMode(RecyclerView parent) {
        isEditMode = true;
        notifyDataSetChanged();
    }

    private void cancelEditMode(RecyclerView parent) {
        isEditMode = false;
        notifyDataSetChanged();
    }

    /**
     * User-channel holder; the drag helper calls onItemSelected and onItemFinish to tint it while
     * it is dragged.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements IOnDragVHListener {
        private TextView textView;
        private android.widget.ImageView imgEdit;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            imgEdit = itemView.findViewById(R.id.img_edit);
        }

        @Override
        public void onItemSelected() {
            textView.setBackgroundColor(Color.parseColor("#C64238"));
        }

        @Override
        public void onItemFinish() {
            textView.setBackgroundColor(Color.parseColor("#EFEFEF"));
        }
    }

    static class OtherViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private android.widget.ImageView imgEdit;

        public OtherViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            imgEdit = itemView.findViewById(R.id.img_edit);
        }
    }

    static class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBtnEdit;
        private View titleLeft;

        public MyChannelHeaderViewHolder(View itemView) {
            super(itemView);
            tvBtnEdit = itemView.findViewById(R.id.tv_edit);
            titleLeft = itemView.findViewById(R.id.title_left);
        }
    }

    /**
     * May be left null; each place the listener is called checks for null first.
     */
    public void setOnMyChannelItemClickListener(OnChannelListener listener) {
        this.channelListener = listener;
    }

    public interface OnChannelListener {
        void onClickChannel(int position);

        void onComplete();
    }
}
