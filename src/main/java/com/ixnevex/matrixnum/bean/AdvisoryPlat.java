package com.ixnevex.matrixnum.bean;

import java.util.List;

/**
 * A plate of the plate picker with its child plates. isOpen is the list's own state.
 */
public class AdvisoryPlat {

    public int plateId;
    public String plateName;
    public List<AdvisoryPlat> childs;
    public boolean isOpen;
}
