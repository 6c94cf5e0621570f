/*
 * Plain Gson target whose public fields are filled from the JSON keys named in each annotation. It
 * has no methods, so every value is exactly what decoding produced, including 0 or null for keys
 * that are absent.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class AssetResp {

    @SerializedName("matrix_name")
    public String matrixName;

    @SerializedName("matrix_logo")
    public String matrixLogo;

    @SerializedName("matrix_type")
    public int matrixType;

    @SerializedName("matrix_password")
    public String matrixPassword;

    @SerializedName("organization_name")
    public String organizationName;

    @SerializedName("organization_code")
    public String organizationCode;

    @SerializedName("organization_copy")
    public String organizationCopy;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("area_code")
    public String areaCode;

    /**
     * The JSON key is "address" while the field is named street, so a search for the key by field
     * name will not find it.
     */
    @SerializedName("address")
    public String street;

    @SerializedName("longitude")
    public double longitude;

    /**
     * Unlike its neighbours this field has no annotation, so Gson matches it by the field name
     * "latitude" under its default naming policy.
     */
    public double latitude;

    @SerializedName("contact_phone")
    public String contactPhone;

    @SerializedName("contact_email")
    public String contactEmail;

    @SerializedName("contact_mobile")
    public String contactMobile;

    @SerializedName("identity_card_name")
    public String identityCardName;

    @SerializedName("identity_card_number")
    public String identityCardNumber;

    @SerializedName("identify_intro")
    public String identify_intro;

    @SerializedName("identity_card_front")
    public String identityCardFront;

    @SerializedName("identity_card_back")
    public String identityCardBack;

    /**
     * Filled from the "portrait" key despite the field name picture.
     */
    @SerializedName("portrait")
    public String picture;

    @SerializedName("field_id")
    public int fieldId;

    @SerializedName("member_id")
    public String memberId;

    @SerializedName("area_name")
    public String area_name;
}
