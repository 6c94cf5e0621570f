package com.ixnevex.matrixnum.bean;

/**
 * An area on the map, with its code and place.
 */
public class AreaCityResp {
    public String name;
    public String code;
    public String latitude;
    public String longitude;
}
