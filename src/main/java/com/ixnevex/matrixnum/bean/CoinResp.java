package com.ixnevex.matrixnum.bean;

/**
 * Answer of getCoinList: gold records in the same shape as the income and withdraw lists.
 */
public class CoinResp extends WithDrawResp {
}
