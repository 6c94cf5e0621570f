/*
 * Shows two editable channel lists in one RecyclerView, in the order header, the user's channels,
 * header, the other channels. Each adapter position maps to a list index by subtracting the header
 * rows before it. A tap moves a channel to the end of the other list. A long press hands the row
 * to the ItemTouchHelper, whose ItemDragHelperCallback calls onItemMove while dragging and
 * onEditComplete when the drag ends.
 */
package com.pelbelio.news.mobile.live_xm.chanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;

import java.util.Collections;
import java.util.List;

/**
 * The channel grid: a header, the user's channels (dragged to reorder after a long press, a tap
 * gives one back), a header and the other channels (a tap adds one). Each finished edit is
 * reported to the listener.
 */
public class VideoChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ItemDragHelperCallback lets only TYPE_MY rows be dragged or dropped on.
     */
    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private final Context context;
    private final ItemTouchHelper itemTouchHelper;
    /**
     * Both lists are held as passed in, so move and onItemMove change the caller's own lists.
     */
    private final List<VideoCategory> myChannels;
    private final List<VideoCategory> otherChannels;
    private OnChannelListener listener;

    public VideoChannelAdapter(Context context, ItemTouchHelper helper, List<VideoCategory> myChannels,
                               List<VideoCategory> otherChannels) {
        this.context = context;
        this.itemTouchHelper = helper;
        this.myChannels = myChannels;
        this.otherChannels = otherChannels;
    }

    public void setOnMyChannelItemClickListener(OnChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 user channels, 0 is the header, 1 to 3 are the channels, 4 is the second header
        // and 5 onward are the other channels.
        if (position == 0) {
            return TYPE_MY_HEADER;
        } else if (position <= myChannels.size()) {
            return TYPE_MY;
        } else if (position == myChannels.size() + 1) {
            return TYPE_OTHER_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the headers, so both lists empty still gives 2.
        return myChannels.size() + otherChannels.size() + 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both channel types share one item layout and both header types share the header layout;
        // onBindViewHolder tells them apart by text.
        View view = LayoutInflater.from(context).inflate(viewType == TYPE_MY || viewType == TYPE_OTHER
                ? R.layout.live_xm_channel_item : R.layout.live_xm_channel_header, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is made.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_MY) {
            view.setOnLongClickListener(v -> {
                // Drags start only here, since the callback returns false from
                // isLongPressDragEnabled.
                itemTouchHelper.startDrag(holder);
                return true;
            });
            // The position is read at click time, so it stays right after earlier moves, and the
            // -1 skips the header; a holder with no position gives a negative index, which move
            // ignores.
            view.setOnClickListener(v -> move(myChannels, otherChannels, holder.getAdapterPosition() - 1));
        } else if (viewType == TYPE_OTHER) {
            // With 3 user channels, a tap on position 6 gives index 6 - 3 - 2 = 1 in
            // otherChannels.
            view.setOnClickListener(v -> move(otherChannels, myChannels, holder.getAdapterPosition() - myChannels.size() - 2));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.channel_name);
        int type = getItemViewType(position);
        if (type == TYPE_MY_HEADER) {
            text.setText(R.string.biz_lieve_xm_channel_mine);
        } else if (type == TYPE_OTHER_HEADER) {
            text.setText(R.string.biz_lieve_xm_channel_more);
        } else if (type == TYPE_MY) {
            // position - 1 skips the first header.
            text.setText(myChannels.get(position - 1).getPlate_name());
        } else {
            text.setText(otherChannels.get(position - myChannels.size() - 2).getPlate_name());
        }
    }

    /**
     * Moves the channel at index in from to the end of to.
     */
    private void move(List<VideoCategory> from, List<VideoCategory> to, int index) {
        // the user keeps at least one channel
        if (index < 0 || index >= from.size() || (from == myChannels && from.size() == 1)) {
            // An index outside from, or a tap on the only user channel, changes nothing and
            // reports no edit.
            return;
        }
        to.add(from.remove(index));
        // A full refresh is needed because both sections and the second header shift.
        notifyDataSetChanged();
        // Tap edits are reported at once; drags are reported from clearView instead.
        onEditComplete();
    }

    /**
     * Moves one of the user's channels from one grid position to another.
     */
    void onItemMove(int fromPosition, int toPosition) {
        // Grid positions are list index + 1 because of the header; dragging from 3 to 1 removes
        // index 2 and inserts it at 0. The callback calls this only when the target is a user
        // channel, and only user channels can be dragged.
        myChannels.add(toPosition - 1, myChannels.remove(fromPosition - 1));
        // Only this move is reported, so RecyclerView animates the swap during the drag.
        notifyItemMoved(fromPosition, toPosition);
    }

    void onEditComplete() {
        // With no listener set, edits are still made but nothing is told.
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Fires after each tap move and at the end of each drag, even a drag that moved nothing.
     */
    public interface OnChannelListener {
        void onComplete();
    }
}
