/*
 * Describes one matrix as decoded by Gson and travels between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must list all thirteen fields, six ints and seven
 * strings interleaved as declared, in the same order. A Parcel has no field names and each read
 * simply takes the next value. AreaMatrix carries a subset of the same data under partly different
 * JSON keys.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MatrixInfo implements Parcelable {

    @SerializedName("matrix_id")
    public int matrix_id;

    @SerializedName("matrix_name")
    public String matrix_name;

    @SerializedName("matrix_logo")
    public String matrix_logo;

    @SerializedName("identify")
    public int identify;

    @SerializedName("identify_notes")
    public String identify_notes;

    @SerializedName("scan_num")
    public int scan_num;

    @SerializedName("matrix_intro")
    public String matrix_intro;

    /**
     * The JSON key here is "follow", not "is_follow" as in AreaMatrix and QuestionData, so
     * changing this annotation to match them would stop the value from being filled.
     */
    @SerializedName("follow")
    public int is_follow;

    @SerializedName("type_icon")
    public String typeIcon;

    @SerializedName("android_address")
    public String androidAddress;

    @SerializedName("android_params")
    public String androidParams;

    @SerializedName("follow_num")
    public int followNum;

    @SerializedName("is_jump")
    public int isJump;

    /**
     * Reads in declaration order, matching writeToParcel line for line. A field added to
     * writeToParcel without a matching read here leaves every later field misaligned; for example,
     * followNum would receive the bytes written for a new value.
     */
    protected MatrixInfo(Parcel in) {
        matrix_id = in.readInt();
        matrix_name = in.readString();
        matrix_logo = in.readString();
        identify = in.readInt();
        identify_notes = in.readString();
        scan_num = in.readInt();
        matrix_intro = in.readString();
        is_follow = in.readInt();
        typeIcon = in.readString();
        androidAddress = in.readString();
        androidParams = in.readString();
        followNum = in.readInt();
        isJump = in.readInt();
    }

    /**
     * The flags argument is ignored, and every field is written whether or not it was set.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(matrix_id);
        parcel.writeString(matrix_name);
        parcel.writeString(matrix_logo);
        parcel.writeInt(identify);
        parcel.writeString(identify_notes);
        parcel.writeInt(scan_num);
        parcel.writeString(matrix_intro);
        parcel.writeInt(is_follow);
        parcel.writeString(typeIcon);
        parcel.writeString(androidAddress);
        parcel.writeString(androidParams);
        parcel.writeInt(followNum);
        parcel.writeInt(isJump);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the public static field the Android framework looks up by name to rebuild
     * instances. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<MatrixInfo> CREATOR = new Creator<MatrixInfo>() {
        @Override
        public MatrixInfo createFromParcel(Parcel in) {
            return new MatrixInfo(in);
        }

        @Override
        public MatrixInfo[] newArray(int size) {
            return new MatrixInfo[size];
        }
    };
}
