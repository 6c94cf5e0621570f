/*
 * The answer nests two "data" keys: the outer one holds a page object, and that object's own
 * "data" is the row list, next to current_page and last_page.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the matrix content and field lists.
 */
public class MatrixContentBean extends BaseResult {
    @SerializedName("data")
    public ContentBean contentBean;

    public static class ContentBean {
        @SerializedName("data")
        public List<Matrixlist> contentLists;
        public int current_page;
        public int last_page;
    }
}
