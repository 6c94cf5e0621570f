/*
 * Shows a ranking list in a RecyclerView. Each row has a name, two counts and a score, and is
 * styled by its rank. The first row gets a special background and a visible divider. The first
 * three rows get their own rank icons, and all other rows share one icon. addList replaces the
 * whole list and redraws it.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BangList;

import java.util.ArrayList;
import java.util.List;

/*****
 * 政务号 政务指数 数据排行 适配器
 */

public class PoliticaListAdapter extends RecyclerView.Adapter<PoliticaListAdapter.PoliticListViewHolder> {

    private List<BangList> bangLists = new ArrayList<>();

    @NonNull
    @Override
    public PoliticaListAdapter.PoliticListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoliticaListAdapter.PoliticListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_politic_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PoliticListViewHolder holder, int position) {
        BangList bangList = bangLists.get(position);
        // totalNum is shown in tvReplyNum and replyNum in tvTimelyLv. score is set as text
        // directly, without any conversion.
        holder.tvTitle.setText(bangList.matrix_name);
        holder.tvReplyNum.setText(String.valueOf(bangList.totalNum));
        holder.tvTimelyLv.setText(String.valueOf(bangList.replyNum));
        holder.tvScore.setText(bangList.score);
        // Only position 0 gets the top background and a visible divider line. Every row sets both
        // the background and the divider, so a holder recycled from the first row is reset
        // correctly.
        if (position > 0) {
            Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ic_matrix_politic_list_item_bg);
            holder.constrainMain.setBackground(drawable);
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.constrainMain.setBackgroundResource(R.mipmap.image_matrix_politic_list_top1_bg);
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // Positions 0, 1 and 2 get the top1, top2 and top3 icons. For example, position 5 gets the
        // shared generic icon.
        if(position==0){
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top1);
        }else if(position == 1){
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top2);
        }else if(position == 2){
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top3);
        }else{
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top);
        }
    }

    @Override
    public int getItemCount() {
        return this.bangLists.size();
    }

    /**
     * Clears the list and then copies all of items into it, so each call replaces the rows and
     * does not append.
     */
    public void addList(List<BangList> items) {
        this.bangLists.clear();
        this.bangLists.addAll(items);
        notifyDataSetChanged();
    }

    class PoliticListViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout constrainMain;
        private ImageView imageIcon;
        private View viewLine;
        private TextView tvTitle;
        private TextView tvReplyNum;
        private TextView tvReplyLv;
        private TextView tvTimelyLv;
        private TextView tvScore;

        public PoliticListViewHolder(@NonNull View itemView) {
            super(itemView);
            constrainMain = itemView.findViewById(R.id.constrain_main);
            imageIcon = itemView.findViewById(R.id.image_icon);
            viewLine = itemView.findViewById(R.id.view_line);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvReplyNum = itemView.findViewById(R.id.tv_reply_num);
            tvTimelyLv = itemView.findViewById(R.id.tv_timely_lv);
            tvScore = itemView.findViewById(R.id.tv_score);

        }
    }
}
