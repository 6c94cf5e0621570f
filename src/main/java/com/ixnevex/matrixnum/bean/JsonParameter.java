package com.ixnevex.matrixnum.bean;

/**
 * The "json_parameter" extra that names an account.
 */
public class JsonParameter {

    public int matrixId;
}
