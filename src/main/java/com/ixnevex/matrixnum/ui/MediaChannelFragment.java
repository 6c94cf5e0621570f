/*
 * Shows a paged list of matrix entries that can be filtered by an area tab and a class list, or
 * found by a search box. On start it either fetches server settings with loadConfig, which fill
 * the ServerConfig statics and then call loadAreaAndClas, or calls loadAreaAndClas directly if an
 * area code is already known and class types are shown. loadAreaAndClas builds the area tabs and
 * the class list, then calls loadMatrix for the first page. The shared fields mPage, fieldId,
 * areaCode and searchName decide what the next request asks for and whether load-more goes to
 * searchMatrix or to loadMatrix. listRequest keeps one list request active at a time, and
 * onDestroyView disposes every subscription and unregisters from EventBus.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.AreaMatrix;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.TemplateConf;
import com.ixnevex.matrixnum.binder.adapter.AreaMediaAdapter;
import com.ixnevex.matrixnum.binder.adapter.MediaNmAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaChannelFragment extends BaseFragment {
    private EditText editSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mediaRecycler;
    private RecyclerView recyclerClas;
    private MagicIndicator magicIndicator;
    private MediaNmAdapter nmAdapter;
    private AreaMediaAdapter classItemAdapter;
    /**
     * Collects every subscription made here so that onDestroyView can dispose them all at once.
     */
    private Disposables disposables = new Disposables();
    /**
     * Class entries from the hot request, shown in recyclerClas; isChecked marks which one is
     * selected.
     */
    private List<Matrixlist> contentLists = new ArrayList<>();
    /**
     * Next page to request; each successful response adds one, and every new query resets it to 1.
     */
    private int mPage=1;
    /**
     * matrix_id of the selected class item, sent to getAreaFieldMatrixs; a search sets it back to
     * 0.
     */
    private int fieldId=0;
    private CommonNavigator commonNavigator;
    /**
     * Tab entries for the indicator; when the server returns areas, the first entry is a synthetic
     * "all" tab.
     */
    private List<AreaList> areaLists = new ArrayList<>();
    /**
     * Rows shown by nmAdapter; page 1 replaces its contents and later pages append to it.
     */
    private List<AreaMatrix> areaMatrixList = new ArrayList<>();
    private String areaCode;
    /**
     * Non-null while the list shows search results; loadMatrix sets it to null, which ends search
     * mode.
     */
    private String searchName;
    /**
     * The latest list request, kept so that a newer request can dispose it before it delivers
     * stale rows.
     */
    private Disposable listRequest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_media_channel,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editSearch = view.findViewById(R.id.edit_search);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mediaRecycler = view.findViewById(R.id.media_recycler);
        mediaRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerClas = view.findViewById(R.id.clas_recycler);
        recyclerClas.setLayoutManager(new LinearLayoutManager(view.getContext()));
        magicIndicator = view.findViewById(R.id.magic_indicator);
        // Registered once the views exist, because OnAdd and OnCancel reload the list through
        // refreshLayout and nmAdapter.
        EventBus.getDefault().register(this);
        nmAdapter=new MediaNmAdapter();
        mediaRecycler.setAdapter(nmAdapter);
        classItemAdapter = new AreaMediaAdapter(true);
        recyclerClas.setAdapter(classItemAdapter);
        // Settings are fetched again when no area code is cached or the class list is hidden;
        // otherwise the cached area code is used.
        if(TextUtils.isEmpty(ServerConfig.areaCode)||!ServerConfig.isShowClassType) {
            loadConfig();
        }else {
            if(!TextUtils.isEmpty(ServerConfig.areaCode)) {
                areaCode = ServerConfig.areaCode;
                loadAreaAndClas();
            }
        }

        initRefreshAndLoad(view.getContext());
        setListener();
    }
    private void initIndicatorAndPager() {
        // A new navigator is built on every completed loadAreaAndClas, so the tabs always show the
        // current areaLists.
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        // Adjust mode off lets the tabs scroll at their natural width instead of sharing the
        // screen width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new ChannelNavigator());
        magicIndicator.setNavigator(commonNavigator);
        // Highlights the first tab, which is the "all" entry when any areas were returned.
        magicIndicator.onPageSelected(0);
    }


    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80f);
        // Auto load-more and pull-down refresh are both off, so the only user-triggered request is
        // a pull-up load-more.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableRefresh(false);
        // Load-more continues the search after a search, otherwise it goes through loadMatrix
        // with the current areaCode and fieldId.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
         if(searchName!=null) {
             searchMatrix(searchName);
         }else {
             loadMatrix();
         }
        });
    }
    private void setListener() {
        // Only the search IME action is handled; returning false leaves the default editor
        // handling in place.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId== EditorInfo.IME_ACTION_SEARCH){
                // A search starts again at page 1, clears the class selection, sets fieldId to 0
                // and moves the tab highlight to the first tab.
                mPage=1;
                String name = editSearch.getText().toString().trim();
                for (Matrixlist list: contentLists){
                    list.isChecked=false;
                }
                classItemAdapter.addList(contentLists,true);
                fieldId =0 ;
                if (commonNavigator != null) {
                    commonNavigator.onPageSelected(0);
                    commonNavigator.notifyDataSetChanged();
                }
                searchMatrix(name);
                UITools.closeKeyboard(editSearch);
            }
            return false;
        });
        // Selecting a class keeps the current areaCode but restarts at page 1 with that class's
        // matrix_id.
        classItemAdapter.setOnItemClickListener(position -> {
            for (Matrixlist list:contentLists){
                list.isChecked=false;
            }
            // position is used as a direct index into contentLists, so the adapter's positions
            // must match that list.
            contentLists.get(position).isChecked=true;
            classItemAdapter.addList(contentLists,true);
            fieldId=contentLists.get(position).matrix_id;
            mPage=1;
            loadMatrix();
        });
    }
    /**
     * Requests 99 rows per page and passes ServerConfig.areaCode, not the areaCode field, so a
     * selected tab does not narrow the search.
     */
    private void searchMatrix(String name) {
        // Stored so that a later load-more repeats the same search for the next page.
        searchName = name;
        // Any earlier list request is disposed first, so a slow response cannot overwrite these
        // results.
        cancelListRequest();
        Disposable subscribe = Api.getInstance().service.searchdMatrixs(ServerConfig.getUserId(getContext()),ServerConfig.areaCode,name,mPage,99)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Null data ends paging. On page 1 it empties the list and stops the refresh;
                    // on later pages it marks the footer as having no more data.
                    if(result.data==null) {
                        if(mPage==1) {
                            areaMatrixList.clear();
                            nmAdapter.addList(areaMatrixList);
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }else {
                        // Page 1 clears the list before adding, so a new query replaces the old
                        // rows instead of appending to them.
                        if(mPage==1) {
                            areaMatrixList.clear();
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    areaMatrixList.addAll(result.data.datas);
                    nmAdapter.addList(areaMatrixList);
                    // mPage rises only on success; for example, after page 1 arrives mPage is 2,
                    // and a failed page 2 leaves it at 2, so the next load-more asks for page 2
                    // again.
                    mPage++;
                },error -> {
                    error.printStackTrace();
                    // The footer is closed on failure as well, so it does not keep showing a
                    // loading state.
                    refreshLayout.finishLoadMore();
                    UITools.toastShowLong(getContext(),getResources().getString(R.string.matrix_like_search_faild));
                });
        listRequest = subscribe;
        disposables.add(subscribe);
    }
    /**
     * Fetches the page mPage for areaCode and fieldId; the fourth argument is always null here.
     */
    private void loadMatrix() {
        // Leaving search mode here makes the next load-more continue this area and class query.
        searchName = null;
        cancelListRequest();
        Disposable dispose = Api.getInstance().service.getAreaFieldMatrixs(ServerConfig.getUserId(getContext()),areaCode,fieldId,null,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result.data==null) {
                        if(mPage==1) {
                            areaMatrixList.clear();
                            nmAdapter.addList(areaMatrixList);
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }else {
                        if(mPage==1) {
                            areaMatrixList.clear();
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    areaMatrixList.addAll(result.data.datas);
                    nmAdapter.addList(areaMatrixList);
                    mPage++;
                },errot -> {
                    errot.printStackTrace();
                    refreshLayout.finishLoadMore();
                });
        listRequest = dispose;
        disposables.add(dispose);
    }
    /**
     * A disposed request never calls its callbacks, so the footer is closed here instead of
     * waiting for a response.
     */
    private void cancelListRequest() {
        if (listRequest != null && !listRequest.isDisposed()) {
            listRequest.dispose();
            refreshLayout.finishLoadMore();
        }
    }
    /**
     * Walks every setting and copies each known key into ServerConfig; keys that are not listed
     * are ignored.
     */
    private void loadConfig() {
        Disposable subscribe = Api.getInstance().service.getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixConfig -> {
                    for (MatrixConfig.DataBean dataBean:matrixConfig.getData()){
                        if ("content_statistics_show".equals(dataBean.getKey())) {
                            // parseInt throws on a value that is not a number; RxJava passes that
                            // to the error consumer, so later keys and loadAreaAndClas are
                            // skipped.
                            ServerConfig.showStatistics = Integer.parseInt(dataBean.getValue());
                        } else if ("recommend_scan_num_show".equals(dataBean.getKey())) {
                            ServerConfig.showScanNum = Integer.parseInt(dataBean.getValue());
                        } else if ("recommend_issue_num_show".equals(dataBean.getKey())) {
                            ServerConfig.showRecommendNum = Integer.parseInt(dataBean.getValue());
                        } else if ("weixin".equals(dataBean.getKey())) {
                            ServerConfig.showShareIcon = Integer.parseInt(dataBean.getValue());
                        } else if ("qa".equals(dataBean.getKey())) {
                            ServerConfig.showSendQuestion = Integer.parseInt(dataBean.getValue());
                        } else if ("banner_show".equals(dataBean.getKey())) {
                            ServerConfig.bannerShow = Integer.parseInt(dataBean.getValue()) == 1;
                        } else if ("follow_show".equals(dataBean.getKey())) {
                            ServerConfig.follow_show = Integer.parseInt(dataBean.getValue()) == 1;
                        } else if ("recommend_secend".equals(dataBean.getKey())) {
                            ServerConfig.recommendSecend = Integer.parseInt(dataBean.getValue());
                        } else if ("area_code".equals(dataBean.getKey())) {
                            ServerConfig.areaCode = dataBean.getValue();
                            // The area code is kept both globally for later visits and in this
                            // fragment for loadAreaAndClas and loadMatrix.
                            areaCode = dataBean.getValue();
                        } else if ("type_show".equals(dataBean.getKey())) {
                            ServerConfig.isShowClassType = Integer.parseInt(dataBean.getValue()) == 1;
                        } else if ("template_conf".equals(dataBean.getKey())) {
                            // This value is a JSON text; only its style field is kept.
                            ServerConfig.imageStyle = new Gson().fromJson(dataBean.getValue(), TemplateConf.class).style;
                        } else if ("show_search_box".equals(dataBean.getKey())) {
                            // An empty value leaves the previous showSearchBox setting unchanged
                            // instead of failing in parseInt.
                            if (!TextUtils.isEmpty(dataBean.getValue())) {
                                ServerConfig.showSearchBox = Integer.parseInt(dataBean.getValue());
                            }
                        } else if ("promote".equals(dataBean.getKey())) {
                            ServerConfig.showINVITE = Integer.parseInt(dataBean.getValue());
                        }
                    }
                    // Tabs and the list load only when an area code is known, either from this
                    // response or from before.
                    if(!TextUtils.isEmpty(areaCode)) {
                        loadAreaAndClas();
                    }
                },error -> {
                    error.printStackTrace();
                });
        disposables.add(subscribe);
    }
    private void loadAreaAndClas() {
        // zip waits for both the area list and the hot list, and combines them in this function on
        // the io thread; views are only touched in the subscriber on the main thread.
        Disposable dispose = Observable.zip(Api.getInstance().service.getAreaList(areaCode), Api.getInstance().service.gethot(1),
                (result, tResult) -> {
                    // No areas means no tabs at all, not even the "all" tab. areaLists is cleared
                    // first so a rebuilt view does not repeat tabs.
                    areaLists.clear();
                    if(!result.data.isEmpty()) {
                        AreaList area = new AreaList();
                        area.name=getResources().getString(R.string.matrix_like_mine_all_gaojian);
                        area.areaCode=ServerConfig.areaCode;
                        areaLists.add(area);
                        areaLists.addAll(result.data);
                    }
                    // If the hot list is missing or empty, contentLists and fieldId keep their
                    // earlier values, which start as an empty list and 0.
                    if(tResult.contentBean!=null&&!tResult.contentBean.contentLists.isEmpty()) {
                        contentLists.clear();
                        contentLists.addAll(tResult.contentBean.contentLists);
                        // The first class starts selected; for example, if its matrix_id is 7, the
                        // first loadMatrix asks for field 7 on page 1.
                        contentLists.get(0).isChecked=true;
                        fieldId=contentLists.get(0).matrix_id;
                    }
                    mPage=1;
                    // The returned value only signals that both lists are ready; the subscriber
                    // does not use it.
                    return 1;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    // Tabs and the class list are redrawn before the first page is requested, so
                    // they reflect the lists just filled.
                    initIndicatorAndPager();
                    classItemAdapter.addList(contentLists,true);
                    loadMatrix();
                },error -> error.printStackTrace());
        disposables.add(dispose);
    }
    /**
     * Adding a follow reloads page 1 of the current area and class, and leaves search mode if it
     * was active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention event){
        mPage=1;
        loadMatrix();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention event) {
        mPage = 1;
        loadMatrix();
    }

    /**
     * Builds one tab per entry in areaLists; the count is read when the navigator's adapter is set
     * or notified.
     */
    private class ChannelNavigator extends CommonNavigatorAdapter{
        @Override
        public int getCount() {
            return areaLists.size();
        }
        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.GRAY);
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setSelectedColor(Color.BLACK);
            simplePagerTitleView.setText(areaLists.get(index).name);
            // A tab click moves the highlight, switches areaCode to that tab and reloads; fieldId
            // and the class selection stay as they are.
            simplePagerTitleView.setOnClickListener(v -> {
                commonNavigator.onPageSelected(index);
                commonNavigator.notifyDataSetChanged();
                areaCode = areaLists.get(index).areaCode;
                // 切换地区后重置页码
                mPage=1;
                loadMatrix();
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(UITools.dip2px(context, 20));
            indicator.setLineHeight(UITools.dip2px(context,2));
            indicator.setRoundRadius(UITools.dip2px(context,4));
            indicator.setColors(Config.getInstance().getThemeColor());
            return indicator;
        }
    }
    @Override
    public void onDestroyView() {
        // Clearing also disposes listRequest and any settings or tab request still in progress, so
        // none of them update the destroyed views.
        disposables.clear();
        // The check avoids unregistering a subscriber that is not registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
