/*
 * Carries one video record that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. Fields without @SerializedName match keys of their own snake_case names under
 * Gson's default naming; annotated fields take the key given. The Parcel constructor reads values
 * in exactly the order writeToParcel writes them, including the nested ad lists, transcode
 * variants and related VideoItems, so a field added or moved must change both methods at the same
 * position. isScreenCast and TransCode.currentCode are never parceled, so a receiver sees them as
 * false and 0.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoItem implements Parcelable {

    private int plate_video_id;
    private int plate_id;
    private int sort;
    private int state;
    private String state_time;

    /**
     * Public and annotated, unlike its neighbours. Gson reads define_num into it as text, and it
     * is parceled right after state_time.
     */
    @SerializedName("define_num")
    public String defineNum;
    private int video_id;
    private int matrix_id;
    private String site_code;
    private String video_title;
    private String key_word;
    private String video_intro;
    private String watermark;
    private String video_img;

    private String thumbnail;
    private String video_src;
    private String video_time;
    private String create_user;
    private String reporter;
    private String editor;
    private String position;
    private String longitude;
    private String latitude;


    /**
     * Flags and counts are ints rather than booleans. Gson takes numeric JSON values directly, and
     * nothing here checks their range.
     */
    private int is_ad;
    private int is_reprint;
    private int is_comment;
    private int is_check_comment;
    /**
     * Each count has a default_ twin and a _front twin declared further down. All three are stored
     * and parceled separately, and no code here combines them.
     */
    private int default_forward_num;
    private int forward_num;
    private int default_scan_num;
    private int scan_num;
    private int default_thumbs_up_num;

    private int thumbs_up_num;
    private int is_original;
    private String resource;
    private String external_links;
    private String about;
    private String create_time;

    private String time;
    private int id;
    private String title;
    private String img;
    private int comment_num;


    /**
     * Separate from comment_num. Both are parceled independently, and nothing here keeps them
     * equal.
     */
    private int comment_count;


    private int like_id;
    private int star_id;
    private String share_url;
    private String matrix_name;
    private String matrix_logo;

    /**
     * Declared together but parceled at different positions: is_follow comes after matrix_logo,
     * and is_login comes after video_height. The parcel order, not this line, governs the wire
     * layout.
     */
    private int is_follow, is_login;
    private int type;

    /**
     * Width and height arrive as strings and may be null when the key is absent. Callers must
     * parse them before doing any size math.
     */
    private String video_width;

    private String video_height;

    /**
     * Public fields with no annotation, so Gson matches keys literally named style, smallIndex and
     * coverHeight. All three are parceled right after type.
     */
    public String style;
    public int smallIndex;
    public int coverHeight;

    private int topic_id;
    private String topic_name;

    private int member_identify;

    // 广告相关
    private int is_adv;

    /**
     * Filled from the data key. This list, adVideoDetails and transCode are written with
     * writeTypedList, which records null distinctly, so a list missing from the JSON stays null
     * after unparceling instead of becoming empty.
     */
    @SerializedName("data")
    private List<VideoAdResp> adRespList;

    @SerializedName("adv_list")
    private List<AdVideoDetails> adVideoDetails;


    @SerializedName("theme_id")
    private int themeId;

    @SerializedName("information_count")
    private int informationCount;

    @SerializedName("transcode_info")
    private List<TransCode> transCode;

    @SerializedName("type_icon")
    private String typeIcon;

    /**
     * Written with writeParcelable, so a null value round-trips as null. The reader rebuilds it
     * using GoodInfo's own class loader.
     */
    @SerializedName("goods_info")
    public GoodInfo goodInfo;

    @SerializedName("forward_num_front")
    public int forwardNumFront;
    @SerializedName("scan_num_front")
    public int scanNumFront;
    @SerializedName("thumbs_up_num_front")
    public int thumbsUpNumFront;

    /**
     * Unannotated, so Gson would match a key named isPlaying. Apart from Gson and unparceling,
     * only setPlaying writes it.
     */
    private boolean isPlaying;

    /**
     * Related items of this same type, parceled recursively through VideoItem.CREATOR. Each nested
     * item carries its own aboutList, so deep chains enlarge the parcel.
     */
    @SerializedName("about_list")
    public List<VideoItem> aboutList;
    @SerializedName("android_address")
    public String androidAddress;
    @SerializedName("android_params")
    public String androidParams;
    @SerializedName("is_jump")
    public int isJump;
    /**
     * Absent from writeToParcel, so a copy rebuilt from a Parcel always reads false, whatever the
     * sender held.
     */
    public boolean isScreenCast;

    /**
     * Plain construction leaves every field at 0, false or null until Gson or the setters fill it.
     */
    public VideoItem() {
    }

    /**
     * Parcels carry no field names, only a sequence of values, so each read must match the write
     * at the same position. If, for example, the is_follow and video_width reads were swapped, an
     * int slot would be read as a string and every later value would shift.
     */
    protected VideoItem(Parcel in) {
        plate_video_id = in.readInt();
        plate_id = in.readInt();
        sort = in.readInt();
        state = in.readInt();
        state_time = in.readString();
        defineNum = in.readString();
        video_id = in.readInt();
        matrix_id = in.readInt();
        site_code = in.readString();
        video_title = in.readString();
        key_word = in.readString();
        video_intro = in.readString();
        watermark = in.readString();
        video_img = in.readString();
        thumbnail = in.readString();
        video_src = in.readString();
        video_time = in.readString();
        create_user = in.readString();
        reporter = in.readString();
        editor = in.readString();
        position = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        is_ad = in.readInt();
        is_reprint = in.readInt();
        is_comment = in.readInt();
        is_check_comment = in.readInt();
        default_forward_num = in.readInt();
        forward_num = in.readInt();
        default_scan_num = in.readInt();
        scan_num = in.readInt();
        default_thumbs_up_num = in.readInt();
        thumbs_up_num = in.readInt();
        is_original = in.readInt();
        resource = in.readString();
        external_links = in.readString();
        about = in.readString();
        create_time = in.readString();
        time = in.readString();
        id = in.readInt();
        title = in.readString();
        img = in.readString();
        comment_num = in.readInt();
        comment_count = in.readInt();
        like_id = in.readInt();
        star_id = in.readInt();
        share_url = in.readString();
        matrix_name = in.readString();
        matrix_logo = in.readString();
        is_follow = in.readInt();
        video_width = in.readString();
        video_height = in.readString();
        is_login = in.readInt();
        type = in.readInt();
        style = in.readString();
        smallIndex = in.readInt();
        coverHeight = in.readInt();
        topic_id = in.readInt();
        topic_name = in.readString();
        member_identify = in.readInt();
        is_adv = in.readInt();
        // Typed lists are rebuilt through each element class's CREATOR. A list written as null
        // comes back null.
        adRespList = in.createTypedArrayList(VideoAdResp.CREATOR);
        adVideoDetails = in.createTypedArrayList(AdVideoDetails.CREATOR);
        themeId = in.readInt();
        informationCount = in.readInt();
        transCode = in.createTypedArrayList(TransCode.CREATOR);
        typeIcon = in.readString();
        // Uses GoodInfo's class loader so the nested Parcelable's class can be found when the
        // parcel is read.
        goodInfo = in.readParcelable(GoodInfo.class.getClassLoader());
        forwardNumFront = in.readInt();
        scanNumFront = in.readInt();
        thumbsUpNumFront = in.readInt();
        // Turns the byte back into a boolean: 1, as written below, gives true, and 0 gives false.
        isPlaying = in.readByte() != 0;
        aboutList = in.createTypedArrayList(VideoItem.CREATOR);
        androidAddress = in.readString();
        androidParams = in.readString();
        isJump = in.readInt();
    }

    /**
     * Writes every parceled field in the sequence the Parcel constructor reads them. The flags
     * argument reaches only goodInfo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(plate_video_id);
        dest.writeInt(plate_id);
        dest.writeInt(sort);
        dest.writeInt(state);
        dest.writeString(state_time);
        dest.writeString(defineNum);
        dest.writeInt(video_id);
        dest.writeInt(matrix_id);
        dest.writeString(site_code);
        dest.writeString(video_title);
        dest.writeString(key_word);
        dest.writeString(video_intro);
        dest.writeString(watermark);
        dest.writeString(video_img);
        dest.writeString(thumbnail);
        dest.writeString(video_src);
        dest.writeString(video_time);
        dest.writeString(create_user);
        dest.writeString(reporter);
        dest.writeString(editor);
        dest.writeString(position);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeInt(is_ad);
        dest.writeInt(is_reprint);
        dest.writeInt(is_comment);
        dest.writeInt(is_check_comment);
        dest.writeInt(default_forward_num);
        dest.writeInt(forward_num);
        dest.writeInt(default_scan_num);
        dest.writeInt(scan_num);
        dest.writeInt(default_thumbs_up_num);
        dest.writeInt(thumbs_up_num);
        dest.writeInt(is_original);
        dest.writeString(resource);
        dest.writeString(external_links);
        dest.writeString(about);
        dest.writeString(create_time);
        dest.writeString(time);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeInt(comment_num);
        dest.writeInt(comment_count);
        dest.writeInt(like_id);
        dest.writeInt(star_id);
        dest.writeString(share_url);
        dest.writeString(matrix_name);
        dest.writeString(matrix_logo);
        dest.writeInt(is_follow);
        dest.writeString(video_width);
        dest.writeString(video_height);
        dest.writeInt(is_login);
        dest.writeInt(type);
        dest.writeString(style);
        dest.writeInt(smallIndex);
        dest.writeInt(coverHeight);
        dest.writeInt(topic_id);
        dest.writeString(topic_name);
        dest.writeInt(member_identify);
        dest.writeInt(is_adv);
        dest.writeTypedList(adRespList);
        dest.writeTypedList(adVideoDetails);
        dest.writeInt(themeId);
        dest.writeInt(informationCount);
        dest.writeTypedList(transCode);
        dest.writeString(typeIcon);
        dest.writeParcelable(goodInfo, flags);
        dest.writeInt(forwardNumFront);
        dest.writeInt(scanNumFront);
        dest.writeInt(thumbsUpNumFront);
        // Writes 1 for true and 0 for false, which the != 0 test in the reader turns back into the
        // boolean.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeTypedList(aboutList);
        dest.writeString(androidAddress);
        dest.writeString(androidParams);
        dest.writeInt(isJump);
    }

    /**
     * Reports 0, meaning no special contents such as file descriptors. Nested items' own
     * describeContents values are not merged in.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    /**
     * Accessors pass the private fields through unchanged, with no validation or copying.
     */
    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getPlate_video_id() {
        return plate_video_id;
    }

    public void setPlate_video_id(int plate_video_id) {
        this.plate_video_id = plate_video_id;
    }

    public int getPlate_id() {
        return plate_id;
    }

    public void setPlate_id(int plate_id) {
        this.plate_id = plate_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_time() {
        return state_time;
    }

    public void setState_time(String state_time) {
        this.state_time = state_time;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getMatrix_id() {
        return matrix_id;
    }

    public void setMatrix_id(int matrix_id) {
        this.matrix_id = matrix_id;
    }

    public String getSite_code() {
        return site_code;
    }

    public void setSite_code(String site_code) {
        this.site_code = site_code;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public String getVideo_intro() {
        return video_intro;
    }

    public void setVideo_intro(String video_intro) {
        this.video_intro = video_intro;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getIs_reprint() {
        return is_reprint;
    }

    public void setIs_reprint(int is_reprint) {
        this.is_reprint = is_reprint;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getIs_check_comment() {
        return is_check_comment;
    }

    public void setIs_check_comment(int is_check_comment) {
        this.is_check_comment = is_check_comment;
    }

    public int getDefault_forward_num() {
        return default_forward_num;
    }

    public void setDefault_forward_num(int default_forward_num) {
        this.default_forward_num = default_forward_num;
    }

    public int getForward_num() {
        return forward_num;
    }

    public void setForward_num(int forward_num) {
        this.forward_num = forward_num;
    }

    public int getDefault_scan_num() {
        return default_scan_num;
    }

    public void setDefault_scan_num(int default_scan_num) {
        this.default_scan_num = default_scan_num;
    }

    public int getScan_num() {
        return scan_num;
    }

    public void setScan_num(int scan_num) {
        this.scan_num = scan_num;
    }

    public int getDefault_thumbs_up_num() {
        return default_thumbs_up_num;
    }

    public void setDefault_thumbs_up_num(int default_thumbs_up_num) {
        this.default_thumbs_up_num = default_thumbs_up_num;
    }

    public int getThumbs_up_num() {
        return thumbs_up_num;
    }

    public void setThumbs_up_num(int thumbs_up_num) {
        this.thumbs_up_num = thumbs_up_num;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getExternal_links() {
        return external_links;
    }

    public void setExternal_links(String external_links) {
        this.external_links = external_links;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTime() {
        return time;
    }

    /**
     * Unlike the other setters, this one returns the item itself, so it can sit inside an
     * expression such as new VideoItem().setTime(t).
     */
    public VideoItem setTime(String time) {
        this.time = time;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(int like_id) {
        this.like_id = like_id;
    }

    public int getStar_id() {
        return star_id;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    /**
     * Returns member_identify under a name that differs from its setter, setMember_identify.
     * Search both names when tracing this field.
     */
    public int getIdentify() {
        return member_identify;
    }

    public void setMember_identify(int member_identify) {
        this.member_identify = member_identify;
    }

    public int getIs_adv() {
        return is_adv;
    }

    public void setIs_adv(int is_adv) {
        this.is_adv = is_adv;
    }

    /**
     * Returns the stored list instance itself, so changes a caller makes to it alter this item and
     * whatever it is parceled into later.
     */
    public List<VideoAdResp> getAdRespList() {
        return adRespList;
    }

    public void setAdRespList(List<VideoAdResp> adRespList) {
        this.adRespList = adRespList;
    }

    public List<AdVideoDetails> getAdVideoDetails() {
        return adVideoDetails;
    }

    public void setAdVideoDetails(List<AdVideoDetails> adVideoDetails) {
        this.adVideoDetails = adVideoDetails;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getInformationCount() {
        return informationCount;
    }

    public void setInformationCount(int informationCount) {
        this.informationCount = informationCount;
    }

    public List<TransCode> getTransCode() {
        return transCode;
    }

    public void setTransCode(List<TransCode> transCode) {
        this.transCode = transCode;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    /**
     * One transcoded variant with a template type, url and definition label, parceled in that
     * order. Its only constructor reads from a Parcel, so there is no no-argument way to build one
     * here.
     */
    public static class TransCode implements Parcelable {
        @SerializedName("template_type")
        public int template_type;
        @SerializedName("url")
        public String url;
        @SerializedName("definition")
        public String definition;
        /**
         * Unannotated, so Gson fills it from a currentCode key if one is present. It is not
         * parceled, so it reads 0 after unparceling.
         */
        public int currentCode;

        /**
         * Reads the same three values in the same order writeToParcel writes them; a mismatch
         * would misread every later field of the enclosing VideoItem.
         */
        protected TransCode(Parcel in) {
            template_type = in.readInt();
            url = in.readString();
            definition = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(template_type);
            dest.writeString(url);
            dest.writeString(definition);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TransCode> CREATOR = new Creator<TransCode>() {
            @Override
            public TransCode createFromParcel(Parcel in) {
                return new TransCode(in);
            }

            @Override
            public TransCode[] newArray(int size) {
                return new TransCode[size];
            }
        };
    }
}
