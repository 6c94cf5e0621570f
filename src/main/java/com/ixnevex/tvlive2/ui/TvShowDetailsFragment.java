/*
 * Adapts the generic station page to TV stations. It names the station type and style, parses the
 * payload into TvShowData list entries with Gson, and maps each entry's checked flag, live URL,
 * name and program schedule for the base class, which decides when each hook runs.
 */
package com.ixnevex.tvlive2.ui;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixnevex.tvlive2.adapter.TvShowHorizAdapter;
import com.ixnevex.tvlive2.data.TvShowData;

import java.util.List;
import java.util.Map;

/**
 * The TV channel page ("originalTv"): round station logos.
 */
public class TvShowDetailsFragment extends StationFragment<TvShowData.ListBean> {

    @Override
    protected String stationType() {
        return "tv";
    }

    @Override
    protected String style() {
        return "tv";
    }

    @Override
    protected List<TvShowData.ListBean> parse(JsonElement data) {
        // Parses the whole payload as TvShowData and keeps only its list, so a payload without a
        // list key yields null.
        return new Gson().fromJson(data, TvShowData.class).list;
    }

    @Override
    protected void setChecked(TvShowData.ListBean station, boolean checked) {
        station.checked = checked;
    }

    @Override
    protected void show(TvShowHorizAdapter adapter, List<TvShowData.ListBean> stations) {
        adapter.addTvList(stations, 1);
    }

    @Override
    protected String liveUrl(TvShowData.ListBean station) {
        return station.live_url;
    }

    @Override
    protected String name(TvShowData.ListBean station) {
        return station.getTv_name();
    }

    @Override
    protected Map<String, List<String>> programs(TvShowData.ListBean station) {
        return station.programs;
    }
}
