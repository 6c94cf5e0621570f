/*
 * Base of a TV or radio channel page: subclasses supply the station type, the strip style and how
 * to read a station's fields, and this class builds the page, fetches the stations and plays them.
 * onViewCreated sets up the player, a horizontal station strip, one pager page per recent day and
 * an indicator bound to the pager, then requests the stations for the "other_class_id" argument.
 * When they arrive the first station is chosen. choose() is the single path that updates the
 * checked flags, the strip, the player and the day pages, and the shared tvPlayerIsPlaying flag
 * records whether a live stream is on.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.PagerNavigator;
import com.ixnevex.tvlive2.adapter.TvShowHorizAdapter;
import com.ixnevex.tvlive2.network.TvApi;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A TV or radio channel page ("other_class_id"): the player of the chosen station's live stream,
 * the station strip (the chosen station marked; a tap chooses another), and a tab for each of the
 * recent days whose page lists the chosen station's programmes of that day.
 */
public abstract class StationFragment<T> extends Fragment {
    /**
     * Filled only by the network response; until then it is empty, and pages built earlier stay
     * blank.
     */
    private final List<T> stations = new ArrayList<>();
    /**
     * Day keys, newest first, used both as the tab titles and as keys into a station's programmes.
     */
    private final List<String> days = new ArrayList<>();
    private TvShowHorizAdapter stripAdapter;
    private StandardGSYVideoPlayer player;
    private ViewPager pager;
    private Disposable disposable;
    /**
     * Index into stations of the station being played; it is meaningful only once stations is
     * non-empty, and every day page reads it.
     */
    private int chosen;

    /** "tv" or "radio": the stations asked for */
    protected abstract String stationType();

    /** the strip's style, as TvShowHorizAdapter reads it */
    protected abstract String style();

    /**
     * Turns the response's "data" element into the station list.
     */
    protected abstract List<T> parse(JsonElement data);

    /**
     * Called for every station on each choice, with true only for the chosen one.
     */
    protected abstract void setChecked(T station, boolean checked);

    /** puts the stations into the strip */
    protected abstract void show(TvShowHorizAdapter adapter, List<T> stations);

    protected abstract String liveUrl(T station);

    protected abstract String name(T station);

    /** the station's programmes by day ("yyyy-MM-dd"), one line each */
    protected abstract Map<String, List<String>> programs(T station);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tvlive2_fragment_station, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        player = view.findViewById(R.id.tv_player);
        stripAdapter = new TvShowHorizAdapter(getContext(), style());
        // A tap on the strip goes through choose, the same path as the first pick.
        stripAdapter.setItemClick(this::choose);
        RecyclerView strip = view.findViewById(R.id.station_list);
        strip.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        strip.setAdapter(stripAdapter);

        // Cleared first because the view, and with it this method, can be created again while the
        // fragment and its lists survive.
        days.clear();
        long now = System.currentTimeMillis();
        for (int i = 0; i < ServerConfig.recentDays; i++) {
            // Day i is now minus i whole days, so recentDays 3 gives today and the two days before
            // it; 24L keeps the product in long arithmetic, since in int it would overflow from i
            // = 25 on.
            days.add(DateFormat.format("yyyy-MM-dd", now - i * 24L * 3600 * 1000).toString());
        }
        pager = view.findViewById(R.id.tv_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return days.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View page, @NonNull Object object) {
                // Each page's view is its own key, because instantiateItem returns the view
                // itself.
                return page == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.tvlive2_page_programs, container, false);
                // A page always shows the programmes of the currently chosen station; before the
                // stations load, it is inflated empty.
                Map<String, List<String>> programs = stations.isEmpty() ? null : programs(stations.get(chosen));
                // When the station's map has no entry for the day, the page keeps its inflated
                // text.
                if (programs != null && programs.containsKey(days.get(position))) {
                    page.setText(TextUtils.join("\n", programs.get(days.get(position))));
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, and
                // that is how a new choice refreshes the programmes on screen.
                return POSITION_NONE;
            }
        });
        MagicIndicator indicator = view.findViewById(R.id.tv_indicator);
        CommonNavigator navigator = new CommonNavigator(getContext());
        // The tabs use the same days list that the pager pages through, so tab i and page i name
        // the same day.
        navigator.setAdapter(new PagerNavigator(days, pager, 3));
        indicator.setNavigator(navigator);
        // Keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(indicator, pager);

        // Without arguments, or without the key, the category id is 0.
        int otherClassId = getArguments() == null ? 0 : getArguments().getInt("other_class_id");
        // A Retrofit client is built per page on devkit's shared OkHttp engine; the subscription
        // is kept so onDestroyView can cancel a request still running.
        disposable = new Retrofit.Builder()
                .client(TmOkClient.getInstance().internalEngine())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build()
                .create(TvApi.class)
                .getStations(ServerConfig.getHeader(getContext()), stationType(), otherClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    stations.clear();
                    // The envelope's "data" member is handed to the subclass's parser.
                    stations.addAll(parse(json.get("data")));
                    // With no stations nothing is chosen, so the player stays idle and the pages
                    // stay empty.
                    if (!stations.isEmpty()) {
                        choose(0);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Marks the station at position as the chosen one, plays it and shows its programmes.
     */
    private void choose(int position) {
        // chosen is set first because the pages rebuilt at the end of this method read it.
        chosen = position;
        for (int i = 0; i < stations.size(); i++) {
            // Exactly one station ends up checked, and the strip shows it as selected.
            setChecked(stations.get(i), i == position);
        }
        show(stripAdapter, stations);
        T station = stations.get(position);
        // Sets up the live URL without caching (false), with the station name as the player's
        // title.
        player.setUp(liveUrl(station), false, name(station));
        player.startPlayLogic();
        // Records in the shared ServerConfig that a live stream is playing; onDestroyView clears
        // it.
        ServerConfig.tvPlayerIsPlaying = true;
        // Rebuilds the day pages with the new station's programmes (see getItemPosition).
        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Cancels the station request so its callback no longer runs against views that are gone;
        // onViewCreated has already set disposable by the time this runs.
        disposable.dispose();
        // Releases every player held by GSYVideoManager, not only this page's, and then clears the
        // playing flag.
        GSYVideoManager.releaseAllVideos();
        ServerConfig.tvPlayerIsPlaying = false;
        super.onDestroyView();
    }
}
