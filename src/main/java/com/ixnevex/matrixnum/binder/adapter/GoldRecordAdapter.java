/*
 * Shows one kind of gold record from a list handed in by the caller; each row has a title, a
 * creation time and a signed amount. The kind fixed at construction picks the same sign for every
 * row.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.WithDrawResp;

import java.util.List;

/**
 * Gold records of one kind ("shouyi" earnings, "tixian" withdrawals, "jinbi" gold): title, time
 * and the amount, paid out for withdrawals.
 */
public class GoldRecordAdapter extends RecyclerView.Adapter<GoldRecordAdapter.ViewHolder> {
    private final List<WithDrawResp.DataBean.ListBean> records;
    /**
     * Compared only with "tixian"; any other value, null included, gives the "+" sign.
     */
    private final String kind;

    public GoldRecordAdapter(List<WithDrawResp.DataBean.ListBean> records, String kind) {
        this.records = records;
        this.kind = kind;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_gold_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WithDrawResp.DataBean.ListBean record = records.get(position);
        holder.tvTitle.setText(record.title);
        holder.tvTime.setText(record.create_time);
        // The sign comes from the adapter's kind and not from the record. With kind "tixian" and
        // coin 30 the row reads "-30"; with kind "shouyi" the same record reads "+30".
        holder.tvCoin.setText(("tixian".equals(kind) ? "-" : "+") + record.coin);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvCoin;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            // The amount is written into the view with the id tv_money.
            tvCoin = itemView.findViewById(R.id.tv_money);
        }
    }
}
