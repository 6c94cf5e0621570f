/*
 * Binds one image-text post of a live into a MultiType row. onBindViewHolder fills the author
 * line, the merged text of the post's type-1 blocks and a delete button that passes the post to
 * the GraphicCallBack. It then calls bindMedia, which subclasses override to fill the image or
 * video view, using firstOf to pick an address from the post's blocks.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import me.drakeet.multitype.ItemViewBinder;

/**
 * An image-text post of a live with text only: its author's name (else the host's, "mz"), the text
 * blocks, and a delete button that hands the post to the screen.
 */
public class LiveImg0Adapter extends ItemViewBinder<GraphicInfo, LiveImg0Adapter.Holder> {
    private final GraphicCallBack graphicCallBack;
    private final String mz;

    public LiveImg0Adapter(GraphicCallBack graphicCallBack, String mz) {
        this.graphicCallBack = graphicCallBack;
        this.mz = mz;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.live_xm_item_graphic, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull GraphicInfo item) {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to mz.
        holder.author.setText(TextUtils.isEmpty(item.username) ? mz : item.username);
        StringBuilder text = new StringBuilder();
        for (GraphicInfo.ContentBean content : item.getContent()) {
            // Only type-1 blocks add text; each block's lines are joined with newlines and one
            // more newline ends the block, e.g. blocks ["a","b"] and ["c"] give "a\nb\nc\n", which
            // the trim below turns into "a\nb\nc".
            if (content.getType() == 1) {
                text.append(TextUtils.join("\n", content.getContent())).append('\n');
            }
        }
        holder.text.setText(text.toString().trim());
        holder.delete.setOnClickListener(v -> graphicCallBack.onDelete(item));
        bindMedia(holder, item);
    }

    /**
     * The first block of one of the given types, or null.
     */
    static String firstOf(GraphicInfo item, int... types) {
        // Blocks are scanned in order and the types are checked inside each block, so the earliest
        // matching block wins whatever the order of types: with 3, 4 a type-4 block ahead of a
        // type-3 block is the one returned.
        for (GraphicInfo.ContentBean content : item.getContent()) {
            for (int type : types) {
                if (content.getType() == type) {
                    return content.getContent().get(0);
                }
            }
        }
        return null;
    }

    /**
     * Left empty, so a text-only post keeps the image and video views as the layout inflates them.
     */
    protected void bindMedia(Holder holder, GraphicInfo item) {
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView text;
        final View delete;
        final ImageView image;
        final StandardGSYVideoPlayer video;

        Holder(View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.graphic_author);
            text = itemView.findViewById(R.id.graphic_text);
            delete = itemView.findViewById(R.id.graphic_delete);
            image = itemView.findViewById(R.id.graphic_image);
            video = itemView.findViewById(R.id.graphic_video);
        }
    }
}
