/*
 * Runs a form for writing a new article or editing an existing one. When content_id in the
 * arguments is above 0, the stored article is fetched and its title, content, three yes/no flags
 * and tags fill the form. The checkboxes are copied into 0/1 ints, and picker activities return a
 * plate and a tag list through onActivityResult, told apart by request code. sendMediaMsg, called
 * from outside, checks the input and joins the tag ids. It then either creates the article or
 * sends a full JSON update, and on success it finishes the host activity; the update path also
 * posts EventManusRefresh.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.AdvisoryPlatActivity;
import com.ixnevex.matrixnum.ui.activity.MatrixTagActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MediaArticleFragment extends BaseFragment{

    private EditText etTitle;
    private EditText etComtent;
    private TextView tvAdvisory;
    private CheckBox allowComm;
    private CheckBox commNeedCheck;
    private CheckBox original;
    private LinearLayout lineatTag;
    private Disposables disposables;
    private Context mContext;
    private TextView searchType;
    private RecyclerView recyclerType;

    /**
     * These three flags go to the server as 1 for yes and 0 for no. setView loads them from the
     * stored article, and the checkbox listeners keep them in step with the boxes.
     */
    private int isCheckComm=0;
    private int isComment=0;
    private int isOriginal=0;
    /**
     * Set by the plate picker and 0 until one is chosen. Only the create path sends it; the update
     * body has no plate field.
     */
    private int plateId;
    private TagItemAdapter itemAdapter;
    /**
     * Tags given to itemAdapter when it is built. The list is always changed in place and then
     * followed by notifyDataSetChanged, and it also goes to the tag picker and into tagIds on
     * send.
     */
    private ArrayList<GroupResp> respList=new ArrayList<>();
    /**
     * 0 means a new article; a positive value is the id of the stored article to load and update.
     */
    private int contentId;
    /**
     * The article loaded from the server, null until loadArtical succeeds; sendMediaMsg will not
     * update while it is null.
     */
    private InformationResp.Information information;
    private MDProgressDialog mdProgressDialog;

    /**
     * onViewCreated reads the id back from content_id. Passing 0, or using the no-argument
     * constructor, gives an empty form for a new article.
     */
    public static MediaArticleFragment newInstance(int contentId) {
        MediaArticleFragment fragment = new MediaArticleFragment();
        Bundle args = new Bundle();
        args.putInt("content_id", contentId);
        fragment.setArguments(args);
        return fragment;
    }
    public MediaArticleFragment() {
        disposables = new Disposables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_article_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTitle= (EditText) view.findViewById(R.id.media_title);
        etComtent= (EditText) view.findViewById(R.id.edit_comtent);
        tvAdvisory= (TextView) view.findViewById(R.id.tv_advisory);
        allowComm= (CheckBox) view.findViewById(R.id.allow_comm);
        commNeedCheck= (CheckBox) view.findViewById(R.id.comm_need_check);
        original= (CheckBox) view.findViewById(R.id.original);
        lineatTag= (LinearLayout) view.findViewById(R.id.lineat_tag);

        searchType= (TextView) view.findViewById(R.id.search_type);
        recyclerType= (RecyclerView) view.findViewById(R.id.recycler_type);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerType.setLayoutManager(linearLayoutManager);
        itemAdapter=new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);
        mContext=view.getContext();
        mdProgressDialog=new MDProgressDialog(mContext);
        Bundle bundle=getArguments();
        if (bundle!=null) {
            contentId=bundle.getInt("content_id");
        }
        // The load is asynchronous, so the form is usable at once and is filled in when the reply
        // arrives.
        if (contentId>0) {
            loadArtical();
        }
        // The listeners are attached before the load can finish, so the setChecked calls in
        // setView also trigger them; they write back the same 0/1 values setView has just set.
        setListener();
    }

    private void loadArtical() {
        Disposable disposable=Api.getInstance().service.getManusInformation(contentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp->{
                    // A reply without information leaves the form empty, yet contentId stays
                    // positive, so sending later is ignored.
                    if (resp.information!=null) {
                        information=resp.information;
                        setView();
                    }
                },e->{
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void setView() {
        etTitle.setText(information.title);
        etComtent.setText(information.content);
        isComment=information.is_comment;
        isCheckComm=information.is_check_comment;
        isOriginal=information.is_original;
        // Only the value 1 shows as checked.
        allowComm.setChecked(isComment==1);
        commNeedCheck.setChecked(isCheckComm==1);
        original.setChecked(isOriginal==1);
        // When the stored article has tags, they replace the list, each is marked checked and the
        // search_type prompt is hidden. With no tags, both the list and the prompt stay as they
        // were.
        if (information.tagList!=null&&!information.tagList.isEmpty()) {
            respList.clear();
            respList.addAll(information.tagList);
            for (GroupResp resp  : respList) {
                resp.isChecked=true;
            }
            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }
    }

    private void setListener() {
       tvAdvisory.setOnClickListener(v -> {
            // Request code 10110 sends the chosen plate back to onActivityResult.
            startActivityForResult(new Intent(getActivity(), AdvisoryPlatActivity.class), 10110);
        });
        allowComm.setOnCheckedChangeListener((buttonView, isChecked) -> {
           if (isChecked) {
               isComment=1;
           }else {
               isComment=0;
           }
        });
        commNeedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isCheckComm=1;
            }else {
                isCheckComm=0;
            }
        });
        original.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isOriginal=1;
            }else {
                isOriginal=0;
            }
        });
        lineatTag.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(),MatrixTagActivity.class);
            // The current tags go out under datas with type 1. The picker's choice comes back
            // under request code 11001 and is accepted only with result code 11002.
            intent.putParcelableArrayListExtra("datas",respList);
            intent.putExtra("type",1);
            startActivityForResult(intent,11001);
        });
        itemAdapter.setOnItemClickListener(position -> {
            // Tapping any tag chip opens the same tag picker as tapping the row.
            lineatTag.performClick();
        });
    }
   

  /**
   * Nothing is sent unless the trimmed title is 5 to 20 characters long and the trimmed content is
   * not empty; each failed check shows a toast and stops.
   */
  public void  sendMediaMsg() {
        String title=etTitle.getText().toString().trim();
        String content=etComtent.getText().toString().trim();
        // For example, the title "abcd" has 4 characters and is rejected, while "hello" has 5 and
        // passes.
        if (title.length()<5||title.length()>20) {
            UITools.toastShowLong(getActivity(),getResources().getString(R.string.matrix_like_title_length));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            UITools.toastShowLong(getActivity(),getResources().getString(R.string.matrix_like_article_content_empty));
            return;
        }
        // Builds a comma-separated list that ends in a comma. Tags 3 and 7 give "3," and then
        // "3,7,", and with no tags tagIds stays null and null is sent.
        String tagIds=null;
        for (GroupResp resp :respList) {
            tagIds= TextUtils.isEmpty(tagIds)?resp.id+",":tagIds+resp.id+",";
        }
        // contentId 0 creates a new article from the form fields and plateId; any other value
        // updates the loaded article.
        if (contentId==0) {
            mdProgressDialog.show();
            Disposable disposable= Api.getInstance().service.addArticle(ServerConfig.getUserId(getActivity()),title,content,"",
                    isCheckComm,isComment,isOriginal,plateId,1,null,tagIds).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result->{
                        mdProgressDialog.dismiss();
                        // showMsg is shown when it has text; otherwise the server's message is
                        // shown.
                        if (!TextUtils.isEmpty(result.showMsg)) {
                            UITools.toastShowLong(mContext,result.showMsg);
                        }else {
                            UITools.toastShowLong(mContext,result.message);
                        }
                        // The host activity is closed after any successful reply, whatever the
                        // message says.
                        getActivity().finish();
                    },e->{
                        mdProgressDialog.dismiss();
                        UITools.toastShowLong(getActivity(),e.getMessage());
                        e.printStackTrace();
                    });
            disposables.add(disposable);
        }else{
            // An update needs the loaded article for its id and images; until that load succeeds,
            // the send is ignored with no message.
            if (this.information==null) {
                return;
            }
            mdProgressDialog.show();
            // A new object is filled so that only these fields are sent. The id, img and imageArrs
            // come from the loaded article, and the title, content, flags and tags come from the
            // form.
            InformationResp.Information information=new InformationResp.Information();
            information.informationId=this.information.informationId;
            information.title=title;
            information.content=content;
            information.img=this.information.img;
            information.imageArrs=this.information.imageArrs;
            information.is_comment=isComment;
            information.is_check_comment=isCheckComm;
            information.is_original=isOriginal;
            information.type=1;
            information.tagIds=tagIds;
            // Gson turns the object into JSON, which is sent as a UTF-8 JSON body.
            String gson=new Gson().toJson(information);
            RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson);
            Disposable disposables1=Api.getInstance().service.updataManusInfo(requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result->{
                        UITools.toastShowLong(getActivity(),result.message);
                        mdProgressDialog.dismiss();
                        // The event is posted before finishing, so any subscriber to
                        // EventManusRefresh learns of the update.
                        EventBus.getDefault().post(new EventManusRefresh());
                        getActivity().finish();
                    },e->{
                        e.printStackTrace();
                        UITools.toastShowLong(getActivity(),e.getMessage());
                        mdProgressDialog.dismiss();
                    });
            disposables.add(disposables1);
        }
  }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without setting a result returns no Intent, and then nothing changes.
        if (data==null) {
            return;
        }
        if (requestCode==10110) {
            // If plate_id is missing, plateId becomes 0.
            plateId=data.getIntExtra("plate_id",0);
            String platName=data.getStringExtra("plate_name");
            tvAdvisory.setText(platName);
        }else if (requestCode==11001&&resultCode==11002) {
            // Exceptions while reading the returned tags are printed and otherwise ignored.
            try {
                ArrayList<GroupResp> resps=   data.getParcelableArrayListExtra("datas");
                respList.clear();
                // The picker's list replaces the current tags, and an empty result brings back the
                // search_type prompt.
                if (!resps.isEmpty()) {
                    respList.addAll(resps);
                    searchType.setVisibility(View.GONE);
                }else {
                    searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroyView() {
        // The request subscriptions gathered in loadArtical and sendMediaMsg are given to
        // disposables.clear() when the view is torn down.
        disposables.clear();
        super.onDestroyView();
    }
}
