/*
 * Lets the user answer a question item. onCreate reads qa_id and loads the question, its first
 * image, any existing answer and its tags; the push button sends the typed answer with the
 * selected tag ids. The tag picker shares respList with the horizontal tag list and returns
 * through onActivityResult. A successful reply posts EventRefresh and EventManusRefresh and closes
 * the screen.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.ManuscriptQaInfo;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReplyQuestionActivity extends BaseActivity {

    private TextView tvQuestion, tvPush;
    private EditText editAnswer;
    private ImageView imageThumbnail;
    /**
     * Starts as the qa_id extra, 0 if absent, and is replaced by the id in the loaded info, which
     * postAnswer then tracks and sends.
     */
    private int qaId;
    private String question, answer, thumbnail;
    private Disposables disposables = new Disposables();
    private MDProgressDialog mdProgressDialog;
    /**
     * Selected tags, shared with itemAdapter and the tag screen; every change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<GroupResp> respList = new ArrayList<>();
    private TagItemAdapter itemAdapter;
    private TextView searchType;
    private RecyclerView recyclerType;
    private LinearLayout lineatTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_question);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));
        TextView textTitleQa = findViewById(R.id.text_title_qa);
        ImageView iv_back = findViewById(R.id.iv_back);
        tvPush = findViewById(R.id.tv_push);
        UITools.setImageColor(iv_back);
        UITools.setTitleColor(textTitleQa);
        UITools.setTitleColor(tvPush);
        iv_back.setOnClickListener(v -> finish());
        tvQuestion = findViewById(R.id.tv_question);
        editAnswer = findViewById(R.id.edit_answer);
        imageThumbnail = findViewById(R.id.image_thumbnail);
        lineatTag = findViewById(R.id.lineat_tag);
        searchType = findViewById(R.id.search_type);
        recyclerType = findViewById(R.id.recycler_type);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerType.setLayoutManager(manager);
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);

        qaId = getIntent().getIntExtra("qa_id", 0);
        mdProgressDialog = new MDProgressDialog(this);
        loadQaInfo();
        tvPush.setOnClickListener(v -> {
            String content = editAnswer.getText().toString().trim();
            // An empty or whitespace-only answer is refused before the progress dialog appears.
            if (TextUtils.isEmpty(content)) {
                UITools.toastShowLong(ReplyQuestionActivity.this, getResources().getString(R.string.matrix_like_the_content_no_empty));
                return;
            }
            mdProgressDialog.show();
            postAnswer(content);
        });
        lineatTag.setOnClickListener(v -> {
            Intent intent = new Intent(ReplyQuestionActivity.this, MatrixTagActivity.class);
            intent.putParcelableArrayListExtra("datas", respList);
            // The tag screen is opened with type 11 and answers with result code 11002.
            intent.putExtra("type", 11);
            startActivityForResult(intent, 11001);
        });
        itemAdapter.setOnItemClickListener(integer -> lineatTag.performClick());
    }

    /**
     * Fills the form only when the response has infos; a failed request shows the error and closes
     * the screen, since there is nothing to answer.
     */
    private void loadQaInfo() {
        Disposable disposable = Api.getInstance().service.getQaInfo(qaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.infos != null) {
                        setView(result.infos);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    UITools.toastShowLong(ReplyQuestionActivity.this, throwable.getMessage());
                    finish();
                });
        disposables.add(disposable);
    }

    private void setView(ManuscriptQaInfo.QaInfos infos) {
        question = infos.question;
        qaId = infos.id;
        // Only the first of several comma-separated images is shown: "a.jpg,b.jpg" gives "a.jpg".
        // A bare "," splits into no elements, so thumbnail keeps its earlier value.
        if (infos.img != null && infos.img.contains(",")) {
            String[] split = infos.img.split(",");
            if (split.length > 0) {
                thumbnail = split[0];
            }
        } else {
            thumbnail = infos.img;
        }
        answer = infos.answer;
        tvQuestion.setText(question);
        // An existing answer is put into the editor, so the user edits it instead of starting from
        // an empty field.
        editAnswer.setText(answer);
        GlideUtils.loadCornerImage(this,thumbnail,imageThumbnail);
        if( infos.tagList!=null && !infos.tagList.isEmpty()){
            respList.clear();
            respList.addAll(infos.tagList);
            // Loaded tags are marked checked and the empty hint is hidden, matching the state
            // after a tag pick.
            for (GroupResp resp : respList) {
                resp.isChecked = true;
            }
            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }
    }

    private void postAnswer(String content) {
        // The tracking call runs before the request, so it is recorded even when the reply fails.
        Track.senComment(qaId);
        // Joins tag ids with a trailing comma: ids 3 and 7 give "3,7,"; with no tags strIds stays
        // null.
        String strIds = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(strIds)){
                strIds = resp.id+",";
            }else{
                strIds+= resp.id+",";
            }
        }
        Disposable disposable = Api.getInstance().service.replyAnswer(qaId, content,strIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UITools.toastShowLong(ReplyQuestionActivity.this, getResources().getString(R.string.matrix_like_upload_success));
                    mdProgressDialog.dismiss();
                    EventBus.getDefault().post(new EventRefresh());
                    EventBus.getDefault().post(new EventManusRefresh());
                    finish();
                }, throwable -> {
                    // A failure only closes the dialog, with no message; the screen stays so the
                    // answer can be pushed again.
                    mdProgressDialog.dismiss();
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent changes nothing.
        if (data == null){
            return;
        }
        // The tag list is replaced only when the tag screen returns result code 11002; an empty
        // selection shows the search hint again.
        if (requestCode == 11001 && resultCode == 11002) {
            try {
                ArrayList<GroupResp> tagList = data.getParcelableArrayListExtra("datas");
                respList.clear();
                if (!tagList.isEmpty()) {
                    respList.addAll(tagList);
                    searchType.setVisibility(View.GONE);
                } else {
                    searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Every request in this screen adds its subscription to disposables, which is cleared here
        // when the screen is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
