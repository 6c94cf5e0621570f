/*
 * Gson target for one keyed configuration entry whose "value" array holds ConfigValue items. Each
 * item has link strings, a list of matrix id strings, and the full MatrixInfo objects decoded from
 * "matrix_arr".
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoliticalConfig {

    @SerializedName("id")
    public int id;

    @SerializedName("site_id")
    public int site_id;

    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public List<ConfigValue> value;

    @SerializedName("is_show")
    public int is_show;

    public static class ConfigValue {

        @SerializedName("img")
        public String img;

        @SerializedName("h5_url")
        public String h5_url;

        @SerializedName("Android_url")
        public String Android_url;

        @SerializedName("Android_params")
        public String Android_params;

        @SerializedName("link_type")
        public String link_type;

        @SerializedName("matrix_ids")
        public List<String> matrix_ids;

        /**
         * Reuses MatrixInfo, so these entries can be handed on as Parcelables without conversion.
         */
        @SerializedName("matrix_arr")
        public List<MatrixInfo> matrixInfos;
    }
}
