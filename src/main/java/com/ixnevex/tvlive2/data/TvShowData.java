package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The TV stations of a TV page; the chosen one is checked.
 */
public class TvShowData {
    @SerializedName("list")
    public List<ListBean> list;

    public static class ListBean {
        @SerializedName("tv_name")
        public String tv_name;
        @SerializedName("tv_logo")
        public String tv_logo;
        public boolean checked;
        /** the station's live stream */
        @SerializedName("live_url")
        public String live_url;
        /** the programmes by day ("yyyy-MM-dd"), one line each */
        @SerializedName("programs")
        public Map<String, List<String>> programs;

        public String getTv_name() {
            return tv_name;
        }

        public String getTv_logo() {
            return tv_logo;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
