/*
 * Models one news item and the mixed content it can carry, such as adverts, live or video modules,
 * nested theme items and group lists, filled by Gson from JSON keys. It is also Parcelable:
 * writeToParcel and the Parcel constructor move the same fields in the same order. Nested lists
 * and objects travel through their own CREATORs, including Information itself for themeInfos.
 * Fields outside that sequence are not parcelled and come back as Java defaults after a round
 * trip.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资讯实体类
 */
public class Information implements Parcelable {

    /**
     * 大图
     */
    @SerializedName("head_pic")
    public String headPic;
    /**
     * 栏目名
     */
    @SerializedName("member_nickname")
    public String memberNickname;
    /**
     * 内容
     */
    @SerializedName("comment_content")
    public String commentContent;
    /**
     * 前台点赞数
     */
    @SerializedName("thumbs_up_num_front")
    public int thumbsUpNumFront;
    /**
     * 置顶 0不置顶 1置顶
     */
    @SerializedName("top")
    public int top;

    /**
     * Parcelled right after stateTime, not in declaration order; the reader has to keep that same
     * order.
     */
    @SerializedName("create_user")
    public String createUser;
    /**
     * 自定义编号
     */
    @SerializedName("define_num")
    public String defineNum;
    /**
     * 时间
     */
    @SerializedName("state_time")
    public String stateTime;
    /**
     * 前台阅读数
     */
    @SerializedName("scan_num_front")
    public int scanNumFront;
    /**
     * 是否收藏 0否 1是
     */
    @SerializedName("used_id")
    public int used_id;
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("information_title")
    public String informationTitle;
    @SerializedName("information_img")
    public String informationImg;

    @SerializedName("thumbnail")
    public String thumbnail;
    /**
     * 关键字 搜索
     */
    @SerializedName("key_words")
    public String keyWords;

    @SerializedName("tag")
    public String tagWords;

    @SerializedName("intro")
    public String intro;

    @SerializedName("url")
    public String url;

    @SerializedName("content")
    public String content;

    @SerializedName("resource")
    public String resource;

    @SerializedName("banner_used_id")
    public int bannerUsedId;

    @SerializedName("type")
    public int type;

    @SerializedName("banner_module_name")
    public String bannerModuleName;
    /**
     * 收藏数据类型
     */
    @SerializedName("banner_used_type")
    public int bannerUsedType;
    /**
     * 收藏标题
     */
    @SerializedName("module_name")
    public String moduleName;

    @SerializedName("banner_used_title")
    public String bannerusedTitle;

    @SerializedName("time")
    public String time;

    @SerializedName("h5url")
    public String h5url;
    @SerializedName("style")
    public String style;

    @SerializedName("is_adv")
    public int isAdv;

    @SerializedName("title")
    public String title;

    /**
     * The JSON key data here holds advert entries, parcelled as a typed list through
     * AdvertisResp.CREATOR.
     */
    @SerializedName("data")
    public List<AdvertisResp> advertisResps;
    // 直播-视频-活动互动的bean
    @SerializedName("module_info")
    public LiveModuleInfo moduleInfo;
    // 视频的bean
    @SerializedName("video_info")
    public VideoInfo videoInfo;
    // 小组的ID
    @SerializedName("class_name")
    public String className;

    @SerializedName("module_type")
    public String moduleType;

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel has null here.
     */
    @SerializedName("theme_color")
    public String themeColor;

    /**
     * Items of this same type; parcelling recurses through Information.CREATOR, so each entry
     * writes its own full field sequence.
     */
    @SerializedName("theme_info_list")
    public List<Information> themeInfos;

    // 易查小组的列表
    @SerializedName("theme_class_list")
    public List<ThemeClas> themeClas;

    /**
     * Both flags false keep Gson from reading or writing it only when Gson is built to honour
     * Expose; it is also left out of the parcel.
     */
    @Expose(deserialize = false, serialize = false)
    public boolean isRead;

    /**
     * 是否在播放
     */
    public boolean isPlaying;

    /**
     * No SerializedName, so Gson uses the key pid; it is not parcelled and reads back as 0.
     */
    public int pid;
    /**
     * 转载
     */
    @SerializedName("is_reprint")
    public int is_reprint;

    /**
     * Not parcelled, so a copy rebuilt from a Parcel reads 0.
     */
    @SerializedName("plate_id")
    public int plateId;


    /**
     * No annotation, so Gson matches the key informationExtend; not parcelled, so it is null after
     * a Parcel round trip.
     */
    public InformationExtend informationExtend;

    @SerializedName("small_thumbs")
    public List<String> small_thumbs;

    /**
     * Not parcelled either; it is null on a copy rebuilt from a Parcel.
     */
    @SerializedName("content_audio_url")
    public String contentAudioUrl;


    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the Parcel constructor's read in type and position; adding a write
        // without the matching read shifts every later value.
        dest.writeString(this.headPic);
        dest.writeString(this.memberNickname);
        dest.writeString(this.commentContent);
        dest.writeInt(this.thumbsUpNumFront);
        dest.writeInt(this.top);

        dest.writeString(this.stateTime);
        dest.writeString(this.createUser);
        dest.writeString(this.defineNum);
        dest.writeInt(this.scanNumFront);
        dest.writeInt(this.used_id);
        dest.writeInt(this.informationId);
        dest.writeString(this.informationTitle);
        dest.writeString(this.informationImg);
        dest.writeString(this.thumbnail);
        dest.writeString(this.keyWords);
        dest.writeString(this.tagWords);
        dest.writeString(this.intro);

        dest.writeString(this.url);
        dest.writeString(this.content);
        dest.writeString(this.resource);
        dest.writeInt(this.bannerUsedId);
        dest.writeInt(this.type);
        dest.writeString(this.bannerModuleName);
        dest.writeInt(this.bannerUsedType);
        dest.writeString(this.moduleName);
        dest.writeString(this.bannerusedTitle);
        dest.writeString(this.time);
        dest.writeString(this.h5url);
        dest.writeString(this.style);
        dest.writeInt(this.isAdv);
        dest.writeString(this.title);
        // A null list is recorded as such, so createTypedArrayList gives null back rather than an
        // empty list.
        dest.writeTypedList(this.advertisResps);
        // writeParcelable stores the class name with the object, so readParcelable can rebuild it
        // with the given class loader; null stays null.
        dest.writeParcelable(this.moduleInfo, flags);
        dest.writeParcelable(this.videoInfo, flags);

        dest.writeString(this.className);

        dest.writeString(this.moduleType);
        dest.writeTypedList(this.themeInfos);
        dest.writeTypedList(this.themeClas);

        // Last in the sequence; matched by createStringArrayList at the end of the constructor.
        dest.writeStringList(small_thumbs);
    }


    /**
     * Android looks up this static field by name to rebuild Information objects, including each
     * entry of the nested themeInfos list.
     */
    public static final Creator<Information> CREATOR = new Creator<Information>() {
        @Override
        public Information createFromParcel(Parcel source) {
            return new Information(source);
        }

        @Override
        public Information[] newArray(int size) {
            return new Information[size];
        }
    };

    /**
     * Kept alongside the Parcel constructor so Gson and other callers can create an empty
     * instance.
     */
    public Information() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; for example stateTime comes
     * before createUser here, mirroring the writer rather than the field declarations.
     */
    protected Information(Parcel in) {
        this.headPic = in.readString();
        this.memberNickname = in.readString();
        this.commentContent = in.readString();
        this.thumbsUpNumFront = in.readInt();
        this.top = in.readInt();


        this.stateTime = in.readString();
        this.createUser = in.readString();
        this.defineNum = in.readString();
        this.scanNumFront = in.readInt();
        this.used_id = in.readInt();
        this.informationId = in.readInt();
        this.informationTitle = in.readString();
        this.informationImg = in.readString();
        this.thumbnail = in.readString();
        this.keyWords = in.readString();
        this.tagWords = in.readString();
        this.intro = in.readString();

        this.url = in.readString();
        this.content = in.readString();
        this.resource = in.readString();
        this.bannerUsedId = in.readInt();
        this.type = in.readInt();
        this.bannerModuleName = in.readString();
        this.bannerUsedType = in.readInt();
        this.moduleName = in.readString();
        this.bannerusedTitle = in.readString();
        this.time = in.readString();
        this.h5url = in.readString();
        this.style = in.readString();
        this.isAdv = in.readInt();
        this.title = in.readString();
        this.advertisResps = in.createTypedArrayList(AdvertisResp.CREATOR);
        this.moduleInfo = in.readParcelable(LiveModuleInfo.class.getClassLoader());
        this.videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        this.className = in.readString();
        this.moduleType = in.readString();
        // Recursive read: each nested Information is rebuilt by this same constructor.
        this.themeInfos = in.createTypedArrayList(Information.CREATOR);
        this.themeClas = in.createTypedArrayList(ThemeClas.CREATOR);

        this.small_thumbs = in.createStringArrayList();
    }
}
