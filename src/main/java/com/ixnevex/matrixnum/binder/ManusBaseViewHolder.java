/*
 * Shows one manuscript row from a ManusItems and routes its actions: title, time, a type label, a
 * review-state label, a destination label and three action buttons. The caller must assign
 * manusItems before calling setView. Every click listener reads manusItems at click time, so
 * rebinding means replacing the field and calling setView again. setView picks labels and
 * visibility first from type and then from status, and the text it leaves on the edit button later
 * decides where that button's click goes.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.config.callBack.OnItemListener;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.ui.dialog.ContentStateDialog;
import com.ixnevex.matrixnum.utils.JumpUtils;

public class ManusBaseViewHolder extends RecyclerView.ViewHolder {

    private TextView manuscritTitle, tvMenuscriptState, manuscriptTime, manuscriptType, tvManuscriptDelet, tvManuscriptEdit, tvWhereState,tvManuscriptScan;
    public ManusItems manusItems;
    /**
     * Created on first use by either the reason button or the scan button, then reused by both.
     */
    private ContentStateDialog dialog ;

    /**
     * Every status branch sets the visibility of both action buttons, so a recycled row never
     * keeps buttons that were shown for its previous item.
     */
    public void setView(){
        manuscritTitle.setText(manusItems.title);
        manuscriptTime.setText(manusItems.create_time);

        Context context=itemView.getContext();
        // 类型：2 图集、4 视频、10 派客、11 问答、12 申诉，其余为文章
        if (manusItems.type == 2 ){//图集
            manuscriptType.setText(context.getResources().getString(R.string.matrix_like_img_album));
            tvManuscriptEdit.setText(context.getResources().getString(R.string.matrix_like_edit_txt));
        } else if (manusItems.type == 4 || manusItems.type == 10){//4.视频  10.派客
            manuscriptType.setText(manusItems.type==4?context.getResources().getString(R.string.matrix_like_video_txt):context.getResources().getString(R.string.matrix_like_paike_txt));
            tvManuscriptEdit.setText(context.getResources().getString(R.string.matrix_like_edit_txt));
        } else if (manusItems.type == 11) {//问答
            manuscriptType.setText(context.getResources().getString(R.string.matrix_like_quastion_txt));
            // Only type 11 replaces the edit label. Status 1 gets the answer text and any other
            // status gets the modify-answer text, and either one sends the edit click to
            // ReplyQuestionActivity.
            if(manusItems.status==1){//待回复
                tvManuscriptEdit.setText(context.getResources().getString(R.string.matrix_like_anser_txt));
            }else {//已回复
                tvManuscriptEdit.setText(context.getResources().getString(R.string.matrix_like_anser_modify));
            }
        } else if (manusItems.type == 12) {//申诉稿件
            manuscriptType.setText(context.getResources().getString(R.string.matrix_like_manuscript_txt));
            tvManuscriptEdit.setText(context.getResources().getString(R.string.matrix_like_edit_txt));
        }else {
            manuscriptType.setText(context.getResources().getString(R.string.matrix_like_artical_txt));
            tvManuscriptEdit.setText(context.getResources().getString(R.string.matrix_like_edit_txt));
        }

        //稿件审核状态，可用的值为 1：等待审核、2：审核通过、3：审核不通过,10草稿
        if (manusItems.status == 1) {
            tvMenuscriptState.setText(context.getResources().getString(R.string.matrix_like_wait_check));
            tvMenuscriptState.setTextColor(Color.parseColor("#F59A23"));
            tvManuscriptDelet.setVisibility(View.GONE);
            // A pending item cannot be edited unless it is a question, which stays answerable
            // while it waits. For example, type 11 with status 1 shows the button, while type 4
            // with status 1 hides it.
            if(manusItems.type == 11 ){//问答类型
                tvManuscriptEdit.setVisibility(View.VISIBLE);
            }else {
                tvManuscriptEdit.setVisibility(View.GONE);
            }
        } else if (manusItems.status == 2) {
            tvMenuscriptState.setTextColor(Color.parseColor("#03BF16"));
            tvManuscriptDelet.setVisibility(View.GONE);
            tvManuscriptEdit.setVisibility(View.GONE);
            // state is checked only when status is 2, and it chooses between the listed label and
            // the passed label.
            if (manusItems.state == 1) {//已上架
                tvMenuscriptState.setText(context.getResources().getString(R.string.matrix_like_manuscript_listed));
            } else {//通过
                tvMenuscriptState.setText(context.getResources().getString(R.string.matrix_like_manuscript_pass));
            }
        } else if (manusItems.status == 3) {//不通过
            tvMenuscriptState.setText(context.getResources().getString(R.string.matrix_like_not_pass));
            // For a rejected item the left button is relabelled as see-reason, and its click opens
            // the reason dialog instead of deleting.
            tvManuscriptDelet.setText(context.getResources().getString(R.string.matrix_like_see_reason));
            tvMenuscriptState.setTextColor(Color.parseColor("#F31808"));
            tvManuscriptDelet.setTextColor(Color.parseColor("#02A7F0"));
            tvManuscriptEdit.setVisibility(View.VISIBLE);
            tvManuscriptDelet.setVisibility(View.VISIBLE);
            tvManuscriptDelet.setBackground(itemView.getResources().getDrawable(R.drawable.matrix_manuscript_reson_bg));
        } else { //10草稿
            tvMenuscriptState.setText(context.getResources().getString(R.string.matrix_like_manuscript_draft));
            tvManuscriptDelet.setText(context.getResources().getString(R.string.matrix_like_manuscript_delete));
            tvMenuscriptState.setTextColor(Color.parseColor("#AAAAAA"));
            tvManuscriptDelet.setTextColor(Color.parseColor("#F31808"));
            tvManuscriptDelet.setVisibility(View.VISIBLE);
            tvManuscriptEdit.setVisibility(View.VISIBLE);
            tvManuscriptDelet.setBackground(itemView.getResources().getDrawable(R.drawable.matrix_manuscript_delet_bg));
        }


        // The destination text is shown unchanged. Its color is chosen by an exact match against
        // the localized create and push strings, and any other wording gets the third color.
        if(!TextUtils.isEmpty(manusItems.destination)){
            tvWhereState.setText(manusItems.destination);
            //按去向文案区分颜色：待发布、推送中、其余为推送成功
            if(context.getResources().getString(R.string.matrix_like_manuscript_create).equals(manusItems.destination)){
                tvWhereState.setTextColor(Color.parseColor("#AAAAAA"));
            }else if (context.getResources().getString(R.string.matrix_like_manuscript_push).equals(manusItems.destination)){
                tvWhereState.setTextColor(Color.parseColor("#F59A23"));
            }else {
                tvWhereState.setTextColor(Color.parseColor("#03BF16"));
            }
            tvWhereState.setVisibility(View.VISIBLE);
        }else {
            tvWhereState.setVisibility(View.GONE);
        }

        // The scan button appears only when there is a destination note to show.
        if(!TextUtils.isEmpty(manusItems.destinationNote)){
            tvManuscriptScan.setVisibility(View.VISIBLE);
        }else {
            tvManuscriptScan.setVisibility(View.GONE);
        }
    }

    public ManusBaseViewHolder(@NonNull View itemView, OnItemListener listener) {
        super(itemView);
        manuscritTitle = itemView.findViewById(R.id.manuscrit_title);
        tvMenuscriptState = itemView.findViewById(R.id.tv_menuscript_state);
        manuscriptTime = itemView.findViewById(R.id.manuscript_time);
        manuscriptType = itemView.findViewById(R.id.manuscript_type);
        tvManuscriptDelet = itemView.findViewById(R.id.tv_manuscript_delet);
        tvManuscriptEdit = itemView.findViewById(R.id.tv_manuscript_edit);
        tvWhereState = itemView.findViewById(R.id.tv_where_state);
        tvManuscriptScan=itemView.findViewById(R.id.tv_manuscript_scan);

        // The layout must give the edit button a GradientDrawable background, because the cast
        // throws otherwise. The recolor runs once per holder, not on every bind.
        GradientDrawable gradientDrawable = (GradientDrawable) tvManuscriptEdit.getBackground();
        gradientDrawable.setColor(Color.parseColor("#02A7F0"));
        tvManuscriptEdit.setBackground(gradientDrawable);

        // Every status except 10 opens the details view through JumpUtils, which receives the
        // whole item.
        itemView.setOnClickListener(view -> {
            //草稿不可点击
            if(manusItems.status != 10){
                JumpUtils.navigate2Details(itemView.getContext(), manusItems);
            }
        });

        tvManuscriptDelet.setOnClickListener(view -> {
            // This follows setView's labels. Status 3 shows the rejection reason in the dialog
            // with mode 1, using an empty string when reason is null or empty. Any other status is
            // treated as delete and sends content_id and type to the listener; with a null
            // listener the click does nothing.
            if (manusItems.status == 3) {//不通过
                if(dialog==null){
                    dialog =new ContentStateDialog();
                }
                String note = "";
                if (!TextUtils.isEmpty(manusItems.reason)) note = manusItems.reason;
                dialog.showDialog(note, view.getContext(),1);

            } else {//草稿 是删除
                if (listener != null) {
                    listener.onItemDeletListener(manusItems.content_id,manusItems.type);
                }
            }
        });

        tvManuscriptEdit.setOnClickListener(view -> {
            // The click is dispatched on the label setView chose. The edit string opens the
            // editor, and any other label opens ReplyQuestionActivity with content_id passed as
            // qa_id.
            String editTxt = tvManuscriptEdit.getText().toString();
            if (view.getContext().getResources().getString(R.string.matrix_like_edit_txt).equals(editTxt)) {
                JumpUtils.navigateEdit(view.getContext(), manusItems);
            } else {
                //回复问题
                Intent intent = new Intent(view.getContext(), ReplyQuestionActivity.class);
                intent.putExtra("qa_id", manusItems.content_id);
                view.getContext().startActivity(intent);
            }
        });

        tvManuscriptScan.setOnClickListener(v->{
            if(dialog==null){
                dialog =new ContentStateDialog();
            }
            String note = "";
            // The note is filled only when both destination and destinationNote are non-empty;
            // otherwise the dialog gets an empty string, in mode 2.
            if (!TextUtils.isEmpty(manusItems.destination) && !TextUtils.isEmpty(manusItems.destinationNote)) note+=manusItems.destinationNote;
            dialog.showDialog(note, v.getContext(),2);
        });
    }
}
