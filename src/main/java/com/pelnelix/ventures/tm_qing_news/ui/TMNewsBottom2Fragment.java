/*
 * Shows a non-lazy news page for the plate id held in the stored bottom config's plateId2 field.
 * After initializing the news module, it adds a TMNewsNoLazyPageFragment to frameLayout_bottom. If
 * plateId2 is missing or not numeric, parseInt throws, the exception is printed, and nothing is
 * added.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;

public class TMNewsBottom2Fragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        NewsUtils.initModule(getContext());
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        if (bottomConfig != null) {
            try {
                TMNewsNoLazyPageFragment newsPageFragment = new TMNewsNoLazyPageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", Integer.parseInt(bottomConfig.plateId2));
                newsPageFragment.setArguments(bundle);
                // The page is added only when the container is empty, so a recreated view does not
                // stack a second page over the one the child FragmentManager restored.
                if (getChildFragmentManager().findFragmentById(R.id.frameLayout_bottom) == null) {
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout_bottom, newsPageFragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
