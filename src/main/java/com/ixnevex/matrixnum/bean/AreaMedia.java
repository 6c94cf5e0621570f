package com.ixnevex.matrixnum.bean;

import java.util.List;

/**
 * One kind of account of an area, with the accounts.
 */
public class AreaMedia {
    public String name;
    public List<MatrixInfo> list;
}
