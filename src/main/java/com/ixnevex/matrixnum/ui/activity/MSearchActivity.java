/*
 * Hosts a search screen with a keyword box and three tabbed pages: one MatrixSearchFragment and
 * two MediaSearchFragment instances, switched through a MagicIndicator bound to a ViewPager.
 * Tapping the search text, pressing Enter, or emptying the box all go through searchOrBack.
 * searchOrBack pushes the keyword to all three fragments at once and stores it in lastKeyword so
 * an identical repeat search is skipped. initNavigator adds the titles and fragments in the same
 * order, so tab index and page index always match.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.MatrixSearchFragment;
import com.ixnevex.matrixnum.ui.MediaSearchFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MSearchActivity extends BaseActivity {

    private FrameLayout frameHeadMedia;
    private ImageView imageBack;
    private EditText etKey;
    private TextView tvSearch;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab titles and fragmentList are filled pairwise and must keep the same length and order for
     * tab clicks to land on the right page.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MatrixSearchFragment matrixSearchFragment;
    private MediaSearchFragment infoSearchFragment;
    private MediaSearchFragment videoSearchFragment;
    private int themeColor;
    /**
     * Keyword last sent to the fragments; it is null before the first search and again after the
     * box is emptied.
     */
    private String lastKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_search_m);
        frameHeadMedia = findViewById(R.id.frame_head_media);
        imageBack = findViewById(R.id.image_back);
        etKey = findViewById(R.id.et_key);
        tvSearch = findViewById(R.id.tv_search);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewPager);

        UITools.initSecondTitleBar(this, frameHeadMedia);
        themeColor = ServerConfig.getThemeColor(this);
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(tvSearch);
        initNavigator();
        setListener();
    }

    private void initNavigator() {
        titleList.add(getResources().getString(R.string.matrix_like_media_num));
        titleList.add(getResources().getString(R.string.matrix_like_artical_txt));
        titleList.add(getResources().getString(R.string.matrix_like_video_txt));
        matrixSearchFragment = new MatrixSearchFragment();
        infoSearchFragment = new MediaSearchFragment();
        videoSearchFragment = new MediaSearchFragment();
        fragmentList.add(matrixSearchFragment);
        fragmentList.add(infoSearchFragment);
        fragmentList.add(videoSearchFragment);
        initIndicatorAndPager(titleList);
    }

    private void setListener() {
        imageBack.setOnClickListener(view -> finish());
        tvSearch.setOnClickListener(v -> searchOrBack(etKey.getText().toString()));
        etKey.setOnKeyListener((view, i, keyEvent) -> {
            // Only the key-up of Enter triggers a search, so one press searches once instead of on
            // both down and up; returning true consumes the event.
            if (i == KeyEvent.KEYCODE_ENTER &&
                    keyEvent.getAction() == KeyEvent.ACTION_UP) {
                searchOrBack(etKey.getText().toString());
                return true;
            }
            return false;
        });
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box sends null to every fragment, which also resets lastKeyword to
                // null.
                if (TextUtils.isEmpty(s.toString())) {
                    searchOrBack(null);
                }
            }
        });
    }

    private void searchOrBack(String keyword) {
        // Example: searching "abc" twice in a row reaches the fragments only once. Because the
        // check is skipped while lastKeyword is null, the first search and every null from an
        // emptied box are always forwarded.
        if (lastKeyword != null && TextUtils.equals(keyword, lastKeyword)) {
            LogUtils.i("search", "search same keyword");
            return;
        }
        matrixSearchFragment.setkeyWords(keyword);
        // The info and video pages are the same fragment class, told apart only by the second
        // argument passed here.
        infoSearchFragment.setkeyWords(keyword, 1);
        videoSearchFragment.setkeyWords(keyword, 4);
        // Stored only after all three fragments have the keyword, so the duplicate check compares
        // against what they actually received.
        lastKeyword = keyword;
    }

    private void initIndicatorAndPager(List<String> titleList) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new PagerNavigator(titleList, viewPager));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), MSearchActivity.this, fragmentList);
        // A limit of 8 exceeds the three pages, so all fragments stay attached and keep their
        // results while switching tabs.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager swipes; tab clicks go the other way
        // through the viewPager handed to PagerNavigator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
