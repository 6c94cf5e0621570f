package com.ixnevex.matrixnum.bean;

import java.util.List;

/**
 * Answer whose "data" is one page of a list.
 */
public class TRPageResult<T> extends BaseResult {
    public Page<T> data;

    public static class Page<T> {
        public List<T> datas;
        public int current_page;
        public int last_page;
    }
}
