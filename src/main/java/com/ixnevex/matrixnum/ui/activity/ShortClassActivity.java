/*
 * Shows the content screen for either a topic or a group, chosen by the class_type intent extra,
 * with four tabbed fragment pages under a header. onCreate reads the extras and picks clsType 2
 * for topics or 1 otherwise. It fills the matching header and builds the tab titles and fragments
 * in the same order. initIndicatorAndPager then links the indicator to the pager. The follow
 * button calls attent, which sends a follow request and, on success, flips the local isFollow and
 * groupAttent state. showGroup, showTopic and follow are public setters for that same state and
 * header text; nothing in this class calls them.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.GroupTopicShortListFragment;
import com.ixnevex.matrixnum.ui.MicTopGroupFragment;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 *  @desc 短视频分类界面
 */
public class ShortClassActivity extends BaseActivity {

    private ImageView ivAgenctIcon;
    private TextView tvTitle, tvAgenctName, tvFollowNum, tvJoinNum, tvFollow, tvTopicName;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ConstraintLayout constrainClas;
    private LinearLayout mLinearTopic;

    /**
     * Tab titles. Index i must match fragmentList index i, because the indicator and the pager are
     * built from the two lists separately.
     */
    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * classType stays null when the extra is absent, and then takes the group branch.
     */
    private String classType, head_url;
    /**
     * clsType is 1 for groups and 2 for topics, and every page fragment receives it. groupAttent,
     * topicJion and isFollow mirror the header's follower count, join count and follow state.
     */
    private int id_2, clsType = 0, groupAttent, topicJion, isFollow;
    private Disposables disposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_short_class);
        UITools.initSecondTitleBar(this, findViewById(R.id.short_class_layout));
        findId();
        if (getIntent().hasExtra("class_type")) {
            classType = getIntent().getStringExtra("class_type");
        }
        id_2 = getIntent().getIntExtra("id", 0);
        String mTitle = getIntent().getStringExtra("title");
        // Calling equals on the constant means a null classType just fails the test and goes to
        // the group branch.
        if ("topic".equals(classType)) {
            clsType = 2;
            stringList.add(getResources().getString(R.string.matrix_like_all_dynamic));
            tvTitle.setText(getResources().getString(R.string.matrix_like_topic_txt));
            String topic = String.format(getResources().getString(R.string.matrix_topic_string), mTitle);
            tvTopicName.setText(topic);
            mLinearTopic.setVisibility(View.VISIBLE);
        } else {
            // Only the group header shows an avatar, so head_url is read here alone and stays null
            // for topics.
            head_url = getIntent().getStringExtra("head_url");
            clsType = 1;
            stringList.add(getResources().getString(R.string.matrix_like_short_all));
            tvTitle.setText(getResources().getString(R.string.matrix_like_short_cls));
            tvAgenctName.setText(mTitle);
            GlideUtils.loadCircleImage(this, head_url, ivAgenctIcon);
            constrainClas.setVisibility(View.VISIBLE);
        }
        // These three titles follow the branch-specific first title in both cases, giving four
        // tabs for the four fragments below.
        stringList.add(getResources().getString(R.string.matrix_like_short_news));
        stringList.add(getResources().getString(R.string.matrix_like_short_hot));
        stringList.add(getResources().getString(R.string.matrix_like_short_micrographic));
        // The middle argument differs per tab (1, 2, 3). clsType and id_2 are shared by all pages.
        fragmentList.add(GroupTopicShortListFragment.newInstance(clsType, 1, id_2));//全部
        fragmentList.add(GroupTopicShortListFragment.newInstance(clsType, 2, id_2));//最新
        fragmentList.add(GroupTopicShortListFragment.newInstance(clsType, 3, id_2));//最热
        fragmentList.add(MicTopGroupFragment.newInstance(clsType, id_2));//微图
        initIndicatorAndPager(stringList);
    }

    /**
     * Set title to magicIndicator.
     *
     * @param stringList title list
     */
    private void initIndicatorAndPager(List<String> stringList) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true); // Avg view.
        commonNavigator.setAdapter(new PagerNavigator(stringList, viewPager));
        // An existing ViewPagerAdapter is reused by swapping its fragment list. Any other or
        // missing adapter is replaced by a new one.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) viewPager.getAdapter()).resetData(fragmentList);
        } else {
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList);
            // A limit of 8 is more than the four pages, so every fragment stays alive while
            // switching tabs.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(viewPagerAdapter);
        }
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind makes the indicator follow the pager's scrolling and page
        // selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The screen opens on index 1, the newest tab, rather than the first tab.
        viewPager.setCurrentItem(1);
    }

    private void findId() {
        ImageView ivBack = findViewById(R.id.image_media_back);
        tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);
        ivAgenctIcon = findViewById(R.id.agency_icon);
        tvAgenctName = findViewById(R.id.agency_name);
        tvFollowNum = findViewById(R.id.follow_num);
        tvJoinNum = findViewById(R.id.tv_join);
        tvFollow = findViewById(R.id.tv_follow);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewPager);
        constrainClas = findViewById(R.id.constrain_clas);
        mLinearTopic = findViewById(R.id.linear_topic);
        tvTopicName = findViewById(R.id.topic_name);
        ivBack.setOnClickListener(view -> finish());
        // attent returns without sending a request when UITools.toLogin yields no user.
        tvFollow.setOnClickListener(view -> attent());
    }

    /**
     * Toggles following of the group id_2. The button stays disabled until the request ends,
     * whether it succeeds or fails, so repeated taps cannot send overlapping requests. Only a 200
     * code changes state, and the local isFollow picks the direction. For example, with isFollow 0
     * and groupAttent 10, success sets isFollow to 1 and shows 11. A second success returns to 0
     * and 10.
     */
    private void attent() {
        User user = UITools.toLogin(this);
        if (user == null) return;
        tvFollow.setEnabled(false);
        Disposable disposable = Api.getInstance().service.followGroup(id_2, user.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    if (baseResult.code == 200) {
                        // showMsg is preferred for the toast, and message is used when showMsg is
                        // empty.
                        if (!TextUtils.isEmpty(baseResult.showMsg)) {
                            UITools.toastShowLong(this, baseResult.showMsg);
                        } else {
                            UITools.toastShowLong(this, baseResult.message);
                        }
                        if (isFollow == 0) {
                            isFollow = 1;
                            tvFollow.setText(getResources().getString(R.string.matrix_like_short_cancle_attent));
                            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_fans_btn_bg));
                            tvFollow.setTextColor(Color.parseColor("#333333"));
                            groupAttent++;
                            tvFollowNum.setText(String.format(getString(R.string.matrix_like_short_attent_person),groupAttent));
                        } else {
                            isFollow = 0;
                            tvFollow.setText(getResources().getString(R.string.matrix_like_short_attent_txt));
                            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_asset_btn_bg));
                            tvFollow.setTextColor(Color.parseColor("#ffffff"));
                            groupAttent--;
                            tvFollowNum.setText(String.format(getString(R.string.matrix_like_short_attent_person),groupAttent));
                        }
                    } else {
                        UITools.toastShowLong(this, baseResult.message);
                    }
                    tvFollow.setEnabled(true);
                }, throwable -> {
                    // An error only re-enables the button; isFollow and the count stay as they
                    // were.
                    throwable.printStackTrace();
                    tvFollow.setEnabled(true);
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * 显示短视频 => 关注数量
     *
     * @param num
     */
    public void showGroup(int num) {
        // The count is stored so later follow toggles add to or subtract from it rather than from
        // zero.
        groupAttent = num;
        tvFollowNum.setText(String.format(getString(R.string.matrix_like_short_attent_person),groupAttent));
    }

    /**
     * 显示话题 => 参与人数
     *
     * @param num
     */
    public void showTopic(int num) {
        // Only the join count and its label change here; attent never touches topicJion.
        topicJion = num;
        tvJoinNum.setText(String.format(getString(R.string.matrix_like_many_person_join),topicJion));
    }

    /**
     * Sets the follow state from outside. A value of 1 shows the unfollow style and any other
     * value shows the follow style. attent later flips from this value. groupAttent is left
     * unchanged.
     */
    public void follow(int num) {
        isFollow = num;
        if (num == 1) {
            tvFollow.setText(getResources().getString(R.string.matrix_like_short_cancle_attent));
            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_fans_btn_bg));
            tvFollow.setTextColor(Color.parseColor("#333333"));
        } else {
            tvFollow.setText(getResources().getString(R.string.matrix_like_short_attent_txt));
            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_asset_btn_bg));
            tvFollow.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
