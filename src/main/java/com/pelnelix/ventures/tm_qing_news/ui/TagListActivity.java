/*
 * Shows news tags as a swipeable row of titles bound to a ViewPager of pages. start passes an
 * optional tag name, onCreate sets up the views and theme, and loadTag fetches the tag list on an
 * IO thread. On success, initIndicatorAndPager builds the title navigator and the page adapter
 * from the same list and opens the page whose title matches the tag name. On failure a toast is
 * shown and one tap on the indicator retries the load.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TagPageAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FontUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TagListActivity extends BaseActivity {

    private Disposables disposables = new Disposables();
    /**
     * Selected title color, read in initViews and used by every title view the navigator creates.
     */
    private int themeColor;
    /**
     * Font for the titles; when it is null the titles keep the default font.
     */
    private Typeface mTypeface;

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    public static void start(Context context, String tagName) {
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("tag_name", tagName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_tag_list);
        // A missing intent or extra gives null, which opens the first tab.
        String tagName = getIntent() != null ? getIntent().getStringExtra("tag_name") : null;
        initViews();
        // initViews must run first, because the load callback uses mViewPager, magicIndicator,
        // themeColor and mTypeface.
        loadTag(tagName);
    }

    private void initViews() {
        View titleContainer = findViewById(R.id.title_container);
        ImageView backView = (ImageView) findViewById(R.id.back);

        mViewPager = findViewById(R.id.news_view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        themeColor = ServerConfig.getThemeColor(this);
        CommonUtils.initSecondTitleBar(this, titleContainer);
        CommonUtils.setImageColor(backView);
        mTypeface = FontUtils.getIndicatorTypeFace(this);
    }

    private void loadTag(String tagName) {
        Disposable disposable = Api.getInstance().service.getNewsTagList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsTagListTResult -> {
                    // Runs on the main thread, so the views can be built here directly.
                    initIndicatorAndPager(newsTagListTResult.data, tagName);
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.rvhelper_error, Toast.LENGTH_SHORT).show();
                    // The listener is cleared before it retries, so each failure allows a single
                    // retry per tap.
                    magicIndicator.setOnClickListener(v -> {
                        magicIndicator.setOnClickListener(null);
                        loadTag(tagName);
                    });
                });

        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private void initIndicatorAndPager(List<NewsTag> tagList, String tagName) {
        // A null list builds nothing, and no retry is offered.
        if (tagList == null) {
            return;
        }

        int initialPosition = 0;
        // The first tag whose showName equals tagName becomes the initial page; with tags A, B and
        // C and tagName "B" the pager opens at index 1, and no match keeps index 0.
        if (!TextUtils.isEmpty(tagName)) {
            for (int i = 0; i < tagList.size(); i += 1) {
                if (TextUtils.equals(tagName, tagList.get(i).showName)) {
                    initialPosition = i;
                    break;
                }
            }
        }

        PagerNavigator pagerNavigator = new PagerNavigator(tagList);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(pagerNavigator);

        TagPageAdapter adapter = new TagPageAdapter(getSupportFragmentManager(), tagList);
        // Up to 8 pages on each side of the current one stay alive, so moving between nearby tabs
        // keeps their pages in memory.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setAdapter(adapter);

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 13));
        titleContainer.setDividerDrawable(getDrawable(R.drawable.divider_splitter));
        // Binding before setCurrentItem means the jump to the initial tab is also passed to the
        // indicator.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(initialPosition);
    }

    /**
     * Builds one title view per tag, reading the activity's themeColor, mTypeface and mViewPager.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<NewsTag> mTagList;

        PagerNavigator(List<NewsTag> tagList) {
            mTagList = tagList;
        }

        @Override
        public int getCount() {
            // A null list gives zero titles.
            return mTagList == null ? 0 : mTagList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            // Unselected titles are gray and the selected one uses themeColor, and the color
            // transition view blends between them while the pager is swiped.
            simplePagerTitleView.setNormalColor(Color.parseColor("#797a7b"));
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setSelectedColor(themeColor);
            if (mTypeface != null) {
                simplePagerTitleView.setTypeface(mTypeface);
            }
            simplePagerTitleView.setText(mTagList.get(index).showName);
            // A tap selects that page, and the bound indicator then follows the pager.
            simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is supplied, so the selection is shown only by the title colors.
            return null;
        }
    }
}
