/*
 * Holds one community post: Gson fills it from a list answer, and it is flattened into a Parcel to
 * travel between screens. The parcel constructor and writeToParcel must handle the fields in the
 * same order. Each nested list is written as a count followed by that many entries. Because a
 * no-argument constructor exists, Gson keeps the field defaults, so a post without likes, comments
 * or img keeps empty lists and an empty string unless the JSON holds an explicit null.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A community post (micro-post): its author, text, topic, images (comma list), place, likes and
 * latest comments. Carried to the comment screen as a Parcelable.
 */
public class MicInfos implements Parcelable {
    public long id;
    @SerializedName("head_pic")
    public String headPic;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("create_time")
    public String createTime;
    public String content;
    @SerializedName("topic_name")
    public String topicName;
    @SerializedName("topic_id")
    public int topicId;
    public String address;
    @SerializedName("like_num")
    public int likeNum;
    @SerializedName("like_users")
    public List<Like> likeUsers = new ArrayList<>();
    public String img = "";
    @SerializedName("comments")
    public List<Comments> commentsList = new ArrayList<>();
    @SerializedName("is_like")
    public int isLike;

    public static class Like {
        public long id;
        @SerializedName("head_pic")
        public String headPic;
    }

    public static class Comments {
        public long id;
        @SerializedName("member_name")
        public String memberName;
        @SerializedName("object_name")
        public String objectName;
        public String content;
    }

    public MicInfos() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. likeUsers and commentsList are already
     * empty lists here, because field initializers run before this body.
     */
    protected MicInfos(Parcel in) {
        id = in.readLong();
        headPic = in.readString();
        memberName = in.readString();
        createTime = in.readString();
        content = in.readString();
        topicName = in.readString();
        topicId = in.readInt();
        address = in.readString();
        likeNum = in.readInt();
        img = in.readString();
        isLike = in.readInt();
        // The count comes first, then that many (id, headPic) pairs. With 2 likes the parcel holds
        // 2, then a long, a string, a long and a string.
        int likes = in.readInt();
        for (int i = 0; i < likes; i++) {
            Like like = new Like();
            like.id = in.readLong();
            like.headPic = in.readString();
            likeUsers.add(like);
        }
        // Each comment takes four values (long, string, string, string), so one comment after the
        // likes reads as 1 followed by those four.
        int comments = in.readInt();
        for (int i = 0; i < comments; i++) {
            Comments comment = new Comments();
            comment.id = in.readLong();
            comment.memberName = in.readString();
            comment.objectName = in.readString();
            comment.content = in.readString();
            commentsList.add(comment);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(headPic);
        dest.writeString(memberName);
        dest.writeString(createTime);
        dest.writeString(content);
        dest.writeString(topicName);
        dest.writeInt(topicId);
        dest.writeString(address);
        dest.writeInt(likeNum);
        dest.writeString(img);
        dest.writeInt(isLike);
        // A null list, as left by a JSON null, is written as count 0, so the reader rebuilds an
        // empty list rather than null.
        dest.writeInt(likeUsers == null ? 0 : likeUsers.size());
        if (likeUsers != null) {
            for (Like like : likeUsers) {
                dest.writeLong(like.id);
                dest.writeString(like.headPic);
            }
        }
        dest.writeInt(commentsList == null ? 0 : commentsList.size());
        if (commentsList != null) {
            for (Comments comment : commentsList) {
                dest.writeLong(comment.id);
                dest.writeString(comment.memberName);
                dest.writeString(comment.objectName);
                dest.writeString(comment.content);
            }
        }
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a MicInfos from a Parcel through the parcel constructor.
     */
    public static final Creator<MicInfos> CREATOR = new Creator<MicInfos>() {
        @Override
        public MicInfos createFromParcel(Parcel in) {
            return new MicInfos(in);
        }

        @Override
        public MicInfos[] newArray(int size) {
            return new MicInfos[size];
        }
    };
}
