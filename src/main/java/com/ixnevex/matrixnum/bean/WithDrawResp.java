package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the income, withdraw and gold lists: the account's gold and one page of records.
 */
public class WithDrawResp extends BaseResult {
    @SerializedName("data")
    public DataBean dataBean;

    public static class DataBean {
        private int coin_number;
        private List<ListBean> list;

        public int getCoin_number() {
            return coin_number;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** a record: what it was for, its gold and when */
        public static class ListBean {
            public String title;
            public int coin;
            public String create_time;
        }
    }
}
