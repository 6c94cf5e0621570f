/*
 * Binds a TitleData to a section header row: the plate name as the title, a marker view in the
 * theme color, and a more link whose visibility and target depend on the item's style.
 * onBindViewHolder stores the bound item on the holder, so the click listener wired once in the
 * constructor reads the current style when tapped.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.TitleData;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.HotClassActivity;

import me.drakeet.multitype.ItemViewBinder;

public class MatrixTitleBinder extends ItemViewBinder<TitleData, MatrixTitleBinder.TitleHolder> {

    @Override
    protected TitleHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TitleHolder(inflater.inflate(R.layout.matrix_item_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(TitleHolder holder, TitleData item) {
        holder.bean = item;
        holder.text_title.setText(item.getPlate_name());
        // Only the list style hides the more link. Any other style, including null, shows it.
        if ("list".equals(item.getStyle())) {
            holder.text_more.setVisibility(View.GONE);
        } else {
            holder.text_more.setVisibility(View.VISIBLE);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView text_title;
        private TextView text_more;
        private View image_view;
        private TitleData bean;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            text_title = itemView.findViewById(R.id.text_title);
            text_more = itemView.findViewById(R.id.text_more);
            image_view = itemView.findViewById(R.id.image_view);
            // The theme color is read once per holder, when the holder is created.
            image_view.setBackgroundColor(Config.getInstance().getThemeColor());
            text_more.setOnClickListener(v -> {
                // The recommend style opens ConcerMoreActivity with view_type 0 and the field
                // style opens HotClassActivity. Any other style leaves the link visible, but
                // tapping it does nothing.
                if ("recommend".equals(bean.getStyle())) {
                    Intent intent = new Intent(itemView.getContext(), ConcerMoreActivity.class);
                    intent.putExtra("view_type", 0);
                    itemView.getContext().startActivity(intent);
                } else if ("field".equals(bean.getStyle())) {
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), HotClassActivity.class));
                }
            });
        }
    }
}
