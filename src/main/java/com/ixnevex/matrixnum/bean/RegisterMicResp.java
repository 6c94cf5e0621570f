package com.ixnevex.matrixnum.bean;

/**
 * Answer of regCommunity (no screen reads it).
 */
public class RegisterMicResp extends BaseResult {
}
