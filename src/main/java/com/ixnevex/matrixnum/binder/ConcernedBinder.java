/*
 * Renders one list row that holds a horizontal, nested RecyclerView of Matrixlist entries taken
 * from a MatixDataBean, plus a more link that opens ConcerMoreActivity. onCreateViewHolder builds
 * the holder, and the holder wires the layout manager, adapter and click listener once.
 * onBindViewHolder passes data on only when it differs from what the holder last received. Each
 * holder keeps its own copy of the last bound list as the state for that comparison.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.ConcernedAdapter;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ConcernedBinder extends ItemViewBinder<MatixDataBean, ConcernedBinder.ConcernedViewHolder> {


    @Override
    protected ConcernedViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ConcernedViewHolder(inflater.inflate(R.layout.matrix_item_concerned, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ConcernedViewHolder viewHolder, @NonNull MatixDataBean item) {
        //数据进行更新；否则直接不更新；
        if (!viewHolder.matrixlists.equals(item.matrix_list)) {
            // List.equals compares element by element, so binding the same contents again skips
            // the adapter. The holder keeps a copy of the elements rather than the item's list
            // itself, so later checks compare against what was last bound. matrix_list must not be
            // null, because addAll throws on null.
            viewHolder.matrixlists.clear();
            viewHolder.matrixlists.addAll(item.matrix_list);
            viewHolder.concernedAdapter.addList(item.matrix_list);
        }
    }


    class ConcernedViewHolder extends RecyclerView.ViewHolder {
        private TextView more_text;
        private RecyclerView recyclerView;
        private ConcernedAdapter concernedAdapter;
        private List<Matrixlist> matrixlists=new ArrayList<>();

        public ConcernedViewHolder(@NonNull View itemView) {
            super(itemView);
            more_text=itemView.findViewById(R.id.more_text);
            recyclerView=itemView.findViewById(R.id.concerned_recycler);
            more_text.setTextColor(Config.getInstance().getThemeColor());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
            // The horizontal orientation makes the nested entries scroll sideways within this
            // single row.
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);

            concernedAdapter=new ConcernedAdapter();
            recyclerView.setAdapter(concernedAdapter);
            more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(itemView.getContext(), ConcerMoreActivity.class);
                    // This is the same view_type 0 extra that MatrixTitleBinder sends for its
                    // recommend style.
                    intent.putExtra("view_type",0);
                    itemView.getContext().startActivity(intent);
                }
            });

        }
    }



}
