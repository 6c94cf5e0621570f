package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The publish menu: its entries, whether the user is certified (identity 1) and whether the
 * account works (effect 0: frozen).
 */
public class MenuResp {
    @SerializedName("menu")
    public List<MenuData> menuDataList;
    public int identity;
    public int effect;
    public int matrix_id;

    public static class MenuData {
        public int type;
        public String title;

        public MenuData(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }
}
