package com.ixnevex.matrixnum.bean;

import java.util.List;

/**
 * The account's header, counts, tabs (personLists) and related accounts. follow and
 * member_identify are 1 for "followed" and "the user owns this account".
 */
public class PersonMatrixDetails {

    public int matrix_id;
    public String matrix_name;
    public String matrix_logo;
    public String matrix_background;
    public String matrix_intro;
    public int follow;
    public int member_identify;
    public int identify;
    public String identify_notes;
    public String typeIcon;
    public String qaIcon;
    public String plateType;
    public int showStatistics;
    public int publish_count;
    public int focus_num;
    public int follow_num;
    public int like_num;
    public int coin_number;
    public List<PersonList> personLists;
    public List<Matrixlist> relatedMatrixBeans;
}
