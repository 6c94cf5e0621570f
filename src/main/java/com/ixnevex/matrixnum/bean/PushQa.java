/*
 * Holds a question with its member and matrix ids, description, an int anonymous flag and a list
 * of image strings, each mapped to a JSON key by annotation.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushQa{

    @SerializedName("member_id")
    public String member_id;

    @SerializedName("matrix_id")
    public int matrix_id;

    @SerializedName("question")
    public String question;

    @SerializedName("description")
    public String description;

    @SerializedName("anonymous")
    public int anonymous;

    @SerializedName("img")
    public List<String> img;
}
