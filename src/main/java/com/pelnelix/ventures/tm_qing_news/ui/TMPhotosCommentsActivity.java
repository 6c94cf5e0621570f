/*
 * Shows one article or theme's details and its comments. The header shows the source, title, view
 * and like counts, and a like checkbox. Below it are a comment list that loads in pages, an input
 * box and an emoticon panel. onCreate reads the InformationDetails and the type from the intent.
 * initViews binds every view field that later methods use, then the list and the emoticon panel
 * are built, and page 1 is requested. Each network call runs on the io scheduler, delivers on the
 * main thread and is added to disposables. An mType of 1 selects the information endpoints and any
 * other value selects the theme endpoints. matrixId is fetched for the signed-in user and decides
 * who may delete comments.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.CommentsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetails;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixResp;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.SubCommentsDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 评论详情
 */
public class TMPhotosCommentsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: INFO carries the Parcelable InformationDetails, and INFO_TYPE carries the
     * int type that picks between information and theme endpoints.
     */
    public static final String INFO = "comment_info";
    public static final String INFO_TYPE = "comment_type";
    /**
     * Matrix id of the signed-in user, fetched by loadMatrixId. It stays 0 until a response
     * arrives, and delete() only treats a value above 0 as a match.
     */
    private int matrixId;
    private InformationDetails mDetails;
    /**
     * 一页请求20条数据
     */
    private static final int PAGE_SIZE = 20;
    private Disposables disposables = new Disposables();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentsAdapter adapter;
    /**
     * Next page to request. loadData increments it after each successful load, and every full
     * reload resets it to 1 first.
     */
    private int mPage = 1;
    private CheckBox cbLike;
    private TextView editor;     // 编辑
    private TextView reporter;   // 记者
    private TextView className;  // 分类
    private TextView countNum;
    /**
     * 1 selects the information endpoints and statistics codes. Any other value selects the theme
     * ones.
     */
    private int mType;
    private EditText etInput;
    private List<Comment> data = new ArrayList<>();
    private AppConfig.Config config;
    private LinearLayout linearEdtorMsg;
    /**
     * Count shown in the "全部评论(n)" label. setCommentCount keeps it equal to the label, and
     * reportSucceed decrements it locally.
     */
    private int mCurrentCommentCount;

    //-----------------表情键盘---------------------------------
    private XEmoticon xEmoticon;
    private Kb mKb;
    private ImageView imvEoji;
    private LinearLayout emojiContent;

    private LinearLayout linear_content;

    /**
     * The order matters. mDetails must be read before initViews, which dereferences it. initViews
     * assigns refreshLayout, recyclerView, etInput and emojiContent, which initRefreshAndRecycler
     * and initEmoji then use. loadData needs the adapter that initRefreshAndRecycler creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_photos_comments);
        // No null check is made here, so the INFO extra must be present. initViews and loadData
        // read its fields directly.
        mDetails = getIntent().getParcelableExtra(INFO);
        mType = getIntent().getIntExtra(INFO_TYPE, 1);//默认资讯
        CommonUtils.initSecondTitleBar(this, findViewById(R.id.title_container));
        initViews(mDetails); //初始化布局
        UserManager.getInstance().addOnLoginListener(loginListener);
        initRefreshAndRecycler(this); //初始化刷新和资讯内容区域
        initEmoji();
        loadData(); //请求评论网络数据
    }

    @Override
    public void onBackPressed() {
        // When mKb.onBackPressed() returns true, the press is consumed and the activity stays
        // open.
        if (!mKb.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        // Every subscription created in this class is added to disposables, and this collection is
        // cleared before the login listener is removed.
        disposables.clear();
        UserManager.getInstance().removeOnLoginListener(loginListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.send) {
            // 键盘上的发送按钮
            sendComment();
        } else if (viewId == R.id.emoji) {
            // 表情按钮
            setEmoji();
        } else if (viewId == R.id.like_num) {
            // 资讯点赞
            picsLike();
        }
    }

    /**
     * 设置表情
     */
    private void setEmoji() {
        // Each branch pairs a call on mKb with the icon for the next tap. State 100 calls showKb
        // and shows the input icon. State 101 opens the soft keyboard on etInput and shows the
        // emoticon icon. State 102 closes the soft keyboard and shows the input icon. Any other
        // state does nothing.
        int kbState = mKb.getKbState();
        if (kbState == 100) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.showKb();
        } else if (kbState == 101) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_biaoqing);
            mKb.openSoftKeyboard(etInput);
        } else if (kbState == 102) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.closeSoftKeyboard();
        }
    }


    /**
     * 初始化表情框
     */
    private void initEmoji() {
        // xEmoticon is built with both resolver factories and is then used to insert each clicked
        // emoticon into etInput. The two page sets, default and xlh, each lay out 7 columns and
        // are shown in emojiContent.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        final ArrayList<Emoticon> defEmoticons = DefEmoticonUtils.getEmoticonList();
        final ArrayList<Emoticon> xlhEmoticons = XlhEmoticonUtils.getEmoticonList();
        PageSet defPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defEmoticons)
                .setIcon(R.mipmap.tm_qing_news_biaoqing)
                .build();

        PageSet xlhPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(xlhEmoticons)
                .setIcon(R.mipmap.tm_qing_news_input)
                .build();

        mKb = new Kb.Builder(this)
                .addPageSet(defPageSet)
                .addPageSet(xlhPageSet)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon item, int position, int page) {
                        xEmoticon.insert2View(etInput, item);
                    }

                    @Override
                    public void onOperation(String operation) {
                        // Only the "DELETE_OPERATION" operation is handled. It removes content
                        // from etInput through XEmoticon.deleteEvent, and any other operation
                        // string is ignored.
                        if ("DELETE_OPERATION".equals(operation)) {//点击的是删除
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(emojiContent)
                .build();
    }


    /**
     * 初始化刷新和资讯内容区域
     */
    private void initRefreshAndRecycler(Context context) {
        // Pull-to-refresh is disabled, so the list only grows through load-more. Reloads happen
        // when code sets mPage back to 1 and calls loadData.
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            loadData();
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CommentsAdapter(1);

        adapter.setReplyClickListener((v, item, position) -> {
            // The dialog receives the comment id, the article id, the type, the comment's current
            // like state, the user's matrixId and the article's matrixId. Its like callback writes
            // the new like id and count back into this row.
            SubCommentsDialog dialog = SubCommentsDialog.newInstance(item.commentId, mDetails.informationId, mType, item.likeId, matrixId, mDetails.matrixId);
            dialog.setCommentLikeListener((likeID, changed) -> {

                // The position is checked against the adapter before use because rows can be
                // replaced by a reload while the dialog is open.
                if (position < adapter.getItemCount()) {
                    item.likeId = likeID;
                    item.likeCount += changed;
                    adapter.notifyItemChanged(position);
                }
            });
            dialog.show(getSupportFragmentManager(), SubCommentsDialog.class.getName());
        });
        adapter.setLikeClickListener((v, item, position) -> {
            // 评论点赞
            handleCommentsLike(item);
        });
        // Both ids are passed at creation. matrixId may still be 0 here, and loadMatrixId pushes
        // the fetched value in later.
        adapter.setMatrixComeIn(mDetails.matrixId);
        adapter.setMatrixId(matrixId);
        adapter.setDeleteCommentListener((v, item, position) -> delete(item));
        adapter.setOnReportListener((content, comment) -> report(comment, content));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 调用服务删除评论，成功后重新加载评论列表
     */
    private void delete(final Comment item) {
        // 检测是否登录且有删除该评论的权限
        User currentUser = CommonUtils.toLogin(this);
        // A null user ends the call with no request and no toast from this method.
        if (currentUser == null) {
            return;
        }
        // Deletion is allowed when the user's fetched matrixId equals the article's matrixId and
        // is positive, or when the user wrote the comment. For example, with matrixId still 0 and
        // an article matrixId of 0, the first test fails on "> 0", so only the author check can
        // pass.
        if ((mDetails.matrixId == matrixId && matrixId > 0) || Objects.equals(currentUser.getId(), item.memberId)) {
            Disposable disposable = Api.getInstance().service.deleteComment(item.commentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        ToastUtils.showToast(this, "删除成功");
                        // The list reloads from page 1 so the removed row disappears and the total
                        // label comes from the server.
                        mPage = 1;
                        loadData();
                    }, Throwable::printStackTrace);
            disposables.add(disposable);
        } else {
            ToastUtils.showToast(this, "没有删除该评论的权限");
        }
    }

    /**
     * 评论举报
     */
    private void report(Comment item, String reportContent) {
        User user = UserManager.getInstance().getUser();
        // When no user is signed in, or the user id is empty, the comment is removed from the list
        // locally and no report request is sent.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            reportSucceed(item, reportContent);
            return;
        }
        // The request carries the reporter's id and name, the comment's id, text and author, the
        // fixed source "fcinformation" and the chosen reason.
        Disposable disposable = Api.getInstance().service.report(user.getId(), user.getName(), item.commentId, item.content,
                item.memberId, item.nickname, "fcinformation", reportContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> reportSucceed(item, reportContent), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * 举报/不看了，成功后提示，并删除评论，和调用刷新数量方法
     */
    private void reportSucceed(Comment item, String reportContent) {
        // The reason text decides the toast. "不想看到此评论" is treated as hiding the comment, and any
        // other reason is treated as a report. Both paths remove the row.
        if ("不想看到此评论".equals(reportContent)) {
            ToastUtils.showToast(this, "已屏蔽");
        } else {
            ToastUtils.showToast(this, "举报成功");
        }
        adapter.removeComment(item);
        // The count is pre-decremented and then clamped at 0. For example, 5 becomes 4 and the
        // label shows "全部评论(4)", while 0 stays 0. setCommentCount then stores the same value
        // again.
        setCommentCount(mCurrentCommentCount = Math.max(0, --mCurrentCommentCount));
    }

    /**
     * 请求服务端当前页评论数据
     */
    private void loadData() {
        String userId = ServerConfig.getUserId(this);
        Observable<CommentRes> resultObservable;
        // Both endpoints take the same arguments: the article id, the user id, the page, the page
        // size of 20 and a trailing 1.
        if (mType == 1) {
            resultObservable = Api.getInstance().service.getCommentList(mDetails.informationId, userId, mPage, PAGE_SIZE, 1);
        } else {
            resultObservable = Api.getInstance().service.getThemeCommentList(mDetails.informationId, userId, mPage, PAGE_SIZE, 1);
        }

        Disposable disposable = resultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    data = res.page.list;
                    // The second argument is false only for page 1, so a reload is told apart from
                    // a follow-on page.
                    adapter.setData(res.page.list, mPage != 1);
                    mPage++;
                    // If the adapter keeps earlier pages and the total is 45, page 1 gives 20 rows
                    // (20 < 45, keep loading). Page 2 gives 40 rows. Page 3 gives 45, which
                    // reaches the total, so load-more is switched off.
                    if (adapter.getItemCount() >= res.page.total)
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    else
                        refreshLayout.finishLoadMore(300);
                    setCommentCount(res.page.total);

                }, (Throwable tr) -> {
                    // mPage is not advanced on failure, so the next load-more asks for the same
                    // page again.
                    refreshLayout.finishLoadMore(false);
                    tr.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // Empty input or no signed-in user returns silently. Otherwise the input is cleared before
        // the request is built.
        String content = etInput.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        User user = UserManager.getInstance().getUser();
        if (user == null) return;
        String userId = user.getId();
        etInput.setText(null);
        Observable<AddCommentRes> resultObservable;
        if (mType == 1) {
            // A null is passed as the last argument of the send call. The statistics call uses
            // type code 4 for information and 1 for themes.
            resultObservable = Api.getInstance().service.sendComment(mDetails.informationId,
                    userId, content, null);

            /*************************TDS数据分析**************************/
            StatisticsManager.commentAry(ServerConfig.getUserMobile(), String.valueOf(mDetails.informationId), mDetails.informationTitle,
                    content, 4);
            //**************************TDS数据分析*****************************

        } else {

            resultObservable = Api.getInstance().service.sendThemeComment(mDetails.informationId,
                    userId, content, null);

            /*************************TDS数据分析**************************/
            StatisticsManager.commentAry(ServerConfig.getUserMobile(), String.valueOf(mDetails.informationId), mDetails.informationTitle,
                    content, 1);
            //**************************TDS数据分析*****************************

        }
        Disposable disposable = resultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Only code 200 counts as success. The server's showMsg is preferred over the
                    // default toast, and any other code shows the server's message.
                    if (res.code == 200) {
                        if (!TextUtils.isEmpty(res.showMsg)) {
                            ToastUtils.showToast(this, res.showMsg);
                        } else {
                            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                        }
                        // The list reloads from page 1 so the new comment and the new total
                        // appear.
                        mPage = 1;
                        loadData();
                        Track.senComment(mDetails.informationId);
                    }else{
                        ToastUtils.showToast(this, res.message);
                    }
                }, (Throwable tr) -> {
                    ToastUtils.showToast(this, NetDataUtil.getMessage(tr));
                    tr.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * 评论点赞
     */
    private void handleCommentsLike(final Comment item) {
        User user = UserManager.getInstance().getUser();
        if (user == null) return;
        String userId = user.getId();
        Observable<BaseResult> resultObservable;
        long commentId = item.commentId;
        // A likeId of 0 means not liked, so the add endpoint is used. Any other value uses the
        // delete endpoint. mType picks the information or theme variant.
        if (item.likeId == 0) {
            if (mType == 1) {
                resultObservable = Api.getInstance().service.addLike(commentId, userId);
            } else {
                resultObservable = Api.getInstance().service.addThemeLike(commentId, userId);
            }
        } else {

            if (mType == 1) {
                resultObservable = Api.getInstance().service.deleteLike(commentId, userId);
            } else {
                resultObservable = Api.getInstance().service.deleteThemeLike(commentId, userId);
            }
        }
        Disposable disposable = resultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code == 200) {
                        // The result is applied by the likeId the item still holds, since it is
                        // only changed here after a 200 response. Unliking sets it to 0 and
                        // decrements the count, and liking sets it to 1 and increments the count.
                        if (item.likeId > 0) {
                            item.likeId = 0;
                            item.likeCount--;
                            ToastUtils.showToast(this, "取消点赞成功");
                        } else {
                            item.likeId = 1;      //为1时则已点赞，为0时则取消点赞也就是未点赞:0时则是未点赞，设置为1
                            item.likeCount++;
                            if (!TextUtils.isEmpty(result.showMsg)) {
                                ToastUtils.showToast(this, result.showMsg);
                            } else {
                                ToastUtils.showToast(this, "点赞成功");
                            }
                        }
                    }else{
                        ToastUtils.showToast(this, result.message);
                    }
                }, (Throwable tr) -> {
                    tr.printStackTrace();
                    LogUtils.e("info", "点赞或取消操作失败");
                });
        disposables.add(disposable);
    }


    /**
     * 点赞
     */
    private void picsLike() {
        // The CheckBox has already toggled its checked state before onClick runs. Each failure
        // path below sets it back to the state it had before the tap.
        if (mDetails == null) return;
        final User user = UserManager.getInstance().getUser();
        if (user == null) {
            // With no user signed in, the box is unchecked again and no request is made.
            cbLike.setChecked(false);
            return;
        }
        final int infoId = mDetails.informationId;

        Disposable disposable;
        // A non-zero likeId means the article is liked, so this tap removes the like.
        if (mDetails.likeId != 0) {
            Observable<BaseResult> resultObservable;
            if (mType == 1) {
                resultObservable = Api.getInstance().service.deleteInformationLike(infoId, user.getId());

                /*************************TDS数据统计**************************/
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(), String.valueOf(mDetails.informationId), mDetails.informationTitle
                        , 2, 4);
                //**************************TDS数据统计*****************************

            } else {
                resultObservable = Api.getInstance().service.deleteThemeInformationLike(infoId, user.getId());
                /*************************TDS数据统计**************************/
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(), String.valueOf(mDetails.informationId), mDetails.informationTitle
                        , 2, 1);
                //**************************TDS数据统计*****************************

            }
            disposable = resultObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // A non-200 code or an error puts the box back to checked, because the
                        // like still stands.
                        if (result.code != 200) {
                            ToastUtils.showToast(this, result.message);
                            cbLike.setChecked(true);
                            return;
                        }
                        ToastUtils.showToast(this, "取消点赞成功");
                        mDetails.likeId = 0;
                        mDetails.thumbsUpNum--;
                        // The label adds the real count to the default offset. For example, 3 plus
                        // 10 shows 13, and after unliking, 2 plus 10 shows 12.
                        cbLike.setText(String.valueOf(mDetails.thumbsUpNum + mDetails.defaultThumbsupNum));
                        Track.disLike(infoId);
                    }, (Throwable tr) -> {
                        tr.printStackTrace();
                        cbLike.setChecked(true);
                    });
        } else {
            Observable<BaseResult> resultObservable;
            if (mType == 1) {
                resultObservable = Api.getInstance().service.addInformationLike(infoId, user.getId());
                /*************************TDS数据统计**************************/
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(), String.valueOf(mDetails.informationId), mDetails.informationTitle
                        , 1, 4);
                //**************************TDS数据统计*****************************
            } else {
                resultObservable = Api.getInstance().service.addThemeInformationLike(infoId, user.getId());

                /*************************TDS数据统计**************************/
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(), String.valueOf(mDetails.informationId), mDetails.informationTitle
                        , 1, 1);
                //**************************TDS数据统计*****************************
            }
            disposable = resultObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        // Success sets likeId to 1 and raises the count. A non-200 code or an
                        // error unchecks the box again.
                        if (res.code == 200) {
                            if (!TextUtils.isEmpty(res.showMsg)) {
                                ToastUtils.showToast(this, res.showMsg);
                            } else {
                                ToastUtils.showToast(this, "点赞成功");
                            }
                            mDetails.likeId = 1;
                            mDetails.thumbsUpNum++;
                            cbLike.setText(String.valueOf(mDetails.thumbsUpNum + mDetails.defaultThumbsupNum));
                            Track.like(infoId);
                        }else{
                            ToastUtils.showToast(this,res.message);
                            cbLike.setChecked(false);
                        }
                    }, (Throwable tr) -> {
                        tr.printStackTrace();
                        cbLike.setChecked(false);
                    });
        }
        disposables.add(disposable);
    }

    /**
     * Binds every view field that the rest of the class uses, so it must run before the list and
     * emoticon setup. A matrixId below 1 takes the name and logo from the app config and shows the
     * title. Otherwise the matrix name and logo are shown, the title is hidden, and the user's
     * matrixId is fetched.
     */
    private void initViews(final InformationDetails details) {
        TextView tvSrc = findViewById(R.id.tv_src);
        ImageView imvHead = findViewById(R.id.imv_head);
        TextView tvTitle = findViewById(R.id.title);
        config = AppConfiger.getInstance().getConfig(this);
        if (details.matrixId < 1) {
            if (config != null) {
                tvSrc.setText(config.appSiteName);
                // The logo is loaded through Glide with CropCircleTransformation applied.
                Glide.with(this).load(config.siteLogo).apply(new RequestOptions().transform(new CropCircleTransformation())).into(imvHead);
            }
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvSrc.setText(details.matrixName);
            Glide.with(this).load(details.matrixLogo).apply(new RequestOptions().transform(new CropCircleTransformation())).into(imvHead);
            tvTitle.setVisibility(View.GONE);
            loadMatrixId();
        }
        ImageView imvBack = findViewById(R.id.back);
        TextView commTitle = findViewById(R.id.comm_title);
        TextView tvLocation = findViewById(R.id.tv_location);
        TextView scanNum = findViewById(R.id.scan_num);
        TextView tvTime = findViewById(R.id.tv_time);
        cbLike = findViewById(R.id.like_num);
        LinearLayout linearScan = findViewById(R.id.linear_scan);
        linearEdtorMsg = findViewById(R.id.linear_edtor_msg);
        editor = findViewById(R.id.editor);
        reporter = findViewById(R.id.reporter);
        className = findViewById(R.id.class_name);
        countNum = findViewById(R.id.num);
        etInput = findViewById(R.id.et_input);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        imvEoji = findViewById(R.id.emoji);
        emojiContent = findViewById(R.id.fl_emoji);
        linear_content = findViewById(R.id.linear_content);

        CommonUtils.setImageColor(imvBack);
        CommonUtils.setTitleColor(commTitle);

        imvBack.setOnClickListener(v -> finish());
        findViewById(R.id.send).setOnClickListener(this);
        imvEoji.setOnClickListener(this);
        cbLike.setOnClickListener(this);
        imvHead.setOnClickListener(v -> {
            if (details.matrixId > 0) {
                // The target class and its startPersonMatrix(Context, int) method are looked up by
                // name at runtime, so there is no compile-time reference to them. Any exception,
                // such as a missing class or method, ends in the "turn fail" toast.
                try {
                    Class<?> clsType = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method method = clsType.getMethod("startPersonMatrix", new Class[]{Context.class, int.class});
                    method.invoke(method, this, details.matrixId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            }
        });
        tvTitle.setText(details.informationTitle);
        // The view count and like count shown are the real count plus the default offset, for
        // example 100 plus 50 shows 150.
        scanNum.setText(String.valueOf(details.scanNum + details.defaultScanNum));
        tvTime.setText(details.getTime());
        cbLike.setText(String.valueOf(mDetails.thumbsUpNum + mDetails.defaultThumbsupNum));
        cbLike.setChecked(details.likeId == 0 ? false : true);
        setText(editor, "编辑：" + details.editor, details.editor);
        setText(reporter, "记者：" + details.reporter, details.reporter);
        setText(className, "分类：" + details.className, details.className);
        setText(tvLocation, details.location, details.location);
        // This first count comes from the intent data. It is replaced by the server total after
        // the first successful loadData.
        setCommentCount(details.commentCount);

        // A null config leaves both rows in their layout-defined visibility.
        if (config != null) {
            if (config.isEnableScanNum) {
                linearScan.setVisibility(View.VISIBLE);
            } else {
                linearScan.setVisibility(View.GONE);
            }
            if (config.isEnableLikeNum) {
                cbLike.setVisibility(View.VISIBLE);
            } else {
                cbLike.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label and mCurrentCommentCount are always set together, so later local decrements start
     * from the shown number.
     */
    private void setCommentCount(int count) {
        countNum.setText("全部评论(" + count + ")");
        mCurrentCommentCount = count;
    }

    /**
     * Hides the view when content is empty and otherwise sets the prefixed text. Any one of the
     * three config switches being off hides whichever view is passed in.
     */
    private void setText(TextView tv, String text, String content) {
        if (TextUtils.isEmpty(content)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
        if (!config.editorSwitch) {
            tv.setVisibility(View.GONE);
        }
        if (!config.reporterSwitch) {
            tv.setVisibility(View.GONE);
        }
        if (!config.classSwitch) {
            tv.setVisibility(View.GONE);
        }
        // Because all three views are read on each call, the container can only be hidden once
        // editor, reporter and className have all been processed.
        if (editor.getVisibility() == View.GONE && reporter.getVisibility() == View.GONE && className.getVisibility() == View.GONE) {
            linearEdtorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * After a login, the user's matrixId is fetched again, since delete permission and the adapter
     * depend on it.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            loadMatrixId();
        }
    };

    /**
     * 加载MatrixId
     */
    private void loadMatrixId() {
        // Uses the stored user id. On success, matrixId is replaced and, once the adapter exists,
        // every row is redrawn with the new id. Errors are only printed.
        Disposable disposable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MatrixResp>() {
                    @Override
                    public void accept(MatrixResp matrixResp) throws Exception {
                        matrixId = matrixResp.dataResp.matrix_id;
                        if (adapter != null) {
                            adapter.setMatrixId(matrixId);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 刷新该界面评论数据
     */
    public void refreshData() {
        // Public entry point that reloads the list from page 1 and replaces any pages already
        // shown.
        mPage = 1;
        loadData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下时若触点在输入区域之外，收起键盘和表情框
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldFinish(v, ev)) {
                mKb.closeSoftKeyboard();
                mKb.hideKb();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldFinish(View v, MotionEvent event) {

        // getLocationInWindow gives window coordinates, which match the event's coordinates at
        // activity level. For example, with the area at top 1500, height 150 and full width 1080,
        // a touch at y 1600 is inside and y 1400 is outside. The bounds are exclusive, so an edge
        // touch counts as outside.
        int[] l = {0, 0};
        linear_content.getLocationInWindow(l);
        int left = l[0], top = l[1], bottom = top + linear_content.getHeight(), right = left + linear_content.getWidth();
        boolean isInner = event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom;
        return !isInner;
    }
}
