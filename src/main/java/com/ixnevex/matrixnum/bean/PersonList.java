package com.ixnevex.matrixnum.bean;

/**
 * One tab of an account's home page: the kind of list (fuc_id) and its title.
 */
public class PersonList {

    public int fuc_id;
    public String fuc_name;
}
