/*
 * Shows two tabs of ConcerFragment in a ViewPager linked to a MagicIndicator tab strip. The
 * fragments are built with "type" argument 0 and 1, and the tab titles come from string resources.
 * A search box opens SearchMediaActivity with the trimmed keyword when the keyboard's search
 * action is pressed. Titles in stringList and fragments in fragmentList are matched by index, so
 * their order must agree.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.ui.ConcerFragment;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ConcerMoreActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private EditText editSearch;
    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Taken from the "view_type" extra, or -1 when the extra is absent.
     */
    public int viewType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_concer_more);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));
        magicIndicator = findViewById(R.id.concer_indicator);
        viewPager = findViewById(R.id.concerviewPager);
        ImageView backImg = findViewById(R.id.iv_back);
        TextView titltTxt = findViewById(R.id.title);
        editSearch = findViewById(R.id.edit_search);
        UITools.setImageColor(backImg);
        UITools.setTitleColor(titltTxt);
        backImg.setOnClickListener(view -> {
            finish();
        });
        viewType = getIntent().getIntExtra("view_type", -1);

        //添加标题
        stringList.add(getResources().getString(R.string.matrix_like_media_not_attent));
        stringList.add(getResources().getString(R.string.matrix_like_media_attented));
        // One fragment per title above. Index i becomes the fragment's "type" argument, so tab 0
        // gets type 0 and tab 1 gets type 1.
        for (int i = 0; i < 2; i++) {
            ConcerFragment concerFragment = new ConcerFragment();
            Bundle budddle = new Bundle();
            budddle.putInt("type", i);
            concerFragment.setArguments(budddle);
            fragmentList.add(concerFragment);
        }
        // Called only after both lists are filled, because the navigator and the pager adapter are
        // built from them.
        initIndicatorAndPager(stringList);

        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled, and an empty or whitespace-only keyword does
            // nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = editSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    Intent intent = new Intent(this, SearchMediaActivity.class);
                    intent.putExtra("key_word", keyword);
                    startActivity(intent);
                }
            }
            // Returning false leaves the action to the editor's default handling as well.
            return false;
        });
    }

    private void initIndicatorAndPager(List<String> stringList) {
        //初始化指标
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new PagerNavigator(stringList, viewPager));
        // If the pager already has a ViewPagerAdapter, its fragments are swapped through
        // resetData; otherwise a new adapter is created. In onCreate the pager starts with no
        // adapter, so the first call takes the else branch.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) viewPager.getAdapter()).resetData(fragmentList);
            viewPager.setCurrentItem(0);
        } else {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList);
            // A limit of 8 is well above the two pages, so both fragments are kept alive when
            // switching tabs.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator
        // so the tab strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
