/*
 * Media-account settings as a list of key/value strings under data. Finding one setting means
 * walking data and matching key; getters return the parsed values as they are.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The media-account settings: key/value items.
 */
public class MatrixConfig extends BaseResult {
    @SerializedName("data")
    public List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
