package com.ixnevex.matrixnum.bean;

/**
 * Answer whose "data" is one value.
 */
public class TResult<T> extends BaseResult {
    public T data;
}
