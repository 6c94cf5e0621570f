package com.ixnevex.matrixnum.bean;

import java.util.List;

/**
 * A strip of followed accounts on the matrix home.
 */
public class MatixDataBean {
    public List<Matrixlist> matrix_list;
}
