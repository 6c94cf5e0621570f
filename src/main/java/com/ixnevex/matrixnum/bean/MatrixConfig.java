package com.ixnevex.matrixnum.bean;

import java.util.List;

/**
 * Answer of getSetting: the display switches as key and value.
 */
public class MatrixConfig extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
