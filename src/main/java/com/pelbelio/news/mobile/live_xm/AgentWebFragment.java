/*
 * Hosts an AgentWeb browser inside a bare FrameLayout. newInstance stores the arguments, and
 * onViewCreated builds the web view into that layout and opens the URL from them. The pause,
 * resume and destroy callbacks forward to the web view's lifecycle.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.just.agentweb.AgentWeb;

/**
 * A web page as a channel or tab page: loads "load_url"; the back key goes back in the page's
 * history first.
 */
public class AgentWebFragment extends BaseFragment {
    private AgentWeb mAgentWeb;

    public static AgentWebFragment newInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty container; onViewCreated lets AgentWeb add its web view and default indicator
        // to it.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing key give a null URL, which is still passed to go().
        String loadUrl = getArguments() == null ? null : getArguments().getString("load_url");
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(loadUrl);
    }

    @Override
    public boolean onBackPress() {
        // Reports the key as handled only when mAgentWeb.back() returns true; before the view is
        // built it leaves the key to the host.
        return mAgentWeb != null && mAgentWeb.back();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
