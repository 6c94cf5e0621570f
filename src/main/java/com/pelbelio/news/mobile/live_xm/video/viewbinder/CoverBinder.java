/*
 * Base binder for rows made of a cover image, a title and a time. Subclasses say where each of the
 * three comes from and what a tap opens. The holder looks up the three views once, and each bind
 * fills them and sets the tap for the item now in the row.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row drawn in a cover layout (its cover, title and time): a tap opens the item.
 */
public abstract class CoverBinder<T> extends ItemViewBinder<T, CoverBinder.Holder> {
    /**
     * Layout inflated for every row; it must contain video_title, video_time and image_cover.
     */
    private final int layoutId;

    protected CoverBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching to parent; the RecyclerView attaches it.
        return new Holder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull T item) {
        holder.title.setText(title(item));
        holder.time.setText(time(item));
        // Glide ties the load to the row's view and replaces any earlier load into the same cover
        // view when the row is reused.
        Glide.with(holder.itemView).load(cover(item)).into(holder.cover);
        // Set again on each bind, so a reused row opens the item it now shows.
        holder.itemView.setOnClickListener(v -> open(v.getContext(), item));
    }

    protected abstract String title(T item);

    protected abstract String time(T item);

    protected abstract String cover(T item);

    protected abstract void open(Context context, T item);

    /**
     * Holds the three views found once in the inflated layout.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final ImageView cover;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_title);
            time = itemView.findViewById(R.id.video_time);
            cover = itemView.findViewById(R.id.image_cover);
        }
    }
}
