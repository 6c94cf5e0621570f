/*
 * An article's details as Gson reads them from the details answer, also Parcelable so they can be
 * handed between screens. The Parcel constructor and writeToParcel walk the seventeen fields in
 * the same order, ints and strings interleaved, so a new field must go at the same place in both
 * or every later field is read misaligned. images goes last as a string list.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An article's details: its pictures and what its comment page heads with.
 */
public class InformationDetails implements Parcelable {
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("information_title")
    public String informationTitle;
    @SerializedName("matrix_id")
    public int matrixId;
    @SerializedName("matrix_name")
    public String matrixName;
    @SerializedName("matrix_logo")
    public String matrixLogo;
    @SerializedName("like_id")
    public int likeId;
    @SerializedName("thumbs_up_num")
    public int thumbsUpNum;
    @SerializedName("default_thumbsup_num")
    public int defaultThumbsupNum;
    @SerializedName("scan_num")
    public int scanNum;
    @SerializedName("default_scan_num")
    public int defaultScanNum;
    @SerializedName("editor")
    public String editor;
    @SerializedName("reporter")
    public String reporter;
    @SerializedName("class_name")
    public String className;
    @SerializedName("location")
    public String location;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("time")
    public String time;
    @SerializedName("images")
    public List<String> images;

    public InformationDetails() {
    }

    /**
     * Must read in the order writeToParcel writes; for example swapping likeId and matrixLogo here
     * would read a string length as the like id.
     */
    protected InformationDetails(Parcel in) {
        this.informationId = in.readInt();
        this.informationTitle = in.readString();
        this.matrixId = in.readInt();
        this.matrixName = in.readString();
        this.matrixLogo = in.readString();
        this.likeId = in.readInt();
        this.thumbsUpNum = in.readInt();
        this.defaultThumbsupNum = in.readInt();
        this.scanNum = in.readInt();
        this.defaultScanNum = in.readInt();
        this.editor = in.readString();
        this.reporter = in.readString();
        this.className = in.readString();
        this.location = in.readString();
        this.commentCount = in.readInt();
        this.time = in.readString();
        // Pairs with writeStringList below; a null images list comes back as null rather than as
        // an empty list.
        this.images = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.informationId);
        dest.writeString(this.informationTitle);
        dest.writeInt(this.matrixId);
        dest.writeString(this.matrixName);
        dest.writeString(this.matrixLogo);
        dest.writeInt(this.likeId);
        dest.writeInt(this.thumbsUpNum);
        dest.writeInt(this.defaultThumbsupNum);
        dest.writeInt(this.scanNum);
        dest.writeInt(this.defaultScanNum);
        dest.writeString(this.editor);
        dest.writeString(this.reporter);
        dest.writeString(this.className);
        dest.writeString(this.location);
        dest.writeInt(this.commentCount);
        dest.writeString(this.time);
        dest.writeStringList(this.images);
    }

    /**
     * The static CREATOR field is what Android looks up by name to rebuild details from a Parcel.
     */
    public static final Creator<InformationDetails> CREATOR = new Creator<InformationDetails>() {
        @Override
        public InformationDetails createFromParcel(Parcel source) {
            return new InformationDetails(source);
        }

        @Override
        public InformationDetails[] newArray(int size) {
            return new InformationDetails[size];
        }
    };

    /**
     * time is the only field with a getter; the rest are read as public fields.
     */
    public String getTime() {
        return time;
    }
}
