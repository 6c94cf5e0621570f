/*
 * Fills in StationFragment for radio: it asks for "radio" stations, parses the response's data
 * into RadioTvData, marks the chosen station through its checked flag, and hands the list to the
 * strip with the "radio" style.
 */
package com.ixnevex.tvlive2.ui;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixnevex.tvlive2.adapter.TvShowHorizAdapter;
import com.ixnevex.tvlive2.data.RadioTvData;

import java.util.List;
import java.util.Map;

/**
 * The radio channel page ("originalRadio"): round station logos.
 */
public class RadioDetailsNewFragment extends StationFragment<RadioTvData.ListBean> {

    @Override
    protected String stationType() {
        return "radio";
    }

    @Override
    protected String style() {
        return "radio";
    }

    @Override
    protected List<RadioTvData.ListBean> parse(JsonElement data) {
        // Gson maps each entry of the "list" array by the SerializedName keys of
        // RadioTvData.ListBean.
        return new Gson().fromJson(data, RadioTvData.class).list;
    }

    @Override
    protected void setChecked(RadioTvData.ListBean station, boolean checked) {
        station.checked = checked;
    }

    @Override
    protected void show(TvShowHorizAdapter adapter, List<RadioTvData.ListBean> stations) {
        // The whole list is passed again on each choice, so the strip redraws its checked marks.
        adapter.addRadioList(stations, 2);
    }

    @Override
    protected String liveUrl(RadioTvData.ListBean station) {
        return station.live_url;
    }

    @Override
    protected String name(RadioTvData.ListBean station) {
        return station.getRadio_name();
    }

    @Override
    protected Map<String, List<String>> programs(RadioTvData.ListBean station) {
        return station.programs;
    }
}
