/*
 * Chooses a plate id and hosts a TMNewsNoLazyPageFragment for it in frameLayout_bottom. The
 * sources are tried in order: a positive plate_id argument, then the plantId field parsed from the
 * json_parameter argument, then the stored bottom config's plateId. Only the first available
 * source is used.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;

public class TMNewsBottomFragment extends BaseFragment {

    private String parameter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        NewsUtils.initModule(getContext());
        Bundle arguments = getArguments();
        int plateId = 0;
        if (arguments != null) {
            plateId = arguments.getInt("plate_id");
            parameter = arguments.getString("json_parameter");
        }
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());

        // The order matters. For example, with plate_id 5 and a json_parameter present, the page
        // uses 5 and the JSON is never parsed. A plate_id of 0 or absent falls through to the
        // JSON.
        if (plateId > 0) {
            gotoNext(plateId);
        } else if (!TextUtils.isEmpty(parameter)) {
            try {
                // Malformed JSON or a non-numeric plantId throws. The exception is printed and no
                // page is shown.
                ServiceConfigResp serviceConfigResp = new Gson().fromJson(parameter, ServiceConfigResp.class);
                if (serviceConfigResp != null) {
                    gotoNext(Integer.parseInt(serviceConfigResp.plantId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bottomConfig != null && !TextUtils.isEmpty(bottomConfig.plateId)) {
            try {
                gotoNext(Integer.parseInt(bottomConfig.plateId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoNext(int plateId) {
        // If the container already holds a page, such as one restored after recreation, nothing
        // new is added.
        if (getChildFragmentManager().findFragmentById(R.id.frameLayout_bottom) != null) {
            return;
        }
        TMNewsNoLazyPageFragment newsPageFragment = new TMNewsNoLazyPageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("plate_id", plateId);
        newsPageFragment.setArguments(bundle2);
        getChildFragmentManager().beginTransaction().add(R.id.frameLayout_bottom, newsPageFragment).commit();
    }
}
