package com.ixnevex.matrixnum.bean;

import java.io.Serializable;

/**
 * A topic with the number of posts in it.
 */
public class TopicResp implements Serializable {

    public int id;
    public String name;
    public int num;
}
