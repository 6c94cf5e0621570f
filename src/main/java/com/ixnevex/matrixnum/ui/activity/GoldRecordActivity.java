/*
 * A three-tab gold record screen (all, withdrawals, earnings) for the "matrix_id" extra. Titles in
 * stringList and fragments in fragmentList are index-aligned: the title at index i labels the
 * fragment at index i. initIndicatorAndPager builds the tab navigator from the titles, fills the
 * pager, and binds the two so that swipes and tab taps stay in sync.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.ui.GainFragment;
import com.ixnevex.matrixnum.ui.GetMoneyFragment;
import com.ixnevex.matrixnum.ui.GoldRecordFragment;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 金币记录
 */
public class GoldRecordActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> stringList=new ArrayList<>();
    private List<Fragment> fragmentList=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_record);
        View frameLayout = findViewById(R.id.mygold_record);
        UITools.initSecondTitleBar(this, frameLayout);
        ImageView ivBack = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);
        tvTitle.setText(getResources().getString(R.string.matrix_like_gold_record));
        ivBack.setOnClickListener(v -> finish());
        magicIndicator =findViewById(R.id.magic_indicator);
        viewPager=findViewById(R.id.viewPager);

        // The title order must match the fragment order added below, since both lists are indexed
        // by page position.
        stringList.add(getResources().getString(R.string.matrix_like_short_all));
        stringList.add(getResources().getString(R.string.matrix_like_gold_withdraw));
        stringList.add(getResources().getString(R.string.matrix_like_gold_earnings));
        int matrixId=getIntent().getIntExtra("matrix_id",0);
        fragmentList.add(GoldRecordFragment.newInstance(matrixId));
        fragmentList.add(GetMoneyFragment.newInstance(matrixId));
        fragmentList.add(GainFragment.newInstance(matrixId));
        initIndicatorAndPager(stringList);
    }
    /**
     * On a fresh onCreate the pager has no adapter, so the else branch creates one; the reset
     * branch is taken only if a ViewPagerAdapter is already attached.
     */
    private void initIndicatorAndPager(List<String> data) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //是否滑动剩余的空间
        commonNavigator.setSkimOver(true);
        //铺满宽
        commonNavigator.setAdjustMode(true);
        //设置适配器，显示类别
        commonNavigator.setAdapter(new PagerNavigator(data, viewPager));
        //viewPager第一次加载数据
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) viewPager.getAdapter()).resetData(fragmentList);
            viewPager.setCurrentItem(0);
        } else {
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList);
            // With only three pages, a limit of 8 means every page is created up front and kept
            // when the user swipes away from it.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(0);
        }
        //绑定
        magicIndicator.setNavigator(commonNavigator);
        // The navigator is attached before binding, so page scroll and selection events reach the
        // tabs it built.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
