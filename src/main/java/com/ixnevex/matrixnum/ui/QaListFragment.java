/*
 * Shows a paged list of questions for one matrix in one of two modes. With is_qa, QaListAdapter
 * renders questionDataList directly and offers like and answer actions. Otherwise a
 * MultiTypeAdapter shows NewPolitic copies of each question, with the binder chosen by image
 * count. Pull-to-refresh resets mPage to 1 and load-more keeps it; loadData replaces the list for
 * page 1, appends for later pages, and advances mPage only on success. The inflated root view is
 * cached across view recreation, and an EventRefresh posted on EventBus triggers a fresh reload.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.bean.QuestionResp;
import com.ixnevex.matrixnum.binder.PoliticReply1Binder;
import com.ixnevex.matrixnum.binder.PoliticReply3Binder;
import com.ixnevex.matrixnum.binder.adapter.QaListAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.StatisticsManager;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QaListFragment extends LazyFragment {

    private QaListAdapter  qaListAdapter;
    /**
     * Passed by reference to QaListAdapter, so loadData and like change this same list and then
     * notify the adapter.
     */
    private List<QuestionResp.QuestionData>  questionDataList =new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Context mContext;
    private MultiTypeAdapter mAdapter;
    /**
     * The page loadData requests next: reset to 1 on refresh and incremented after each successful
     * response.
     */
    private int mPage = 1;
    private SmartRefreshLayout refreshLayout;
    private Disposables disposables=new Disposables();
    /**
     * Forwarded to the QA adapter together with matrixId through setUserSelf.
     */
    private int userSelf=0;
    private View rootView;
    private boolean isQa;
    /**
     * True only when onCreateView inflated a new root. When the cached root is reused,
     * onViewCreated skips setup and loadLazyData may skip the reload.
     */
    private boolean needBuild;
    private int matrixId;
    private String matrixName;
    private User tmUser;
    /**
     * onViewCreated reads these arguments on the first build only.
     */
    public  static  QaListFragment  newInstance(int matrixId, String matrixName, int userSelf, String qaIcon,boolean isQa){
        QaListFragment  qaListFragment=new QaListFragment();
        Bundle  bundle=new Bundle();
        bundle.putInt("matrix_id",matrixId);
        bundle.putString("matrix_name",matrixName);
        bundle.putInt("user_self",userSelf);
        bundle.putString("qa_icon",qaIcon);
        bundle.putBoolean("is_qa",isQa);
        qaListFragment.setArguments(bundle);
        return  qaListFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root survives onDestroyView, so a recreated view reuses it along with its adapter
        // and loaded items.
        needBuild = (rootView == null);
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_water_full_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard keeps repeated onViewCreated calls from registering twice; onDestroyView
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // A reused root already has its adapter, refresh listeners and fields set.
        if(!needBuild) return;

        mContext=view.getContext();

        mRecyclerView = view.findViewById(R.id.water_recycler);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle bundle=getArguments();
        if(bundle!=null){
            matrixId=bundle.getInt("matrix_id");
            matrixName=bundle.getString("matrix_name");
            userSelf=bundle.getInt("user_self");
            isQa=bundle.getBoolean("is_qa");
        }

        // The user is read once here; like and loadData use this snapshot. A null user or empty id
        // makes loadData end the refresh without a request.
        tmUser=UserManager.getInstance().getUser();
        initRefreshAndLoad(view.getContext());
        if(isQa){
            // The hosting activity is cast to BinderViewCallBack, so a host that does not
            // implement it throws ClassCastException here.
            qaListAdapter=new QaListAdapter(questionDataList,mContext,(BinderViewCallBack)getActivity());
            mRecyclerView.setAdapter(qaListAdapter);
            qaListAdapter.setUserSelf(userSelf,matrixId);
            qaListAdapter.setOnItemLikeListener(new QaListAdapter.OnItemLikeListener() {
                @Override
                public void lickLstener(int position,TextView textView) {
                    // Likes from a user without an id are silently ignored.
                    if(tmUser!=null&& !TextUtils.isEmpty(tmUser.getId())){
                        like(position,textView);
                    }
                }

                @Override
                public void answerQa(int position) {
                // Opens the reply screen for the tapped question's qa_id.
                Intent replyIntent=new Intent(getActivity(), ReplyQuestionActivity.class);
                replyIntent.putExtra("qa_id",questionDataList.get(position).getQa_id());
                startActivity(replyIntent);
            }
        });

        }else{
            // In non-QA mode the items list is owned by mAdapter, and loadData reads it back
            // through getItems.
            mAdapter = new MultiTypeAdapter();
            Items items = new Items();
            mAdapter.setItems(items);
            mAdapter.register(NewPolitic.class)
                    .to(new PoliticReply1Binder(false), new PoliticReply3Binder(false))
                    .withLinker((position, politic) -> {
                        // index into the binders passed to to(): 1 = multi-image layout
                        if (politic.img != null && politic.img.size() > 1) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
            mRecyclerView.setAdapter(mAdapter);
        }




    }

    /**
     * The statistics call is made before the request, whatever the outcome. On code 200 the like
     * is flipped locally: is_like 0 with like_num 5 becomes 1 and 6, and the reverse gives 0 and
     * 4. Only the tapped TextView is updated, not the whole list.
     */
    private  void  like(int position,TextView view){
        QuestionResp.QuestionData   data=  questionDataList.get(position);
        StatisticsManager.thumbsUp(ServerConfig.getUserMobile(),String.valueOf(data.getQa_id()),data.getQuestion(),1,4);
        Disposable disposable= Api.getInstance().service.likeQa(data.getQa_id(),tmUser.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result.code==200){
                        if(!TextUtils.isEmpty(result.showMsg)){
                            UITools.toastShowLong(getActivity(),result.showMsg);
                        }else{
                            UITools.toastShowLong(getActivity(),result.message);
                        }
                        if(data.getIs_like()==0){
                            data.setIs_like(1);
                            data.setLike_num(data.getLike_num()+1);
                            Track.like(data.getQa_id());
                        }else{
                            data.setIs_like(0);
                            data.setLike_num(data.getLike_num()-1);
                            Track.disLike(data.getQa_id());
                        }
                        qaListAdapter.setDrawableLeft(view,data.getIs_like(),data.getLike_num());

                    }


                }, error -> {
                    // Failures are only logged, and the local like state stays unchanged.
                    error.printStackTrace();

                });
        disposables.add(disposable);

    }

    /**
     * Auto load-more is off, so the next page loads only when the user pulls up at the end of the
     * list.
     */
    private void initRefreshAndLoad(Context context){
        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        //设置 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        // A refresh restarts from page 1, so the success path clears the old items.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // Load-more requests the current mPage, which the last successful load has already
        // advanced.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });

    }

    private  void  loadData(){
        // Both indicators are finished here because this method serves refresh and load-more
        // alike.
        if(tmUser==null|| TextUtils.isEmpty(tmUser.getId())){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        Disposable disposable = Api.getInstance().service.getQaList(matrixId,tmUser.getId(),mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                   if(isQa){
                         // mPage is still the requested page at this point; the increment comes
                         // after the branches.
                         if(mPage==1){
                             questionDataList.clear();
                             refreshLayout.finishRefresh();
                         }else{
                             refreshLayout.finishLoadMore();
                         }
                         questionDataList.addAll(resp.questionDataList);
                         qaListAdapter.notifyDataSetChanged();
                   }else {
                       // The cast relies on the Items instance installed by setItems in
                       // onViewCreated.
                       Items items = (Items) mAdapter.getItems();
                       if(mPage==1){
                           items.clear();
                           refreshLayout.finishRefresh();
                       }else{
                           refreshLayout.finishLoadMore();
                       }

                       List<NewPolitic> politicList=new ArrayList<>();
                       // Each question is copied field by field into a NewPolitic so the politic
                       // binders can render it.
                       for(QuestionResp.QuestionData questionData:resp.questionDataList){
                           NewPolitic  politic=new NewPolitic();
                           politic.id=questionData.getQa_id();
                           politic.member_id=questionData.member_id;
                           politic.member_nickname=questionData.member_nickname;
                           politic.head_pic=questionData.head_pic;
                           politic.matrix_id= questionData.getMatrix_id();
                           politic.matrix_name= questionData.getMatrix_name();
                           politic.matrix_logo= questionData.getMatrix_logo();
                           politic.question=questionData.getQuestion();
                           politic.answer=  questionData.getAnswer();
                           politic.like_num= questionData.getLike_num();
                           politic.comment_num= questionData.getComment_num();
                           politic.forward_num=questionData.getForward_num();
                           politic.create_time= questionData.getCreate_time();
                           politic.img= questionData.getQa_img();
                           politic.url=questionData.getUrl();
                           politicList.add(politic);
                       }

                       items.addAll(politicList);
                       mAdapter.notifyDataSetChanged();
                   }
                   // Example: a refresh loads page 1 and leaves mPage at 2, so the next load-more
                   // asks for page 2. A failed load leaves mPage unchanged, so a retry asks for
                   // the same page.
                   mPage++;

                }, error -> {
                    // Only the indicator that matches the failed page is finished.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }
    @Override
    protected void loadLazyData() {
        // Loading is skipped only for a reused root that is either in non-QA mode or already has
        // QA items. Example: reused root, QA mode, empty list gives false, so it refreshes. A
        // freshly built root always refreshes.
        if (!needBuild && (qaListAdapter==null || qaListAdapter.getItemCount()>0)) {
                return;
        }
        // autoRefresh runs the refresh listener, which sets mPage to 1 and calls loadData.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void refreshData(EventRefresh eventRefresh){
       // refreshLayout is null until the first build in onViewCreated, so an early event is
       // ignored.
       if(refreshLayout!=null){
           refreshLayout.autoRefresh();
       }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the guarded registration in onViewCreated, so each new
        // view registers again.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroyView();
    }
}
