/*
 * Shows the profile page of one matrix account and lets the viewer follow it, share it, build an
 * invite poster and, for the account's own member, change its logo. onCreate binds views, reads
 * the account id from the intent and starts loadData and loadInvote. Each detail response runs
 * setView, which fills the header and builds the tab fragments and indicators once. onClick
 * dispatches every tap by view id. Changing the logo runs getPermission, then the Matisse picker,
 * then onActivityResult, postImage and uploadImage. The subscriptions go into one Disposables,
 * which onDestroy clears, and details stays null until the first detail response arrives.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.BitMapUtils;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.JsonParameter;
import com.ixnevex.matrixnum.bean.PersonList;
import com.ixnevex.matrixnum.bean.PersonMatrixDetails;
import com.ixnevex.matrixnum.bean.PostImageData;
import com.ixnevex.matrixnum.binder.adapter.AtteentAdapter;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.CommunityFragment;
import com.ixnevex.matrixnum.ui.MatrixClassFragment;
import com.ixnevex.matrixnum.ui.MatrixLiveFragment;
import com.ixnevex.matrixnum.ui.QaListFragment;
import com.ixnevex.matrixnum.ui.ShortWaterPullFragment;
import com.ixnevex.matrixnum.utils.AppConfiger;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.utils.XRatioImageView;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class PersonalMatrixActivity extends BaseActivity implements View.OnClickListener, BinderViewCallBack {

    /**
     * One fragment per entry of details.personLists, in the same order, so a pager position
     * indexes both this list and the titles list.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Account id from the "matrix_id" extra, or from the "json_parameter" JSON when that extra is
     * missing or 0; it is sent with every request and passed to the screens this activity opens.
     */
    private int matrixId;

    /**
     * Gathers the subscriptions of loadInvote, loadData, uploadImage and loadConfig so onDestroy
     * can clear them together.
     */
    private Disposables disposables = new Disposables();

    /**
     * Whether the recommended-accounts row is open; each tap on the triangle flips it.
     */
    private boolean isShowRecommed = false;

    private RecyclerView hori_recycler;

    private AtteentAdapter atteentAdapter;

    /**
     * Local follow state, 1 for followed and 0 for not; set from each detail response and each
     * follow toggle, and returned by getState.
     */
    public int isFollowed = 0;

    /**
     * The two indicators get separate navigators built from the same titles, and both are bound to
     * one ViewPager, so either strip follows the current page.
     */
    private MagicIndicator magicIndicator;
    private MagicIndicator person_indicator_title;
    private ViewPager viewPager;

    private ImageView iv_logo;
    private TextView text_factory;
    private TextView tv_message;
    private TextView tv_release_num;
    private TextView tv_attention_num;
    private TextView tv_fans_num;
    private TextView tv_like_num;
    private TextView certification;
    private ImageView image_triangle;
    private RelativeLayout mRelativeTriangle;
    private TextView text_guanzhu;
    private ConstraintLayout text_hori_title;
    private ImageView image_head_bg;
    private ImageView image_identify;
    private TextView tv_gold;
    private Context mContext;
    private LinearLayout linearNum;
    private LinearLayout linearMsgNum;
    private ImageView ivShare, ivBlackShare;

    /**
     * Last detail response; null until loadData succeeds, which is why several click branches
     * return early when it is null.
     */
    private PersonMatrixDetails details;

    //是否添加了视图
    private boolean isAddViewed = false;

    private MDProgressDialog mdProgressDialog;
    private UploadUtils uploadUtils;
    /**
     * Local path of the picked logo image, set in onActivityResult and read by postImage.
     */
    private String logoFile;
    private ImageView imageCreate;
    private ImageView ivExtend; //生成邀请函
    private FrameLayout frameExtend;
    private ConstraintLayout constraintPic; //截图布局，控制大小
    private TextView extendTitle;
    private XRatioImageView ivShareLogo;
    private TextView tvInvitor;
    private TextView tvInviteNum;
    /**
     * Stays null unless all three OSS settings are non-empty and reading them throws nothing; the
     * iv_logo branch of onClick checks it before any upload can start.
     */
    private GetUploaderConfig uploaderConfig;
    private int themeColor;
    private View viewLine;
    /**
     * Inviter name and id come from intent extras and may be null. The name switches on the invite
     * banner in setView, and the id is passed on when following.
     */
    private String invitorName;
    private String invitorId;

    /**
     * True when the last fuc_id 11 tab is titled with the localized Q&A name; it picks the
     * class_type that image_create sends to PostMediaActivity.
     */
    private boolean isQa;
    /**
     * Invite count from the last inviteInfo response; it stays 0 until that arrives and is shown
     * on the invite poster.
     */
    private int inviteNum = 0;

    /**
     * Config from the last successful loadConfig response.
     */
    private AppConfig.Config appConfig;

    /**
     * Sets up the window and views, resolves the account id, then starts the detail and invite
     * requests; finishes the activity when the JSON extra cannot be parsed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A white status bar with the light-status-bar flag gives dark status icons, so they stay
        // visible on the white background.
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.matrix_layout_person_matrix);
        MatrixnumUtis.initModule(PersonalMatrixActivity.this);
        themeColor = Config.getInstance().getThemeColor();
        mContext = PersonalMatrixActivity.this;

        findView();

        // Each OSS setting read here must be non-empty before an uploader config is made; if any
        // read throws, uploaderConfig is set to null.
        try {
            String endpoint = TmDevkit.getInstance().getOssEndpoint();
            String bucketName = TmDevkit.getInstance().getOssBucketName();
            String serverUrl = TmDevkit.getInstance().getOssStsServerUrl();

            if (!TextUtils.isEmpty(bucketName) && !TextUtils.isEmpty(endpoint) && !TextUtils.isEmpty(serverUrl)) {
                uploaderConfig = new GetUploaderConfig(PersonalMatrixActivity.this);
            }
        } catch (Exception e) {
            uploaderConfig = null;
        }
        mdProgressDialog = new MDProgressDialog(PersonalMatrixActivity.this);

        matrixId = getIntent().getIntExtra("matrix_id", 0);
        invitorName = getIntent().getStringExtra("invitor_name");
        invitorId = getIntent().getStringExtra("invitor_id");

        // Example: a link that sends only "json_parameter" reaches here with matrixId 0, and the
        // id comes from JsonParameter.matrixId. If the string is empty the id stays 0 and loadData
        // still runs with 0.
        if (matrixId == 0) {
            try {
                String jsonString = getIntent().getStringExtra("json_parameter");
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    JsonParameter jsonParameter = gson.fromJson(jsonString, JsonParameter.class);
                    if (jsonParameter != null) {
                        matrixId = jsonParameter.matrixId;
                    }
                }

            } catch (Exception e) {
                // A parse failure ends the screen at once. Note that finish() does not stop this
                // method, so loadData and the rest below still run.
                e.printStackTrace();
                finish();
            }
        }

        // Runs before atteentAdapter is set further down, but setView, which calls
        // atteentAdapter.addList, only runs when the response is handled, and that is delivered
        // through the main-thread scheduler.
        loadData();

        // The invite count is looked up for the inviter from the intent when there is one, and
        // otherwise for the logged-in user.
        if (!TextUtils.isEmpty(invitorId)) {
            loadInvote(invitorId);
        } else {
            loadInvote(ServerConfig.getUserId(PersonalMatrixActivity.this));
        }

        // The invite-poster button depends only on the global showINVITE flag, never on the
        // account's details.
        if (ServerConfig.showINVITE == 1) {
            ivExtend.setVisibility(View.VISIBLE);
        } else {
            ivExtend.setVisibility(View.GONE);
        }

        // Starts with a null list; setView feeds it details.relatedMatrixBeans after each detail
        // load.
        atteentAdapter = new AtteentAdapter(null, 1);
        hori_recycler.setAdapter(atteentAdapter);

    }

    /**
     * 邀请人
     */
    private void loadInvote(String uid) {
        // Fetches the invite count for the given user id and this matrixId on the io scheduler and
        // stores it in inviteNum on the main thread; errors are only printed, so inviteNum keeps
        // its last value.
        Disposable disposable = Api.getInstance().service.inviteInfo(uid, matrixId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    inviteNum = info.data.inviteNum;
                }, e -> {
                    e.printStackTrace();
                });

        disposables.add(disposable);
    }

    /**
     * Binds the views, tints the themed parts and sends all clickable views to onClick; it must
     * run before anything reads these fields.
     */
    private void findView() {
        magicIndicator = (MagicIndicator) findViewById(R.id.person_indicator);
        person_indicator_title = (MagicIndicator) findViewById(R.id.person_indicator_title);
        viewPager = (ViewPager) findViewById(R.id.person_viewPager);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        text_factory = (TextView) findViewById(R.id.text_factory);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_release_num = (TextView) findViewById(R.id.tv_release_num);
        tv_attention_num = (TextView) findViewById(R.id.tv_attention_num);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_like_num = (TextView) findViewById(R.id.tv_like_num);
        certification = (TextView) findViewById(R.id.certification);
        image_triangle = (ImageView) findViewById(R.id.image_triangle);
        text_guanzhu = (TextView) findViewById(R.id.text_guanzhu);
        text_hori_title = (ConstraintLayout) findViewById(R.id.text_hori_title);
        hori_recycler = (RecyclerView) findViewById(R.id.hori_recycler);
        image_head_bg = (ImageView) findViewById(R.id.image_head_bg);
        image_identify = (ImageView) findViewById(R.id.image_identify);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        linearNum = (LinearLayout) findViewById(R.id.linear_number);
        linearMsgNum = (LinearLayout) findViewById(R.id.linear_mes_num);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivBlackShare = (ImageView) findViewById(R.id.iv_black_share);
        viewLine = findViewById(R.id.view_line);
        viewLine.setBackgroundColor(Config.getInstance().getThemeColor());

        mRelativeTriangle = (RelativeLayout) findViewById(R.id.relat_triangle);
        // The triangle's background has to be a GradientDrawable for this cast; it is tinted in
        // place with the theme colour.
        GradientDrawable drawableCanre = (GradientDrawable) mRelativeTriangle.getBackground();
        drawableCanre.setColor(Config.getInstance().getThemeColor());
        mRelativeTriangle.setBackground(drawableCanre);
        // A horizontal LinearLayoutManager makes the recommended accounts one scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        hori_recycler.setLayoutManager(linearLayoutManager);

        imageCreate = (ImageView) findViewById(R.id.image_create);

        // Every listener here is this activity, so each tap ends up in onClick's chain of id
        // checks.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_black_back).setOnClickListener(this);
        mRelativeTriangle.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivBlackShare.setOnClickListener(this);
        tv_gold.setOnClickListener(this);
        findViewById(R.id.text_attention).setOnClickListener(this);
        findViewById(R.id.text_fans).setOnClickListener(this);
        text_guanzhu.setOnClickListener(this);
        tv_attention_num.setOnClickListener(this);
        tv_fans_num.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        text_hori_title.setOnClickListener(this);
        imageCreate.setOnClickListener(this);

        ivExtend = findViewById(R.id.iv_extend);
        frameExtend = findViewById(R.id.frame_extend);
        constraintPic = findViewById(R.id.constraint_pic);
        extendTitle = findViewById(R.id.extend_title);
        ivShareLogo = findViewById(R.id.iv_share_logo);
        tvInvitor = findViewById(R.id.tv_invitor);
        tvInviteNum = findViewById(R.id.tv_invite_num);

        // The invite-count text uses the theme colour, like the tab indicator.
        tvInviteNum.setTextColor(Config.getInstance().getThemeColor());

        ivExtend.setOnClickListener(this);
        tvInvitor.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.image_close).setOnClickListener(this);

    }

    /**
     * Requests the account details for matrixId and the current user. A non-null details object is
     * stored, its follow flag is copied into isFollowed and setView runs. A null details object or
     * any error shows a toast and finishes the activity. onRefreshView calls this again, so
     * setView must stay safe to run many times.
     */
    private void loadData() {

        Disposable disposable = Api.getInstance().service.getInfomation(matrixId, ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(info -> {
                            if (info.details != null) {
                                details = info.details;
                                isFollowed = details.follow;
                                setView();
                            } else {
                                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_get_info_faild));
                                finish();
                            }
                        }, (error) -> {
                            error.printStackTrace();
                            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_get_info_faild));
                            finish();
                        });

        disposables.add(disposable);
    }

    /**
     * 设置视图
     */
    private void setView() {
        // Fills every header view from details and runs on every detail response. The inviter
        // banner only appears when an inviter name came in the intent, and its text is the invite
        // string formatted with that name and the account name.
        if (!TextUtils.isEmpty(invitorName)) {
            String str = String.format(getResources().getString(R.string.matrix_like_invite_join), invitorName, details.matrix_name);
            tvInvitor.setText(str);
            tvInvitor.setTextColor(themeColor);
            tvInvitor.setVisibility(View.VISIBLE);
        }

        // Passes the account id and name to the event manager before any tab channel is reported.
        GSEventManager.getInstance().setMatrix(details.matrix_id, details.matrix_name);//设置账号数据（传值账号信息）

        // With statistics hidden, linearNum is GONE but linearMsgNum is INVISIBLE, so the message
        // row still keeps its space in the layout.
        if (details.showStatistics == 1) {
            linearNum.setVisibility(View.VISIBLE);
            linearMsgNum.setVisibility(View.VISIBLE);
        } else {
            linearNum.setVisibility(View.GONE);
            linearMsgNum.setVisibility(View.INVISIBLE);
        }

        //添加视图
        if (!isAddViewed) {
            ShortWaterPullFragment shortWaterPullFragment;
            QaListFragment qaListFragment;
            MatrixLiveFragment matrixLiveFragment;
            CommunityFragment communityFragment;
            MatrixClassFragment matrixClassFragment;
            //按板块类型创建对应的Fragment，tagPlate类型统一使用MatrixClassFragment
            for (PersonList personList : details.personLists != null ? details.personLists : new ArrayList<PersonList>()) {
                // Ids 10, 11, 6 and 12 get their own fragments only when plateType is not
                // "tagPlate". Example: a tagPlate entry with fuc_id 10 falls through to the else
                // branch and becomes a MatrixClassFragment with type 10.
                if (personList.fuc_id == 10 && !TextUtils.equals(details.plateType, "tagPlate")) {

                    shortWaterPullFragment = ShortWaterPullFragment.newInstance(matrixId);
                    fragmentList.add(shortWaterPullFragment);
                } else if (personList.fuc_id == 11 && !TextUtils.equals(details.plateType, "tagPlate")) {
                    // The tab title is compared with the localized Q&A string, so isQa reflects
                    // the last fuc_id 11 entry that was handled.
                    isQa = TextUtils.equals(personList.fuc_name, getResources().getString(R.string.matrix_like_question_and_answer));
                    qaListFragment = QaListFragment.newInstance(matrixId, details.matrix_name, details.member_identify, details.qaIcon, isQa);
                    fragmentList.add(qaListFragment);
                } else if (personList.fuc_id == 6 && !TextUtils.equals(details.plateType, "tagPlate")) {
                    matrixLiveFragment = MatrixLiveFragment.newInstance(matrixId, details.matrix_name, details.matrix_logo, details.member_identify);
                    fragmentList.add(matrixLiveFragment);
                } else if (personList.fuc_id == 12 && !TextUtils.equals(details.plateType, "tagPlate")) {
                    communityFragment = CommunityFragment.newInstance(matrixId);
                    fragmentList.add(communityFragment);
                } else {
                    // Any other fuc_id, and every entry of a tagPlate account, gets a
                    // MatrixClassFragment whose arguments hold the fuc_id as "type", the account
                    // id and member_identify as "user_self".
                    matrixClassFragment = new MatrixClassFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", personList.fuc_id);
                    bundle.putInt("matrix_id", details.matrix_id);
                    bundle.putInt("user_self", details.member_identify);
                    matrixClassFragment.setArguments(bundle);
                    fragmentList.add(matrixClassFragment);
                }
            }

            // The pager is only set up for a non-empty list, because initIndicatorAndPager reads
            // the first fragment and the first title.
            if (details.personLists != null && details.personLists.size() > 0) {
                initIndicatorAndPager(details.personLists);
            }
            // The flag is set even when no tabs were built, so an account with no sections never
            // gets tabs on a later refresh.
            isAddViewed = true;
        }

        // When qaIcon is empty, the create button keeps the image from its layout; otherwise the
        // question mipmap covers loading, a null model and errors.
        if (!TextUtils.isEmpty(details.qaIcon)) {
            Glide.with(PersonalMatrixActivity.this).load(details.qaIcon).
                    apply(new RequestOptions().
                            placeholder(R.mipmap.matrix_image_question).
                            fallback(R.mipmap.matrix_image_question).
                            error(R.mipmap.matrix_image_question)).
                    into(imageCreate);
        }

        // member_identify 1 shows the gold entry; onClick uses the same value to allow the gold,
        // attention, fans and logo actions and to block following.
        if (details.member_identify == 1) {
            tv_gold.setText(getResources().getString(R.string.matrix_like_gold_txt));
            tv_gold.setVisibility(View.VISIBLE);
        } else {
            tv_gold.setVisibility(View.GONE);
        }

        Glide.with(PersonalMatrixActivity.this).load(details.matrix_background).into(image_head_bg);
        GlideUtils.loadCircleImage(PersonalMatrixActivity.this, details.matrix_logo, iv_logo);
        text_factory.setText(details.matrix_name);
        if (!TextUtils.isEmpty(details.matrix_intro)) {
            tv_message.setText(details.matrix_intro);
        } else {
            tv_message.setText(getResources().getString(R.string.matrix_like_no_intro));
        }
        tv_release_num.setText(UITools.int2String(details.publish_count));
        tv_attention_num.setText(UITools.int2String(details.focus_num));
        tv_fans_num.setText(UITools.int2String(details.follow_num));
        tv_like_num.setText(UITools.int2String(details.like_num));
        if (!TextUtils.isEmpty(details.identify_notes)) {
            certification.setText(details.identify_notes);
        } else {
            certification.setText(getResources().getString(R.string.matrix_like_no_auth_info));
        }

        if (details.identify == 1 && !TextUtils.isEmpty(details.typeIcon)) {
            GlideUtils.loadCircleImage(PersonalMatrixActivity.this, details.typeIcon, image_identify);
            image_identify.setVisibility(View.VISIBLE);
        } else {
            image_identify.setVisibility(View.GONE);
        }

        // The follow button's GradientDrawable background is recoloured in place: a fixed colour
        // when followed and the theme colour when not. onClick's follow callback does the same.
        GradientDrawable drawableAttent = (GradientDrawable) text_guanzhu.getBackground();
        if (details.follow == 1) {
            text_guanzhu.setText(getResources().getString(R.string.matrix_like_media_attented));
            drawableAttent.setColor(Color.parseColor("#D4D4D4"));
            text_guanzhu.setBackground(drawableAttent);
        } else {
            text_guanzhu.setText(getResources().getString(R.string.matrix_like_media_attent_add));
            drawableAttent.setColor(themeColor);
            text_guanzhu.setBackground(drawableAttent);
        }

        // The app config is only fetched when share icons are shown, and it is fetched again on
        // every setView.
        if (ServerConfig.showShareIcon == 1) {
            ivShare.setVisibility(View.VISIBLE);
            ivBlackShare.setVisibility(View.VISIBLE);
            loadConfig();
        } else {
            ivShare.setVisibility(View.GONE);
            ivBlackShare.setVisibility(View.GONE);
        }

        atteentAdapter.addList(details.relatedMatrixBeans);
    }

    /**
     * Builds both tab strips and the pager from the titles. It reads index 0, so the caller must
     * pass a non-empty list with one fragment per title.
     */
    private void initIndicatorAndPager(List<PersonList> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new PagerNavigator(titles));

        CommonNavigator commonNavigator1 = new CommonNavigator(this);
        commonNavigator1.setSkimOver(true);
        commonNavigator1.setAdjustMode(false);
        commonNavigator1.setAdapter(new PagerNavigator(titles));

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), PersonalMatrixActivity.this, fragmentList);
        // Pages within 8 positions of the current one are kept alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // The Q&A check compares fully qualified class names as strings, so renaming or moving
        // QaListFragment would keep the create button hidden.
        String name = fragmentList.get(0).getClass().getName();
        if (!TextUtils.isEmpty(name) && "com.ixnevex.matrixnum.ui.QaListFragment".equals(name)) {
            imageCreate.setVisibility(View.VISIBLE);
        }
        // The listener added below is not told about the starting page, so the first tab's channel
        // is reported here.
        GSEventManager.getInstance().setChannle(titles.get(0).fuc_id, titles.get(0).fuc_name);//第一次进来

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        person_indicator_title.setNavigator(commonNavigator1);
        ViewPagerHelper.bind(person_indicator_title, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change shows the create button only on a QaListFragment page and
                // reports that tab's channel. This relies on fragmentList and titles having the
                // same order.
                String name = fragmentList.get(position).getClass().getName();
                if (!TextUtils.isEmpty(name) && "com.ixnevex.matrixnum.ui.QaListFragment".equals(name)) {
                    imageCreate.setVisibility(View.VISIBLE);
                } else {
                    imageCreate.setVisibility(View.GONE);
                }
                GSEventManager.getInstance().setChannle(titles.get(position).fuc_id, titles.get(position).fuc_name);//渠道
            }
        });
    }

    /**
     * Gives both indicators their tab titles and underline; one instance is made for each
     * indicator, both over the same list.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<PersonList> categoryList;

        PagerNavigator(List<PersonList> categoryList) {
            this.categoryList = categoryList;
        }

        /**
         * A null list yields 0 titles.
         */
        @Override
        public int getCount() {
            return null == categoryList ? 0 : categoryList.size();
        }

        /**
         * Titles fade from a fixed grey to the theme colour as pages change, and tapping a title
         * moves the pager to its index.
         */
        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setTextSize(16);
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(categoryList.get(index).fuc_name);
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return colorTransitionPagerTitleView;
        }

        /**
         * An exact 20dp by 2dp line with a 4dp corner radius in the theme colour, converted to
         * pixels by dip2px.
         */
        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(UITools.dip2px(PersonalMatrixActivity.this, 20));
            indicator.setLineHeight(UITools.dip2px(PersonalMatrixActivity.this, 2));
            indicator.setRoundRadius(UITools.dip2px(PersonalMatrixActivity.this, 4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }


    /**
     * Clears the subscriptions gathered in disposables when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();

    }

    /**
     * Dispatches every tap by view id; both back buttons and both share buttons lead to the same
     * actions.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_black_back) {
            finish();
        } else if (v.getId() == R.id.relat_triangle) {  //三角跟人头点击
            if (!isShowRecommed) {
                image_triangle.setImageResource(R.mipmap.matrix_iv_tria_up);
                isShowRecommed = true;
                text_hori_title.setVisibility(View.VISIBLE);
                hori_recycler.setVisibility(View.VISIBLE);
            } else {
                image_triangle.setImageResource(R.mipmap.matrix_iv_tria_down);
                isShowRecommed = false;
                text_hori_title.setVisibility(View.GONE);
                hori_recycler.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.iv_share || v.getId() == R.id.iv_black_share) {     //分享
            share();
        } else if (v.getId() == R.id.text_guanzhu) {    //关注
            // Taps are ignored until details have loaded and for a member_identify 1 account;
            // login is required, and UITools.toLogin returning null ends the tap.
            if (details == null || details.member_identify == 1) {
                return;
            }
            User user = UITools.toLogin(mContext);
            if (user == null) {
                return;
            }
            // The current follow flag and any inviter id are sent. On success the local state is
            // flipped from its value before the tap: follow 0 becomes 1 with the followed label,
            // and 1 becomes 0 with the add label. isFollowed is kept equal to details.follow.
            FollowUtils.matrixFollowState(this, details.matrix_id, user.getId(), details.follow,
                    invitorId, new FollowUtils.FollowMatrixCallBack() {
                        @Override
                        public void onSucc(String response) {
                            UITools.toastShowLong(mContext, response);
                            GradientDrawable drawableAttent = (GradientDrawable) text_guanzhu.getBackground();
                            if (details.follow == 0) {
                                text_guanzhu.setText(getResources().getString(R.string.matrix_like_media_attented));
                                details.follow = 1;
                                isFollowed = 1;
                                drawableAttent.setColor(Color.parseColor("#D4D4D4"));
                                text_guanzhu.setBackground(drawableAttent);
                            } else {
                                text_guanzhu.setText(getResources().getString(R.string.matrix_like_media_attent_add));
                                drawableAttent.setColor(themeColor);
                                text_guanzhu.setBackground(drawableAttent);
                                details.follow = 0;
                                isFollowed = 0;
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            UITools.toastShowLong(mContext, msg);
                        }
                    });

        } else if (v.getId() == R.id.tv_gold) {     //金币
            // Gold, attention and fans need loaded details and only open their screens when
            // member_identify is 1; gold also passes the coin number.
            if (details == null) {
                return;
            }
            if (details.member_identify == 1) {
                Intent intent = new Intent(this, MyGoldActivity.class);
                intent.putExtra("matrix_id", matrixId);
                intent.putExtra("coin_num", details.coin_number);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.tv_attention_num || v.getId() == R.id.text_attention) {     //关注
            if (details == null) {
                return;
            }
            if (details.member_identify == 1) {
                Intent intent = new Intent(this, ConcerMoreActivity.class);
                intent.putExtra("view_type", 0);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_fans_num || v.getId() == R.id.text_fans) {    //粉丝
            if (details == null) {
                return;
            }
            if (details.member_identify == 1) {
                Intent intent = new Intent(this, FansAttentActivity.class);
                intent.putExtra("matrix_id", matrixId);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.iv_logo) {
            // Changing the logo needs loaded details, a member_identify 1 account and an uploader
            // config, since postImage reads uploaderConfig.
            if (details == null || uploaderConfig == null) {
                return;
            }
            if (details.member_identify == 1) {
                getPermission();
            }
        } else if (v.getId() == R.id.text_hori_title) { //推荐账号
            Intent intent = new Intent(this, ConcerMoreActivity.class);
            intent.putExtra("view_type", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.image_create) {    //发布政务
            User user = UITools.toLogin(this);
            if (user == null) {
                return;
            }
            Intent intent = new Intent(this, PostMediaActivity.class);
            if (isQa) {
                intent.putExtra("class_type", "QA_type");
            } else {
                intent.putExtra("class_type", "qa_politic");
            }
            intent.putExtra("ban_change_matrix", true);
            intent.putExtra("matrix_id", matrixId);
            intent.putExtra("matrix_name", details.matrix_name);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_extend) {   //生成邀请函
            if (details == null) {
                return;
            }
            User user = UITools.toLogin(this);
            if (user == null) {
                return;
            }
            // The poster title is the invite string formatted with the logged-in user's name and
            // the account name.
            String s = String.format(getResources().getString(R.string.matrix_like_invite_join), user.getName(), details.matrix_name);

            SpannableString spannableString = new SpannableString(s);
            ForegroundColorSpan span = new ForegroundColorSpan(themeColor);
            // The colour span starts at the name's length plus 4 and runs to the end. Example: a
            // 3-character name in a 20-character string colours indices 7 to 19.
            spannableString.setSpan(span, user.getName().length() + 4, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            extendTitle.setText(spannableString);

            frameExtend.setVisibility(View.VISIBLE);
            // The invite URL carries the account id, the inviter id and the URL-encoded inviter
            // name, the same as the URL that btn_share shares.
            String url = ServerConfig.VERSION_URL + "/application/fcmatrix/matrixmobile/?matrix_id=" + matrixId +
                    "&invitor_id=" + user.getId() + "&invitor_name=" + Uri.encode(user.getName());
            try {
                // Re-reading the UTF-8 bytes as ISO-8859-1 turns every byte into one char, so any
                // non-ASCII characters in the URL reach the QR encoder as raw UTF-8 bytes
                // rather than as multi-byte chars.
                url = new String(url.getBytes("UTF-8"), "ISO-8859-1");
                // The QR code image and the invite count are set inside the try; a failure is only
                // printed and leaves the overlay open with its older contents.
                Bitmap bitmap = BitMapUtils.createQRCode(url);
                ivShareLogo.setImageBitmap(bitmap);
                tvInviteNum.setText(String.valueOf(inviteNum));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.btn_save) {    //保存
            // The poster is drawn from constraintPic, so that layout sets what is captured; the
            // success toast appears only when a non-empty result is returned.
            Bitmap bitmap = BitMapUtils.createPoster(constraintPic);

            String s = UITools.saveImageToGallery(this, bitmap, "share");
            if (!TextUtils.isEmpty(s)) {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_save_success));
            }
        } else if (v.getId() == R.id.btn_share) {   //生成邀请函分享
            // Shares the same invite URL as the QR code, as a web page with the account logo and
            // the formatted invite text; the share callbacks do nothing.
            User user = UITools.toLogin(this);
            if (user == null) {
                return;
            }
            String url = ServerConfig.VERSION_URL + "/application/fcmatrix/matrixmobile/?matrix_id=" + matrixId +
                    "&invitor_id=" + user.getId() + "&invitor_name=" + Uri.encode(user.getName());
            String content = String.format(getResources().getString(R.string.matrix_like_invite_join), user.getName(), details.matrix_name);

            WebPageObject webPageObject = WebPageObject.obtain(details.matrix_name, url, details.matrix_logo, content);

            ShareX.with(this)
                    .onSucceed(scene -> {

                    }).onError((scene, code) -> {

            }).onCancel(scene -> {

            }).shareWebPage(webPageObject);
        } else if (v.getId() == R.id.image_close) {
            frameExtend.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_invitor) {
            // INVISIBLE hides the inviter banner but keeps its space in the layout.
            tvInvitor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shares the account's plain profile URL, without inviter parameters, after requiring login;
     * only success shows a toast.
     */
    private void share() {
        User user = UITools.toLogin(PersonalMatrixActivity.this);
        if (user == null) {
            return;
        }
        String str = String.format(getResources().getString(R.string.matrix_like_invite_join), user.getName(), details.matrix_name);
        WebPageObject webPageObject = WebPageObject.obtain(
                details.matrix_name,
                ServerConfig.VERSION_URL + "/application/fcmatrix/matrixmobile/?matrix_id=" + matrixId,
                details.matrix_logo, str);

        ShareX.with(PersonalMatrixActivity.this)
                .onSucceed(scene -> {
                    UITools.toastShowLong(PersonalMatrixActivity.this, getResources().getString(R.string.matrix_like_share_success));
                }).shareWebPage(webPageObject);
    }


    /**
     * Called through BinderViewCallBack: stores the given follow state, then reloads details,
     * which overwrite isFollowed from the server and redraw the header without adding tabs again.
     */
    @Override
    public void onRefreshView(int isFollowed) {
        //刷新关注按钮
        this.isFollowed = isFollowed;
        loadData();
    }

    /**
     * The argument is ignored; the activity's own isFollowed is always returned.
     */
    @Override
    public int getState(int isFollowed) {
        return this.isFollowed;
    }

    /**
     * Handles two results: 10002 with result code 10001 reopens this screen for the returned
     * account id and closes the current one, and 1000 is the picker result that getPermission
     * starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002 && resultCode == 10001) {  //如果返回了matrixId，则跳转到对应页面
            if (data != null) {
                Intent intent = new Intent(mContext, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", data.getIntExtra("matrix_id", 0));
                startActivity(intent);
                finish();
            }

        } else if (requestCode == 1000) {
            if (data == null) {
                return;
            }
            // The picker allows one image, so the first path is the choice. It is shown as a
            // circular preview at once, before the upload finishes.
            List<String> pathLists = Matisse.obtainPathResult(data);

            GlideUtils.loadCircleImage(PersonalMatrixActivity.this, pathLists.get(0), iv_logo);
            this.logoFile = pathLists.get(0);
            postImage();
        }
    }

    /**
     * Uploads logoFile and then saves its URL. The progress dialog stays open from here until
     * uploadImage finishes or the upload fails.
     */
    private void postImage() {
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_faild));
            return;
        }
        mdProgressDialog.show();
        // The name is the current milliseconds followed by the user id as text. Example: 123456
        // and "u7" give "123456u7".
        String fileName = System.currentTimeMillis() + ServerConfig.getUserId(this);

        uploadUtils.uploadFiles(fileName, this.logoFile, new UploadListener() {
            @Override
            public void uploadComplete(String url) {
                uploadImage(url);
            }

            @Override
            public void updateProgress(int progress) {

            }

            @Override
            public void uploadFail(String msg) {
                // The toast and dismiss run through runOnUiThread, so they reach the main thread
                // whichever thread the listener is called on.
                runOnUiThread(() -> {
                    UITools.toastShowLong(PersonalMatrixActivity.this, getResources().getString(R.string.matrix_like_upload_faild));
                    mdProgressDialog.dismiss();
                });
            }
        });
    }

    /**
     * Saves the uploaded URL as this account's logo. Success and failure both close the progress
     * dialog, and success posts EventRefresh on the default EventBus for its subscribers.
     */
    private void uploadImage(String url) {
        PostImageData imageData = new PostImageData();
        imageData.matrix_id = matrixId;
        imageData.matrix_logo = url;

        Disposable disposable = Api.getInstance().service.updateLogo(imageData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_success));
                    mdProgressDialog.dismiss();
                    EventBus.getDefault().post(new EventRefresh());
                }, error -> {
                    UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_faild));
                    mdProgressDialog.dismiss();
                });

        disposables.add(disposable);
    }

    /**
     * Asks for the camera, plus READ_MEDIA_IMAGES on API 33 and above or the two storage
     * permissions below it, showing the reason dialog before the request.
     */
    private void getPermission() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= 33) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.with(this)
                .permissions(permissionList)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(
                        this,
                        getResources().getString(R.string.matrix_like_permiss7),
                        getResources().getString(R.string.matrix_like_permiss6)))
                .setAskInterval(172800000L)
                .request((allGranted, grantedList, deniedList) -> {
                    // The picker opens only when every permission in the list was granted. It
                    // allows one image with camera capture through the packageName +
                    // ".MatrixFileProvider" authority, and returns under request code 1000, which
                    // onActivityResult handles.
                    if (allGranted && grantedList.size() == permissionList.size()) {
                        Matisse.from(this)
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Dracula_ixnevex)
                                .showSingleMediaType(true)
                                .capture(true)
                                .countable(false)
                                .maxSelectable(1)
                                .captureStrategy(
                                        new CaptureStrategy(true, getPackageName() + ".MatrixFileProvider"))
                                .imageEngine(new GlideEngine())
                                .forResult(1000);
                    } else {
                        UITools.toastShowLong(PersonalMatrixActivity.this, getResources().getString(R.string.matrix_like_permiss_tips));
                    }
                });
    }

    /**
     * Fetches the app config. A null response or config is ignored. Otherwise it is stored and
     * saved, and a non-empty saasDomain replaces the static TmOkClient.SAAS_V2, which affects
     * everything that reads that field.
     */
    private void loadConfig() {

        Disposable disposable = com.pelnelix.ventures.devkit.ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data == null || data.config == null) {
                        return;
                    }
                    appConfig = data.config;
                    AppConfiger.getInstance().saveConfig(PersonalMatrixActivity.this, data.config);
                    if (!TextUtils.isEmpty(data.config.saasDomain)) {
                        TmOkClient.SAAS_V2 = data.config.saasDomain;
                    }
                }, error -> {

                    error.printStackTrace();
                });

        disposables.add(disposable);
    }

    /**
     * The event manager is told the channel stay has stopped when the screen pauses and resumed
     * when it comes back.
     */
    @Override
    public void onPause() {
        GSEventManager.getInstance().channelStay(true);//渠道主动退出(动静态)
        super.onPause();
    }

    @Override
    protected void onResume() {
            GSEventManager.getInstance().channelStay(false);
        super.onResume();
    }
}
