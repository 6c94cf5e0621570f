/*
 * Binds an Information item to a profile-style row with a picture, a name, a description and a
 * themed button, in a multitype RecyclerView list. onCreateViewHolder inflates the layout. The
 * ViewHolder constructor styles the button and makes the whole row navigate to the held item, and
 * bind fills the texts and loads the picture. bind must store the item because the row listener
 * reads it when tapped.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;
import me.bravanex.android.devkit.QuickDrawable;
import me.bravanex.android.devkit.utils.SizeUtils;

public class LeaderBinder extends ItemViewBinder<Information, LeaderBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.tm_qing_news_binder_leader, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imvPic;
        private final TextView tvInfoName;
        private final TextView tvInfoDescription;
        private Information item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            imvPic = itemView.findViewById(R.id.head_pic);
            tvInfoName = itemView.findViewById(R.id.info_name);
            tvInfoDescription = itemView.findViewById(R.id.info_description);
            // The button is not kept as a field. It is styled once here with a rounded background
            // in the theme color, its 15 dp corners converted to pixels, and bind never touches
            // it.
            TextView tv = itemView.findViewById(R.id.tv_btn);
            int color = ServerConfig.getThemeColor(context);
            tv.setBackground(new QuickDrawable().corner(SizeUtils.dp2px(context, 15f)).color(color)
                    .build());
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }

        void bind(Information item) {
            this.item = item;

            tvInfoName.setText(item.informationTitle);
            tvInfoDescription.setText(item.intro);
            String picUrl = null;
            // Only the first comma-separated URL is used. split drops trailing empty strings, so a
            // thumbnail made only of commas gives an empty array; picUrl then stays null and Glide
            // shows the default image.
            String[] thumbnails = item.thumbnail.split(",");
            if (thumbnails.length > 0) {
                picUrl = thumbnails[0];
            }
            // The Glide request is tied to the item view, and the default image serves as both the
            // placeholder and the error drawable.
            Glide.with(itemView)
                    .load(picUrl)
                    .apply(new RequestOptions()
                            .placeholder(HostDrawable.getItemDefaultImg())
                            .error(HostDrawable.getItemDefaultImg()))
                    .into(imvPic);
        }
    }
}
