/*
 * Pages through the signed-in user's manuscripts, filtered by the status argument, and shows each
 * one with ManusBaseViewHolder. A row's delete button calls deleteContent. On code 200 an
 * EventManusRefresh is posted, and every registered instance, this one included, auto-refreshes
 * its list. Registration on the default EventBus lasts from onCreate to onDestroy.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.binder.ManusBaseViewHolder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.UITools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's manuscripts of one review status (0 all, 1 pending, 3 rejected, 10 drafts). Drafts
 * are deleted from the row; a delete or an edit elsewhere (EventManusRefresh) reloads every tab.
 */
public class ManuscriptOtherFragment extends MatrixPageFragment<ManusItems> {

    public static ManuscriptOtherFragment newInstance(int status) {
        ManuscriptOtherFragment fragment = new ManuscriptOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected int status() {
        // Defaults to 0, the all-status list, when no arguments were given.
        return getArguments() == null ? 0 : getArguments().getInt("status");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate rather than with the view, so tabs whose views are gone
        // still receive the event. The matching unregister in onDestroy drops the bus's reference
        // to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManusRefresh(EventManusRefresh event) {
        // Without a refresh layout the event is ignored, since there is no list to reload.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected Observable<List<ManusItems>> request(int page) {
        // Every page is requested for the current user id; a null items field becomes an empty
        // page.
        return Api.getInstance().service.myContentList(ServerConfig.getUserId(getContext()), status(), 0, page)
                .map(resp -> resp.items == null ? new ArrayList<>() : resp.items);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerView.Adapter<ManusBaseViewHolder>() {
            @NonNull
            @Override
            public ManusBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_manuscript, parent, false);
                // Each holder's delete callback routes to deleteManuscript with that row's content
                // id and type.
                return new ManusBaseViewHolder(view, (contentId, type) -> deleteManuscript(contentId, type));
            }

            @Override
            public void onBindViewHolder(@NonNull ManusBaseViewHolder holder, int position) {
                // Holders are reused, so the item is reassigned on every bind before setView runs.
                holder.manusItems = items.get(position);
                holder.setView();
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
    }

    private void deleteManuscript(int contentId, int type) {
        disposables.add(Api.getInstance().service.deleteContent(contentId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The server's text is shown whatever the code, preferring showMsg and falling
                    // back to message when showMsg is empty.
                    UITools.toastShowLong(getContext(), TextUtils.isEmpty(result.showMsg) ? result.message : result.showMsg);
                    if (result.code == 200) {
                        // Posted only on code 200; this fragment receives it too, so this tab
                        // reloads along with the others.
                        EventBus.getDefault().post(new EventManusRefresh());
                    }
                }, Throwable::printStackTrace));
    }
}
