/*
 * Declares the HTTP endpoints for short videos, video lists and comments, albums, search, member
 * points and footprints, and live broadcasts, as a Retrofit interface that NetManager.createApi
 * turns into a working client. Each method returns a cold RxJava Observable, so nothing is sent
 * until a caller subscribes, and each new subscription issues its own request. Paths without a
 * leading slash are appended to the configured base URL. The few paths that start with a slash
 * replace that URL's path and resolve from the host root. Form methods post @Field values, query
 * methods put arguments in the URL, and @Body methods send one payload.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.AddPraiseResult;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.HistoryListRep;
import com.pelbelio.news.mobile.base.rep.LiveRep;
import com.pelbelio.news.mobile.base.rep.LiveTypeRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.pojo.AdResult;
import com.pelbelio.news.mobile.live_xm.pojo.AddLiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.AddVideoCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumHeadResp;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumList;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumRes;
import com.pelbelio.news.mobile.live_xm.pojo.ApiRes;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult2;
import com.pelbelio.news.mobile.live_xm.pojo.DeletePraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GetCode;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicResp;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveFeature;
import com.pelbelio.news.mobile.live_xm.pojo.LiveLikeResult;
import com.pelbelio.news.mobile.live_xm.pojo.LiveOnOffRep;
import com.pelbelio.news.mobile.live_xm.pojo.LiveStarResult;
import com.pelbelio.news.mobile.live_xm.pojo.MatrixResp;
import com.pelbelio.news.mobile.live_xm.pojo.PicLivePage;
import com.pelbelio.news.mobile.live_xm.pojo.PraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.ShortCommentResp;
import com.pelbelio.news.mobile.live_xm.pojo.ShortVideoResp;
import com.pelbelio.news.mobile.live_xm.pojo.SubscribeLive;
import com.pelbelio.news.mobile.live_xm.pojo.TPageResult;
import com.pelbelio.news.mobile.live_xm.pojo.TResult;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.pojo.VideoDetailRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoListRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    //--小视频  start--

    @FormUrlEncoded
    @POST("/fcpublic/Memberpoint/addPoint")
    Observable<BaseResult> addPoint(@Field("member_id") String user_id,@Field("article") int article,
                                    @Field("from_component") String from_component,@Field("type") int type);

    /**
     * Unlike addPoint just above, this path has no leading slash, so it is resolved under the base
     * URL's path; the int arguments are primitives and are therefore always present in the query
     * string.
     */
    @GET("fcmatrix/client/getShortVideoItems")
    Observable<ShortVideoResp> getShortVideoItems(@Query("class") int classInit,//类型 0关注  1 最新  2 推荐
                                                   @Query("type") int type,
                                                   @Query("id") int id,
                                                   @Query("member_id") String member_id,
                                                   @Query("video_id") int video_id,
                                                   @Query("page") int page,
                                                   @Query("per_page") int per_page);

    /**
     * Paging mirrors getShortVideoItems; member_id is a String, so passing null drops that key
     * from the URL instead of sending an empty value.
     */
    @GET("fcmatrix/client/getVideoComments")
    Observable<ShortCommentResp> getVideoComments(@Query("video_id") int video_id,
                                                   @Query("pid") int pid,
                                                   @Query("member_id") String member_id,
                                                   @Query("page") int page,
                                                   @Query("per_page") int per_page);

    /**
     * Retrofit URL-encodes every form field, so free text such as comment_content and
     * report_content needs no escaping by the caller; comment_id is a long, unlike the int video
     * ids used nearby.
     */
    @FormUrlEncoded
    @POST("fcpublic/report/save")
    Observable<BaseResult2> report(@Field("member_id") String member_id,
                                   @Field("member_name") String member_name,
                                   @Field("comment_id") long comment_id,
                                   @Field("comment_content") String comment_content,
                                   @Field("comment_member_id") String comment_member_id,
                                   @Field("comment_member_name") String comment_member_name,
                                   @Field("components") String components,
                                   @Field("report_content") String report_content);

    /**
     * The comment id travels in the query string as a long, the same type report uses, so ids
     * above Integer.MAX_VALUE pass through unchanged.
     */
    @GET("fcmatrix/appvideo/deleteComment")
    Observable<BaseResult> deleteComment(@Query("comment_id") long comment_id);

    /**
     * The video is sent under the key id here, while scanShortVideo below sends the same kind of
     * value as video_id; the annotation string, not the Java name, decides the key.
     */
    @GET("fcmatrix/client/likeVideo")
    Observable<BaseResult> likeVideo(@Query("id") int id,
                                     @Query("member_id") String member_id);

    /**
     * The Java parameter is called id but goes out as video_id.
     */
    @GET("fcmatrix/appvideo/scanShortVideo")
    Observable<BaseResult> scanShortVideo(@Query("video_id") int id,
                                     @Query("member_id") String member_id);

    /**
     * The leading slash makes this path ignore any path segment of the base URL and resolve from
     * the host root.
     */
    @GET("/fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(@Query("matrix_id") int matrix_id,
                                              @Query("member_id") String member_id);

    /**
     * Counterpart of cancelFollowMatrix with the same two parameters and the same host-root path
     * rule, so a follow toggle can pass identical arguments to either method.
     */
    @GET("/fcmatrix/api/followMatrix")
    Observable<BaseResult> followMatrix (@Query("matrix_id") int matrix_id,
                                         @Query("member_id") String member_id);

    /**
     * pid is posted as an int here, whereas addVideoComment further down posts its pid as a
     * String.
     */
    @FormUrlEncoded
    @POST("fcmatrix/client/commentVideo")
    Observable<BaseResult> commentVideo(@Field("id") int id,
                                       @Field("member_id") String member_id,
                                       @Field("content") String content,
                                       @Field("pid") int pid);

    @GET("fcmatrix/appmatrix/getIdentityMatrix")
    Observable<MatrixResp> getMatrixId(@Query("member_id") String member_id);

    //--小视频  end--

    @FormUrlEncoded
    @POST("fcvideo/Videostar/addStar")
    Observable<PraiseResult> addStar(@Field("video_id") int video_id,
                                     @Field("member_id") String member_id,
                                     @Field("native") boolean isNative,
                                     @Field("src") String src,
                                     @Field("paramStr") String paramStr);

    /**
     * Takes only video_id and member_id, a subset of addStar's fields; addStar posts its native
     * flag as a boolean, which Retrofit writes as the text true or false.
     */
    @FormUrlEncoded
    @POST("fcvideo/Videostar/deleteStar")
    Observable<DeletePraiseResult> deleteStar(@Field("video_id") int video_id,
                                              @Field("member_id") String member_id);

    /**
     * area_code is a String and is left out of the query when null; plate_id and state are ints
     * and always sent.
     */
    @GET("fcvideo/Api/getIndexList")
    Observable<VideoPlateResult> getVideoFirstList(@Query("plate_id") int plate_id,
                                                   @Query("member_id") String member_id,
                                                   @Query("state") int state,
                                                   @Query("area_code") String area_code);


    /**
     * Both getVideoMoreList overloads hit the same path; this one never sends is_from_admin, and
     * index and page_size are passed through unchanged.
     */
    @GET("fcvideo/Video/videoList")
    Observable<VideoListRes> getVideoMoreList(@Query("plate_id") int plate_id,
                                              @Query("index") int index,
                                              @Query("page_size") int page_size,
                                              @Query("member_id") String member_id,
                                              @Query("state") int state,
                                              @Query("area_code") String area_code);

    /**
     * Same request as the overload above plus is_from_admin; Java picks the overload by argument
     * count, so callers that need the flag must pass it explicitly.
     */
    @GET("fcvideo/Video/videoList")
    Observable<VideoListRes> getVideoMoreList(@Query("plate_id") int plate_id,
                                              @Query("index") int index,
                                              @Query("page_size") int page_size,
                                              @Query("member_id") String member_id,
                                              @Query("state") int state,
                                              @Query("area_code") String area_code,
                                              @Query("is_from_admin") int is_from_admin);

    /**
     * Reaches the same videoList path but sends video_id and is_star instead of area_code.
     */
    @GET("fcvideo/Video/videoList")
    Observable<VideoListRes> getVideoDyMoreList(@Query("plate_id") int plate_id,
                                                @Query("index") int index,
                                                @Query("page_size") int page_size,
                                                @Query("video_id") int video_id,
                                                @Query("member_id") String member_id,
                                                @Query("state") int state,
                                                @Query("is_star") int is_star);

    /**
     * matrix_id is a primitive int and is always sent, so a caller without one must still pass a
     * number.
     */
    @GET("fcvideo/video/videoInfoFront")
    Observable<VideoDetailRes> getVideoDetail(@Query("video_id") int video_id,
                                                @Query("member_id") String member_id,
                                                @Query("area_code") String area_code,
                                                @Query("matrix_id") int matrix_id);

    /**
     * words is a String field and is dropped from the form body when null.
     */
    @FormUrlEncoded
    @POST("fcvideo/Video/incNum")
    Observable<BaseResult> incVideoNum(@Field("member_id") String member_id,
                                       @Field("video_id") int video_id,
                                       @Field("words") String words);

    @GET("fcvideo/Api/getAd")
    Observable<AdResult> getAd(@Query("plate_name") String plate_name);

    /**
     * type is a boxed Integer, so null leaves it out of the query, while status and version are
     * always sent; Gson uses the generic return type to parse the response into ApiRes holding a
     * List of VideoCategory.
     */
    @GET("fcvideo/Plate/plateList")
    Observable<ApiRes<List<VideoCategory>>> getCategory(@Query("status") int status,
                                                        @Query("version") int version,
                                                        @Query("type") Integer type);

    //-----theme专辑页---
    @GET("fcvideo/Theme/themeInfoFront")
    Observable<AlbumHeadResp> themeInfoFront(@Query("theme_id") int theme_id);

    /**
     * The page-size key is the annotation string limt, and that string, not the Java name, is what
     * the server receives.
     */
    @GET("fcvideo/Theme_video/listsFront")
    Observable<AlbumList> listsFront(@Query("theme_id") int theme_id,
                                     @Query("limt") int limt,
                                     @Query("page") int page);

    /**
     * Headers from the map are added to this request only; Retrofit throws
     * IllegalArgumentException for a null map or for a null key or value inside it.
     */
    @GET("fcpublic/search/video")
    Observable<VideoListRes> searchVideo(@HeaderMap Map<String, String> headers,
                                         @Query("keyword") String keyword,
                                         @Query("page") int page,
                                         @Query("per_page") int per_page);

    /**
     * Same headers and paging as searchVideo, but the results are wrapped in TResult of AlbumRes.
     */
    @GET("fcpublic/search/videoTheme")
    Observable<TResult<AlbumRes>> searchAlbum(@HeaderMap Map<String, String> headers,
                                                @Query("keyword") String keyword,
                                                @Query("page") int page,
                                                @Query("per_page") int per_page);


    /**
     * A raw RequestBody is sent exactly as built and bypasses the Gson converter, so the caller
     * chooses its media type and encoding.
     */
    @POST("fcvideo/Videolike/addLike")
    Observable<AddPraiseResult> addVideoPraise(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody body);


    /**
     * Pairs with addVideoPraise but returns APIResult of List of String rather than
     * AddPraiseResult, so add and delete responses need different handling.
     */
    @POST("fcvideo/Videolike/deleteLike")
    Observable<APIResult<List<String>>> deleteVideoPraise(@HeaderMap Map<String, String> headers,
                                                          @Body RequestBody body);

    @FormUrlEncoded
    @POST
    Observable<Object> tongji(@Url String url, @Field("a") String a, @Field("b") String b,
                              @Field("c") String c, @Field("d") String d, @Field("e") String e);

    @GET("fcvideo/Comment/commentList")
    Observable<APIResult<VideoCommentResult>> getFirstVideoComment(@QueryMap HashMap<String, Object> map);

    /**
     * Takes the same kind of map as getFirstVideoComment and returns the same APIResult of
     * VideoCommentResult, so one result type serves both calls.
     */
    @GET("fcvideo/Comment/commentDetail")
    Observable<APIResult<VideoCommentResult>> getSecondVideoComment(@QueryMap HashMap<String, Object> map);

    /**
     * pid is a String here, and a null pid is omitted from the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("fcvideo/Comment/addComment")
    Observable<AddVideoCommentRes> addVideoComment(@Field("video_id") int video_id,
                                                   @Field("member_id") String member_id,
                                                   @Field("pid") String pid,
                                                   @Field("comment_content") String comment_content);

    /**
     * Same header-plus-raw-body shape as addVideoPraise.
     */
    @POST("fcvideo/Comment/addLike")
    Observable<AddPraiseResult> addCommentPraise(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    @POST("fcvideo/Comment/deleteLike")
    Observable<APIResult<List<String>>> deleteCommentPraise(@HeaderMap Map<String, String> headers,
                                                            @Body RequestBody body);
    /**
     * native is posted as an int, and article_type is a boxed Integer, so null leaves that field
     * out while every primitive field is always sent.
     */
    @FormUrlEncoded
    @POST("fcpublic/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(@Field("article_id") int article_id, @Field("member_id") String member_id,
                                 @Field("title") String title, @Field("intro") String intro,
                                 @Field("pic") String pic,@Field("app_id") String app_id,
                                 @Field("native") int is_native,@Field("paramStr") String paramStr,
                                 @Field("article_type") Integer article_type);

    @FormUrlEncoded
    @POST("fcpublic/memberpoint/editPoint")
    Observable<BaseResult> editPoint(@HeaderMap Map<String, String> headers,
                                     @Field("from_component") String from_component,
                                     @Field("article_id") String article_id,
                                     @Field("type") int type,
                                     @Field("read_time") int read_time);



    //--新版直播api start--
    @GET("videoa01/api/livecategory")//栏目列表
    Observable<LiveTypeRep> getLiveTypeList(@Query("channel_id") String channel_id, @Query("user_id") String userId);

    /**
     * Only page is sent for paging, with no page size, and userId travels under the key
     * login_member_id.
     */
    @GET("videoa01/api/livenews")//列表
    Observable<BaseRep<List<LiveDetailsRes>>> getLiveList(@Query("channel_id") String channel_id, @Query("page") int page,
                                                     @Query("login_member_id") String userId);

    /**
     * All query keys come from the caller's map at run time, under the same null-entry rule as
     * getFirstVideoComment.
     */
    @GET("videoa01/api/getlivepermit")//直播权限
    Observable<PermissonRep> getPermission(@QueryMap  HashMap<String, Object> map);

    /**
     * live_id and status are ints and are always present in the form body.
     */
    @FormUrlEncoded
    @POST("videoa01/api/liveonoff")//开关直播
    Observable<LiveOnOffRep> openOffLive(@Field("user_id") String user_id,
                                         @Field("live_id") int live_id,
                                         @Field("status") int status);


    @GET("videoa01/api/selflive")//直播 观看记录
    Observable<HistoryListRep> getHistoryList(@QueryMap  HashMap<String, Object> map);

    /**
     * Identifies the viewer by member_code, the same key getLiveDetails sends, rather than by
     * member_id.
     */
    @GET("videoa01/Api/quitLiveNews")
    Observable<BaseResult> quitLive(@Query("news_id") int news_id,@Query("member_code") String member_code);

    /**
     * Sends both login_member_id and member_code; a null for either drops that key from the URL.
     */
    @GET("videoa01/Api/livenewsdetail")
    Observable<LiveDetailsRes> getLiveDetails(@Query("news_id") int news_id,@Query("login_member_id") String login_member_id,@Query("member_code") String member_code);

    /**
     * page, page_size and status are primitive ints, so none of these keys can be left out of the
     * request.
     */
    @GET("videoa01/Api/getAllLiveComments")
    Observable<LiveCommentRes> getCommentList(@Query("news_id") int news_id,
                                              @Query("page") int page,
                                              @Query("page_size") int page_size,
                                              @Query("login_member_id") String login_member_id,
                                              @Query("status") int status);

    /**
     * it_id is sent with channel_id and page; unlike getLiveImageTextList there is no page_size.
     */
    @GET("videoa01/api/imageTextList")
    Observable<TResult<GraphicResp>> imageTextList(@Query("channel_id") String channel_id,
                                                   @Query("page") int page,
                                                   @Query("login_member_id") String login_member_id,
                                                   @Query("it_id") int it_id);

    @GET("videoa01/api/getLiveImageTextList")//实况图文
    Observable<TResult<PicLivePage>> getLiveImageTextList(@Query("news_id") int news_id,
                                                          @Query("page_size") int page_size,
                                                          @Query("page") int page);

    /**
     * The result is wrapped in TPageResult rather than TResult, unlike the image-text lists above.
     */
    @GET("videoa01/Api/getLiveFeatureList")//专家列表
    Observable<TPageResult<LiveFeature>> getLiveFeatureList(@Query("news_id") int news_id,
                                                           @Query("page_size") int page_size,
                                                           @Query("page") int page);
    /**
     * The channel, member and item id all go in the query string of this GET.
     */
    @GET("videoa01/api/delImageText")//删除图文
    Observable<BaseResult> delImageText(@Query("channel_id") String channel_id,
                                       @Query("login_member_id") String login_member_id,
                                       @Query("id") int id);

    /**
     * The Gson converter set up in NetManager serializes ImageRequest to a JSON body, so its field
     * names become the JSON keys.
     */
    @POST("videoa01/api/sendImageText")
    Observable<BaseResult> sendLiveImage(@Body ImageRequest params);

    /**
     * channel_id and login_member_id go in the URL while the RequestBody is sent unchanged as the
     * payload.
     */
    @POST("videoa01/api/updateImageText")//更改图文
    Observable<BaseResult> updateImageText( @Query("channel_id") String channel_id, @Query("login_member_id") String login_member_id,
                         @Body  RequestBody body);

    @Multipart
    @POST("videoa01/api/createQiniuLive")//创建七牛直播流
    Observable<LiveRep> createQiniuLive(@PartMap HashMap<String, RequestBody> map, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("videoa01/Newslike/newsLike")//点赞
    Observable<LiveLikeResult> likeLive(@Field("news_id") int news_id, @Field("member_id") String member_id);

    /**
     * native is an int here, while addStar posts a boolean, so the two star endpoints encode that
     * flag differently.
     */
    @FormUrlEncoded
    @POST("videoa01/Newsstar/newsStar")//关注
    Observable<LiveStarResult> starLive(@Field("news_id") int news_id,
                                        @Field("member_id") String member_id,
                                        @Field("native") int is_native,
                                        @Field("src") String src,
                                        @Field("paramStr") String paramStr);

    @FormUrlEncoded
    @POST("videoa01/Api/addLiveComment")//添加评论
    Observable<AddLiveCommentRes> addLiveComment(@Field("news_id") int news_id,
                                                 @Field("member_id") String member_id,
                                                 @Field("content") String content,
                                                 @Field("username") String username,
                                                 @Field("avatar") String avatar);

    /**
     * The leading slash resolves from the host root, and Gson turns the SubscribeLive object into
     * the JSON body.
     */
    @POST("/videoa01/Subscribe/subscribeLive")
    Observable<BaseResult> subscribeLive(@Body SubscribeLive params);//预约直播

    /**
     * Same host-root path rule and JSON body handling as subscribeLive, here with a GetCode
     * payload.
     */
    @POST("/videoa01/Subscribe/subscribeCode")
    Observable<BaseResult> subscribeCode(@Body GetCode params);//预约验证码


}
