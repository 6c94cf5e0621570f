package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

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
    @SerializedName("type_icon")
    public String typeIcon;
    @SerializedName("qa_icon")
    public String qaIcon;
    @SerializedName("plate_type")
    public String plateType;
    @SerializedName("show_statistics")
    public int showStatistics;
    public int publish_count;
    public int focus_num;
    public int follow_num;
    public int like_num;
    public int coin_number;
    @SerializedName("person_lists")
    public List<PersonList> personLists;
    @SerializedName("related")
    public List<Matrixlist> relatedMatrixBeans;
}
