/*
 * Builds a media home screen with a rounded-image banner carousel, a tab strip paired with a
 * ViewPager of per-tab fragments, search and user-center entries, and a bottom popup of publish
 * actions. onViewCreated finds the views and then starts three independent RxJava requests for
 * banners, tabs and the publish menu. Their results arrive on the main thread, and their
 * subscriptions are collected in one Disposables holder that onDestroyView clears. Tab and banner
 * results rebuild their UI only when non-empty. A menu result replaces menuResp and drops the
 * cached popup. Login and MediaAssetEvent also reload the menu, and popupListener routes each menu
 * item type through login, identity and frozen-account checks before opening a publish screen.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixnevex.banner.Banner;
import com.ixnevex.banner.Transformer;
import com.ixnevex.banner.loader.ImageLoaderInterface;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.event.MediaAssetEvent;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BannerResp;
import com.ixnevex.matrixnum.bean.Menu;
import com.ixnevex.matrixnum.bean.MenuResp;
import com.ixnevex.matrixnum.bean.TResult;
import com.ixnevex.matrixnum.bean.TabData;
import com.ixnevex.matrixnum.binder.adapter.SuperMenuAdapter;
import com.ixnevex.matrixnum.binder.adapter.TopPagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.MediaSearchActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.web.MatrixH5Activity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.RoundAngleImageView;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperMediaFragment extends BaseFragment{

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private Banner bannerHead;
    private FrameLayout frameContainer;
    private ImageView imagePost,imageUser;
    private LinearLayout linearSearch;

    /**
     * Built lazily in showPopup and set back to null by loadMenu whenever a new menu arrives, so
     * the next show rebuilds it against the fresh item list instead of the old one.
     */
    private PopupWindow popupWindow;
    /**
     * Latest publish menu; null until the first successful loadMenu, and showPopup does nothing
     * while it is null. Its identity, effect and matrix_id fields gate and feed popupListener.
     */
    private MenuResp menuResp;
    /**
     * Holds every request subscription made by this fragment so onDestroyView can clear them in
     * one call.
     */
    private Disposables disposables = new Disposables();

    private List<BannerResp> bannerRespList = new ArrayList<>();
    /**
     * Index i here, in fragmentList and in the title list built by addFragment all describe the
     * same tab; onPageSelected reads this list by pager position, so the three must stay aligned.
     */
    private List<TabData> tabDataList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_super, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MatrixnumUtis.initModule(getContext());
        // Registered on each view creation and removed in onDestroyView, so a destroyed view stops
        // getting login callbacks and repeated view creation does not stack listeners.
        UserManager.getInstance().addOnLoginListener(loginListener);
        FrameLayout frameTitle = view.findViewById(R.id.frame_title);
        bannerHead = view.findViewById(R.id.banner_head);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewPager);
        frameContainer = view.findViewById(R.id.frame_container);
        imagePost = view.findViewById(R.id.image_post);
        linearSearch = view.findViewById(R.id.linear_camera_search);
        imageUser = view.findViewById(R.id.image_user);
        Bundle bundle = getArguments();
        // is_show defaults to true, so a bundle without that key still shows and initializes the
        // title bar; with no bundle at all the title frame keeps its layout visibility and
        // initTitleBar is never called.
        if (bundle!=null){
            boolean isShow = bundle.getBoolean("is_show",true);
            if (!isShow){
                frameTitle.setVisibility(View.GONE);
            }else {
                frameTitle.setVisibility(View.VISIBLE);
                UITools.initTitleBar(getActivity(),frameTitle);
            }
        }
        float textLineSpan = Config.getInstance().getFloat("textview_space");
        // Only values of 1 or more replace the shared line spacing; anything smaller, including 0,
        // leaves the current ServerConfig value untouched.
        if (textLineSpan>=1)ServerConfig.textViewLineSpance = textLineSpan;
        // initBanner runs synchronously, so the size, loader and animation are set before
        // loadBanner's asynchronous result reaches setBanner; the three loads may finish in any
        // order.
        initBanner();
        loadBanner();
        loadTabs();
        loadMenu();
        setListener();
    }


    private void loadTabs(){
        // Fetched on an IO thread and handled on the main thread; a null or empty list keeps the
        // current tabs and pages, and errors are only printed.
        Disposable disposable = Api.getInstance().service.getHrTabs().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TResult<List<TabData>>>() {
                    public void accept(TResult<List<TabData>> result) throws Exception {
                        if (result.data!=null && !result.data.isEmpty()){
                            tabDataList.clear();
                            tabDataList.addAll(result.data);
                            addFragment();
                        }
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Rebuilds the page list from tabDataList in order and then recreates the navigator and pager
     * adapter through initIndicator.
     */
    private void addFragment(){
        fragmentList.clear();
        List<String> list = new ArrayList<>();
        for (TabData tab : tabDataList){
            list.add(tab.name);
            // Type 1 tabs get real content: the tab whose code is "followed" gets
            // SuperAttendFragment, and every other type 1 tab gets MediaClassFragment for its
            // code.
            if (tab.type==1){
                if ("followed".equals(tab.code)){
                    fragmentList.add(SuperAttendFragment.newInstance(tab.code));
                }else {
                    fragmentList.add(MediaClassFragment.newInstance(tab.code, null));
                }
            }else {
                // Other tab types still get a page, a blank Fragment, so page index and tab index
                // stay equal; type 2 tabs are handled in onPageSelected by opening a web screen.
                Fragment fragment = new Fragment();
                fragmentList.add(fragment);
            }
        }
        initIndicator(list);
    }

    private void loadBanner(){
        // Same flow as loadTabs: a null or empty result keeps the current banners, and errors are
        // only printed.
        Disposable disposable = Api.getInstance().service.getBannerList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TResult<List<BannerResp>>>() {
                    public void accept(TResult<List<BannerResp>> result) throws Exception {
                        if (result.data!=null && !result.data.isEmpty()){
                            bannerRespList.clear();
                            bannerRespList.addAll(result.data);
                            setBanner();
                        }
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Splits bannerRespList into parallel image and title lists, so banner index n maps back to
     * bannerRespList.get(n) in the click handler.
     */
    private void setBanner(){
        List<String> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (BannerResp respNews : bannerRespList) {
            list.add(respNews.img);
            titles.add(respNews.title);
        }
        bannerHead.setImages(list);
        bannerHead.setBannerTitles(titles);
        // The handler reads bannerRespList at click time, so it always resolves against the list
        // last passed to the banner.
        bannerHead.setOnBannerListener(index -> {
            BannerResp resp = bannerRespList.get(index);
            JumpUtils.bannerJump(getContext(),resp);
        });
        bannerHead.start();
    }

    private void setListener(){
        imagePost.setOnClickListener(view->{
            showPopup();
        });
        linearSearch.setOnClickListener(view->{
            startActivity(new Intent(getContext(),MediaSearchActivity.class));
        });
        imageUser.setOnClickListener(view->{
            try {
                // The user-center screen is looked up by class name at run time; if that class
                // cannot be loaded, the exception is caught and a failure toast is shown instead
                // of crashing.
                Intent intent = new Intent();
                Class clz = Class.forName("com.pelnelix.ventures.usercenter.UserCenterActivity");
                intent.setClass(getActivity(),clz);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                UITools.toastShowLong(getContext(),getResources().getString(R.string.matrix_like_turn_faild));
            }
        });
    }

    private void initBanner(){
        // Banner width is the window width minus 30dp of margin. For example, a 1080px window at
        // density 3 gives 1080 - 90 = 990px.
        int winWidth = UITools.getWindowWidth(getContext())-UITools.dip2px(getContext(),30);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerHead.getLayoutParams();
        lp.width = winWidth;
        // Height keeps a 1.77 width-to-height ratio, so the 990px example gives (int)(990 / 1.77)
        // = 559px. The layout params are cast to FrameLayout's, which requires a FrameLayout
        // parent in the layout.
        lp.height = (int) (winWidth/1.77);
        bannerHead.setBannerStyle(6);
        bannerHead.setImageLoader(new CustomRoundedImageLoader());
        bannerHead.setDelayTime(5000);
        bannerHead.setBannerAnimation(Transformer.RotateDown);
        bannerHead.setIndicatorGravity(7);
    }

    /**
     * Reloads the publish menu only when a user id is stored after login; the user argument itself
     * is not read.
     */
    private OnLoginListener loginListener = user -> {
        if (!TextUtils.isEmpty(ServerConfig.getUserId(getActivity()))){
            loadMenu();
        }
    };

    private void loadMenu(){
        // The menu depends on the stored user id, which is why the login listener and
        // MediaAssetEvent both call this again.
        Disposable disposable = Api.getInstance().service.getPublishMenu(ServerConfig.getUserId(getContext()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Menu>() {
                    public void accept(Menu respMenuResult) throws Exception {
                        if (respMenuResult.menuResp!=null){
                            menuResp = respMenuResult.menuResp;
                            // Appends an entry with type -1, which popupListener maps to
                            // PersonalMatrixActivity, to each freshly received menu list.
                            menuResp.menuDataList.add(new MenuResp.MenuData(-1,
                                    getResources().getString(R.string.matrix_like_user_center)));
                            // A popup already built holds an adapter over the previous list, so it
                            // is dismissed and discarded; showPopup then inflates a new one.
                            if (popupWindow!=null){
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and cancelling requests before super.onDestroyView keeps late login
        // callbacks and network results from reaching views that are being torn down.
        UserManager.getInstance().removeOnLoginListener(loginListener);
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Called again on each tab reload, so it replaces both the navigator and the pager adapter
     * rather than updating them.
     */
    private void initIndicator(List<String> StringList){
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TopPagerNavigator(StringList,viewPager));

        ViewPagerAdapter viewPagerAdapter =
                new ViewPagerAdapter(getChildFragmentManager(),getActivity(),fragmentList);
        // Keeps up to 8 pages on each side of the current one alive, so swiping between tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        //绑定viewPager与magicIndicator
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Selecting a type 2 tab opens its url in MatrixH5Activity, passing the tab name
                // as title and description.
                if (tabDataList.get(position).type==2){
                    Intent intent = new Intent(getContext(),MatrixH5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE",tabDataList.get(position).name);
                    bundle.putString("LOAD_URL",tabDataList.get(position).url);
                    bundle.putString("DESCRIPTION",tabDataList.get(position).name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // After 1000 ms the pager returns to the first tab, so the blank page behind
                    // the web tab is not left showing when the user comes back.
                    viewPager.postDelayed(()->viewPager.setCurrentItem(0),1000);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showPopup(){
        // Nothing is shown until a menu has loaded, because the grid is built from
        // menuResp.menuDataList.
        if (menuResp==null) return;
        // The popup is built on first show and after each menu reload, and reused otherwise.
        if (popupWindow==null){
            View contentPop = LayoutInflater.from(getContext()).inflate(R.layout.popup_super_add,null);
            RecyclerView recyclerMenu = contentPop.findViewById(R.id.recycler_menu);
            ImageView imageCancel = contentPop.findViewById(R.id.image_calcle);
            recyclerMenu.setLayoutManager(new GridLayoutManager(getContext(),4));
            SuperMenuAdapter menuAdapter = new SuperMenuAdapter(menuResp.menuDataList);
            recyclerMenu.setAdapter(menuAdapter);
            // The clicked position indexes menuResp.menuDataList, the list the adapter was built
            // from, and the item type decides the action in popupListener.
            menuAdapter.setItemClickListener(position -> {
                int typeData = menuResp.menuDataList.get(position).type;
                popupListener(typeData);
            });
            imageCancel.setOnClickListener(view -> {
                popupWindow.dismiss();
            });

            // Full width and 280dp tall, shown at the bottom of frameContainer; focusable and
            // outside-touchable, so a touch outside it or Back dismisses it.
            popupWindow = new PopupWindow(contentPop,LinearLayout.LayoutParams.MATCH_PARENT,
                    UITools.dip2px(contentPop.getContext(),280));
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Dismissal by any path restores window alpha to 1.0, undoing the 0.4 dim applied when
            // the popup is shown.
            popupWindow.setOnDismissListener(() ->
                    UITools.setBackgroundAlpha(getActivity(),1.0f));
        }

        popupWindow.showAtLocation(frameContainer, Gravity.BOTTOM,0,0);
        UITools.setBackgroundAlpha(getActivity(),0.4f);
    }

    private String[] permission = new String[] {Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void popupListener(int type) {
        // Every action needs a logged-in user; when UITools.toLogin returns null, nothing else
        // happens.
        User user = UITools.toLogin(getContext());
        if(user==null) return;

        // Type 11 opens the QA form before the identity and frozen-account checks, so it works
        // even for an unverified or frozen account; it is also the only type that dismisses the
        // popup here.
        if(type==11){
            Intent it = new Intent(getContext(), PostMediaActivity.class);
            it.putExtra("class_type","QA_type");
            startActivity(it);
            popupWindow.dismiss();
            return;
        }

        // An identity of 0 sends the user to MediaAttestActivity instead of the requested action.
        if(menuResp.identity==0){
            startActivity(new Intent(getContext(), MediaAttestActivity.class));
            return;
        }

        // An effect of 0 blocks all remaining actions with a frozen-account toast.
        if(menuResp.effect==0){
            UITools.toastShowLong(getContext(),getResources().getString(R.string.matrix_like_account_frozen));
            return;
        }

        if(type==1){
            Intent it = new Intent(getContext(), PostMediaActivity.class);
            it.putExtra("class_type","article_type");
            startActivity(it);
        }else if(type==2){
            Intent it = new Intent(getContext(), PostMediaActivity.class);
            it.putExtra("class_type","Atlas_type");
            startActivity(it);
        } else if(type==4){
            List<String> premissList = new ArrayList<>();
            // From API 33 (TIRAMISU) picking videos needs READ_MEDIA_VIDEO; earlier versions
            // request the read and write external storage pair instead.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                premissList.add(Manifest.permission.READ_MEDIA_VIDEO);
            }else {
                premissList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                premissList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // The reason dialog is shown before the system prompt, and the ask interval is 1 × 48
            // × 60 × 60 × 1000 = 172,800,000 ms, which is 48 hours.
            PermissionX.with(this)
                    .permissions(premissList)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(getContext(),
                            getResources().getString(R.string.matrix_like_permiss1),getResources().getString(R.string.matrix_like_permiss2)))
                    .setAskInterval(1L * 48 * 60 * 60 * 1000)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Map<String,String> map = new HashMap<>();
                            map.put("class_type", "video_type");
                            // Opens the picker for a single video with no counter; class_type
                            // "video_type" is passed as a key value for the PostMediaActivity
                            // class named in setTurnToClass, and the request code is 100.
                            Matisse.from(SuperMediaFragment.this)
                                    .choose(MimeType.ofVideo())
                                    .theme(R.style.Matisse_Dracula_ixnevex)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .maxSelectable(1)
                                    .imageEngine(new GlideEngine())
                                    .setTurnToClass("com.ixnevex.matrixnum.ui.activity.PostMediaActivity")
                                    .setKeyValues(map)
                                    .forResult(100);
                        }else {
                            UITools.toastShowLong(getContext(),getResources().getString(R.string.matrix_like_permiss_tips));
                        }
                    });
        }else if(type==6){
            Intent it = new Intent(getContext(), PostMediaActivity.class);
            it.putExtra("class_type","live_type");
            it.putExtra("matrix_id",menuResp.matrix_id);
            startActivity(it);
        }else if(type==99){
            startActivity(new Intent(getContext(), ManuscriptActivity.class));
        }else if(type==-1){
            Intent it = new Intent(getContext(), PersonalMatrixActivity.class);
            it.putExtra("matrix_id",menuResp.matrix_id);
            startActivity(it);
        }
    }

    /**
     * Runs on the main thread whenever a MediaAssetEvent is posted and reloads the menu, which in
     * turn discards the cached popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMediaMenu(MediaAssetEvent event) {
        loadMenu();
    }

    /**
     * Supplies RoundAngleImageView views to the banner and loads each image path into them with
     * Glide.
     */
    private class CustomRoundedImageLoader implements ImageLoaderInterface {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            Glide.with(context).load(path).into((ImageView) imageView);
        }
        @Override
        public ImageView createImageView(Context context) {
            RoundAngleImageView imageView = new RoundAngleImageView(context);
            return imageView;
        }
    }
}
