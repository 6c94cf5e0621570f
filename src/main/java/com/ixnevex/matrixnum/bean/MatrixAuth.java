/*
 * Gson target that pairs a matrix id, an int flag and notes with a list of TypeCls entries read
 * from "type_list". Each entry carries image strings plus a type id and name.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatrixAuth {

    @SerializedName("matrix_id")
    public int matrixId;

    @SerializedName("is_authorize")
    public int isAuthorize;

    @SerializedName("notes")
    public String notes;

    /**
     * Stays null rather than empty when the JSON lacks "type_list", because Gson leaves absent
     * fields untouched.
     */
    @SerializedName("type_list")
    public List<TypeCls> typeCls;

    public static class TypeCls {

        @SerializedName("idcard_front_portrait")
        public String idcardFrontPortrait;

        @SerializedName("idcard_front")
        public String idcardFront;

        @SerializedName("idcard_back")
        public String idcardBack;

        @SerializedName("cover")
        public String cover;

        @SerializedName("background")
        public String background;

        @SerializedName("type_id")
        public int typeId;

        @SerializedName("type_name")
        public String typeName;
    }
}
