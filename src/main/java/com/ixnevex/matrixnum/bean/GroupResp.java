/*
 * Parcelable circle or tag that carries the picker's checked flag between screens.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A circle or a tag. isChecked is the picker's own state and travels with the item between
 * screens.
 */
public class GroupResp implements Parcelable {

    public int id;
    public String name;
    public boolean isChecked;

    public GroupResp() {
    }

    protected GroupResp(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Fields must be read in the order writeToParcel wrote them: id, name, then the flag. The
        // flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupResp> CREATOR = new Creator<GroupResp>() {
        @Override
        public GroupResp createFromParcel(Parcel in) {
            return new GroupResp(in);
        }

        @Override
        public GroupResp[] newArray(int size) {
            return new GroupResp[size];
        }
    };
}
