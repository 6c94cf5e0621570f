package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The radio stations of a radio page; the chosen one is checked.
 */
public class RadioTvData {
    @SerializedName("list")
    public List<ListBean> list;

    public static class ListBean {
        @SerializedName("radio_name")
        public String radio_name;
        @SerializedName("radio_logo")
        public String radio_logo;
        public boolean checked;
        /** the station's live stream */
        @SerializedName("live_url")
        public String live_url;
        /** the programmes by day ("yyyy-MM-dd"), one line each */
        @SerializedName("programs")
        public Map<String, List<String>> programs;

        public String getRadio_name() {
            return radio_name;
        }

        public String getRadio_logo() {
            return radio_logo;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
