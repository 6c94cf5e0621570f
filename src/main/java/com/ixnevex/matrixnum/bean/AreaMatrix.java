/*
 * Carries one matrix entry decoded from JSON through Gson's key annotations and passes it between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order: an int, two strings, two ints, two strings, then an int. A Parcel stores no field
 * names, so a field added or moved on one side only would shift every later read.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AreaMatrix implements Parcelable {

    @SerializedName("matrix_id")
    public int matrixId;

    @SerializedName("matrix_name")
    public String matrixName;

    @SerializedName("matrix_logo")
    public String matrixLogo;

    @SerializedName("follow_num")
    public int followNum;

    @SerializedName("is_follow")
    public int isFollow;

    @SerializedName("android_address")
    public String androidAddress;

    @SerializedName("android_params")
    public String androidParams;

    @SerializedName("is_jump")
    public int isJump;

    /**
     * Reads fields in exactly the order writeToParcel writes them. It is the only constructor, so
     * instances come from CREATOR or from reflection-based decoding.
     */
    protected AreaMatrix(Parcel in) {
        matrixId = in.readInt();
        matrixName = in.readString();
        matrixLogo = in.readString();
        followNum = in.readInt();
        isFollow = in.readInt();
        androidAddress = in.readString();
        androidParams = in.readString();
        isJump = in.readInt();
    }

    /**
     * The flags argument is ignored. String fields may be null, since Parcel.writeString accepts
     * null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(matrixId);
        parcel.writeString(matrixName);
        parcel.writeString(matrixLogo);
        parcel.writeInt(followNum);
        parcel.writeInt(isFollow);
        parcel.writeString(androidAddress);
        parcel.writeString(androidParams);
        parcel.writeInt(isJump);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AreaMatrix> CREATOR = new Creator<AreaMatrix>() {
        @Override
        public AreaMatrix createFromParcel(Parcel in) {
            return new AreaMatrix(in);
        }

        @Override
        public AreaMatrix[] newArray(int size) {
            return new AreaMatrix[size];
        }
    };
}
