/*
 * The channel list of the news home as Gson reads it; each Category can hold sub-categories of the
 * same type in sub_category_list. Flags such as is_other, is_show, is_grey and show_list arrive as
 * ints, not booleans.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The channels (plates) of the news home.
 */
public class PCategory extends BaseResult {
    @SerializedName("data")
    public List<Category> categoryList;

    public static class Category {
        @SerializedName("plate_id")
        public int plateId;
        @SerializedName("plate_name")
        public String plateName;
        @SerializedName("type_name")
        public String typeName;
        @SerializedName("is_other")
        public int isOther;
        @SerializedName("is_show")
        public int isShow;
        @SerializedName("is_grey")
        public int isGrey;
        @SerializedName("other_plate_id")
        public int otherPlateId;
        @SerializedName("other_class_id")
        public int other_class_id;
        @SerializedName("show_list")
        public int showList;
        @SerializedName("sub_category_list")
        public List<Category> subCategoryList;
        @SerializedName("url")
        public String url;
        @SerializedName("icon")
        public String icon;
        @SerializedName("head_icon")
        public String head_icon;
        @SerializedName("config")
        public Config config;
        @SerializedName("extend_style")
        public ExtendStyle extendStyle;
        /**
         * Without an annotation, Gson maps this field only from a key spelled fragmentName;
         * otherwise it stays null until code sets it.
         */
        public String fragmentName;
    }

    /**
     * Nested config object of a channel, read for its style string.
     */
    public static class Config {
        @SerializedName("style")
        public String style;
    }

    public static class ExtendStyle {
        @SerializedName("plate_parameter")
        public String plateParameter;
    }
}
