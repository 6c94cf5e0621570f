/*
 * Decodes a response whose "data" array becomes a list of QuestionData, adding to the code and
 * messages inherited from BaseResult. QuestionData mixes three annotated public fields with
 * nineteen private, unannotated fields, which Gson matches by their own names, such as "qa_img"
 * and "is_like". Each item can also be passed as a Parcelable. The Parcel constructor and
 * writeToParcel must agree on the order of all twenty-two values, and the three public member
 * fields come last rather than first.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionResp extends BaseResult {

    /**
     * Left null when "data" is absent from the JSON, so callers check it before iterating.
     */
    @SerializedName("data")
    public List<QuestionData> questionDataList;

    /**
     * The only constructor reads from a Parcel, so apart from CREATOR, instances come from
     * reflection-based decoding. The private fields are then reached through the getters and
     * setters below.
     */
    public static class QuestionData implements Parcelable {
        @SerializedName("member_id")
        public int member_id;

        @SerializedName("member_nickname")
        public String member_nickname;

        @SerializedName("head_pic")
        public String head_pic;

        /**
         * Private and unannotated, so the JSON keys are these exact field names under Gson's
         * default naming. Renaming a field changes the key it reads.
         */
        private int matrix_id;
        private String matrix_name;
        private String matrix_logo;
        private String question;
        private List<String> qa_img;
        private String answer;
        private int comment_num;
        private int forward_num;
        private int like_num;
        private String create_time;
        private int qa_id;
        private int is_follow;
        private int is_like;
        private String url;
        private int status;
        private int state;

	    private String note;
	    private String type_icon;
	    private int identify;

	    protected QuestionData(Parcel in) {
            matrix_id = in.readInt();
            matrix_name = in.readString();
            matrix_logo = in.readString();
            question = in.readString();
            // Pairs with writeStringList. A null list written there comes back as null here, not
            // as an empty list.
            qa_img = in.createStringArrayList();
            answer = in.readString();
            comment_num = in.readInt();
            forward_num = in.readInt();
            like_num = in.readInt();
            create_time = in.readString();
            qa_id = in.readInt();
            is_follow = in.readInt();
            is_like = in.readInt();
            url = in.readString();
            status = in.readInt();
            state = in.readInt();

            note = in.readString();
            type_icon = in.readString();
            identify = in.readInt();

            // The public member fields are read last because writeToParcel writes them last.
            // Moving them here without moving them there would shift every value that follows.
            member_id = in.readInt();
            member_nickname = in.readString();
            head_pic = in.readString();
        }

	    /**
	     * These accessors only read and assign the private fields, with no conversion, copying or
	     * validation. For example, getQa_img returns the very list object the instance holds.
	     */
	    public int getMatrix_id() {
            return matrix_id;
        }

        public void setMatrix_id(int matrix_id) {
            this.matrix_id = matrix_id;
        }

        public String getMatrix_name() {
            return matrix_name;
        }

        public void setMatrix_name(String matrix_name) {
            this.matrix_name = matrix_name;
        }

        public String getMatrix_logo() {
            return matrix_logo;
        }

        public void setMatrix_logo(String matrix_logo) {
            this.matrix_logo = matrix_logo;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<String> getQa_img() {
            return qa_img;
        }

        public void setQa_img(List<String> qa_img) {
            this.qa_img = qa_img;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getForward_num() {
            return forward_num;
        }

        public void setForward_num(int forward_num) {
            this.forward_num = forward_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getQa_id() {
            return qa_id;
        }

        public void setQa_id(int qa_id) {
            this.qa_id = qa_id;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public int getIdentify() {
            return identify;
        }

        public void setIdentify(int identify) {
            this.identify = identify;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the contract with the Parcel constructor: sixteen values from
         * matrix_id to state, then note, type_icon and identify, then the three member fields. The
         * flags argument is ignored.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(matrix_id);
            dest.writeString(matrix_name);
            dest.writeString(matrix_logo);
            dest.writeString(question);
            dest.writeStringList(qa_img);
            dest.writeString(answer);
            dest.writeInt(comment_num);
            dest.writeInt(forward_num);
            dest.writeInt(like_num);
            dest.writeString(create_time);
            dest.writeInt(qa_id);
            dest.writeInt(is_follow);
            dest.writeInt(is_like);
            dest.writeString(url);
            dest.writeInt(status);
            dest.writeInt(state);
            dest.writeString(note);
            dest.writeString(type_icon);
            dest.writeInt(identify);

            dest.writeInt(member_id);
            dest.writeString(member_nickname);
            dest.writeString(head_pic);
        }

        /**
         * CREATOR is the public static field Android looks up to rebuild QuestionData from a
         * Parcel. newArray only allocates an array of nulls of the requested size.
         */
        public static final Creator<QuestionData> CREATOR = new Creator<QuestionData>() {
            @Override
            public QuestionData createFromParcel(Parcel in) {
                return new QuestionData(in);
            }

            @Override
            public QuestionData[] newArray(int size) {
                return new QuestionData[size];
            }
        };
    }
}
