/*
 * Declares the HTTP contract the app uses to reach its backend. It covers media account listing,
 * following and searching, publishing and editing articles, videos, short videos, micro posts and
 * Q&A, and the counters, favourites, reports and verification-code calls around them. Each method
 * stands for one request: GET methods carry their arguments as query parameters, FormUrlEncoded
 * POST methods carry them as form fields, and the other POST methods send a whole RequestBody or
 * bean as the body. Several paths are declared more than once with different parameter sets, so a
 * caller picks the overload that matches the request it needs. Every result comes back as an
 * RxJava Observable of a bean type. Parsing into that bean is done by whatever converter the
 * Retrofit instance was built with.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.AdvisoryPlat;
import com.ixnevex.matrixnum.bean.AllShortsResp;
import com.ixnevex.matrixnum.bean.AreaCityResp;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.AreaMatrix;
import com.ixnevex.matrixnum.bean.AreaMedia;
import com.ixnevex.matrixnum.bean.AssetResp;
import com.ixnevex.matrixnum.bean.AtlasDepictResp;
import com.ixnevex.matrixnum.bean.AttenReturnBean;
import com.ixnevex.matrixnum.bean.AttentionBean;
import com.ixnevex.matrixnum.bean.BangList;
import com.ixnevex.matrixnum.bean.BannerResp;
import com.ixnevex.matrixnum.bean.BasePerPageResp;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.BaseResutlList;
import com.ixnevex.matrixnum.bean.CityMatrixResp;
import com.ixnevex.matrixnum.bean.CoinResp;
import com.ixnevex.matrixnum.bean.FllowResp;
import com.ixnevex.matrixnum.bean.GroupOrTopicOfShort;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.HrAtten;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.bean.Invite;
import com.ixnevex.matrixnum.bean.ManusVideoInfo;
import com.ixnevex.matrixnum.bean.ManuscriptQaInfo;
import com.ixnevex.matrixnum.bean.ManuscriptResp;
import com.ixnevex.matrixnum.bean.MatrixAuth;
import com.ixnevex.matrixnum.bean.MatrixBean;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.MatrixContentBean;
import com.ixnevex.matrixnum.bean.MatrixIdResp;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.MediaTabInfo;
import com.ixnevex.matrixnum.bean.MediaTypeResp;
import com.ixnevex.matrixnum.bean.Menu;
import com.ixnevex.matrixnum.bean.MicCommentResp;
import com.ixnevex.matrixnum.bean.MicDetailsResp;
import com.ixnevex.matrixnum.bean.MicInfoResp;
import com.ixnevex.matrixnum.bean.MicLikeResp;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.bean.PersonMatrixInfo;
import com.ixnevex.matrixnum.bean.PersonShortResp;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.bean.PostImageData;
import com.ixnevex.matrixnum.bean.PushQa;
import com.ixnevex.matrixnum.bean.QuestionResp;
import com.ixnevex.matrixnum.bean.RegisterMicResp;
import com.ixnevex.matrixnum.bean.ShortVideo;
import com.ixnevex.matrixnum.bean.TRPageResult;
import com.ixnevex.matrixnum.bean.TResult;
import com.ixnevex.matrixnum.bean.TabData;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.bean.WithDrawResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations, so a method has no body
 * and its Java signature alone decides the request. Overloads that share a path, such as gethot or
 * addIdentity, are told apart by their parameter lists and send different parameter sets to the
 * same endpoint. Each returned Observable is cold: no request goes out until something subscribes,
 * and each new subscription starts a new call. Paths that begin with a slash resolve from the host
 * root of the base URL and drop any path the base URL has. Paths without a slash are appended to
 * the base URL's own path, so both forms appear here and point to different places if the base URL
 * has a path.
 */
public interface ApiService {

    //1、媒体首页列表接口
    @GET("/fcmatrix/api/getFieldList")
    Observable<MatrixContentBean> gethot(@Query("page") int page);

    //1、媒体首页列表接口
    @GET("/fcmatrix/api/getFieldList")
    Observable<MatrixContentBean> gethot(@Query("page") int page, @Query("per_page") int per_page);

    //2、媒体信息接口
    @GET("/fcmatrix/api/getMatrixIntro")
    Observable<PersonMatrixInfo> getInfomation(@Query("matrix_id") int matrix_id, @Query("member_id") String member_id);

    //3、媒体信息列表接口
    @GET("/fcmatrix/api/getHomeData")
    Observable<MatrixBean> getInformationList(@Query("page") int page,
                                              @Query("member_id") String member_id,
                                              @Query("plate_type") String plate_type);

    //5、关注媒体
    @GET("/fcmatrix/api/followMatrix")
    Observable<AttenReturnBean> followMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") String member_id, @Query("inviter_member_id") String inviter_member_id);

    //5.1 取消关注
    @GET("/fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(@Query("matrix_id") int matrix_id,@Query("member_id") String member_id);

    //6、获取所有圈子列表
    @GET("fcmatrix/client/group")
    Observable<BasePerPageResp<GroupResp>> getCircle(@Query("page") int page);

    //7、获取所有话题列表
    @GET("fcmatrix/client/topic")
    Observable<BasePerPageResp<TopicResp>> getTopic(@Query("page") int page);

    //    发表文章I-1
    @FormUrlEncoded
    @POST("fcmatrix/client/addArticle")
    Observable<BaseResult> addArticle(@Field("member_id") String member_id,
                                      @Field("title") String title,
                                      @Field("content") String content,
                                      @Field("img") String img,
                                      @Field("is_check_comment") int is_cheak_comment,
                                      @Field("is_comment") int is_comment,
                                      @Field("is_original") int is_original,
                                      @Field("plate_id") int plate_id,
                                      @Field("type") int type,
                                      @Field("img_arr") List<AtlasDepictResp> img_arr,
                                      @Field("tag_ids") String tag_ids);

    //    发表文章I-1
    @POST("fcmatrix/client/addArticle")
    Observable<BaseResult> addArticle(@Body RequestBody requestBody);

    //    发表文章图文
    @FormUrlEncoded
    @POST("fcmatrix/appmicinfo/add")
    Observable<BaseResult> addMicinfo(@Field("member_id") String member_id,
                                      @Field("content") String content,
                                      @Field("img") String img,
                                      @Field("gid") int gid,
                                      @Field("tid") int tid,
                                      @Field("tag_ids") String tag_ids);

    //    发表文章短视频
    @FormUrlEncoded
    @POST("fcmatrix/client/addShortVideo")
    Observable<BaseResult> addShortVideo(@Field("member_id") String member_id,
                                         @Field("title") String title,
                                         @Field("video_img") String video_img,
                                         @Field("video_src") String video_src,
                                         @Field("video_intro") String video_intro,
                                         @Field("gid") int gid,
                                         @Field("tid") int tid,
                                         @Field("position") String position,
                                         @Field("video_width") String video_width,
                                         @Field("video_height") String video_height,
                                         @Field("longitude") double longitude,
                                         @Field("latitude") double latitude,
                                         @Field("tag_ids") String tag_ids);

    //    发表文章 视频
    @FormUrlEncoded
    @POST("fcmatrix/client/addVideo")
    Observable<BaseResult> addVideo(@Field("member_id") String member_id,
                                    @Field("title") String title,
                                    @Field("video_img") String video_img,
                                    @Field("video_src") String video_src,
                                    @Field("video_intro") String video_intro,
                                    @Field("is_comment") int is_comment,
                                    @Field("is_check_comment") int is_cheak_comment,
                                    @Field("is_original") int is_original,
                                    @Field("tag_ids") String tag_ids);

    //    I-2 认证
    @POST("fcmatrix/client/addIdentity")
    Observable<BaseResult> addIdentity(@Body AssetResp param);

    //    I-2 认证
    @FormUrlEncoded
    @POST("fcmatrix/client/addIdentity")
    Observable<BaseResult> addIdentity(@Field("member_id") String member_id,
                                       @Field("matrix_type") int matrix_type,
                                       @Field("matrix_name") String matrix_name,
                                       @Field("matrix_password") String matrix_password,
                                       @Field("matrix_logo") String matrix_logo,
                                       @Field("field_id") int field_id,
                                       @Field("contact_mobile") String contact_mobile,
                                       @Field("identity_card_name") String identity_card_name,
                                       @Field("identity_card_number") String identity_card_number,
                                       @Field("identity_card_front") String identity_card_front,
                                       @Field("identity_card_back") String identity_card_back,
                                       @Field("identify_notes") String identify_notes,
                                       @Field("identify_intro") String identify_intro);


    //    I-2 认证
    @FormUrlEncoded
    @POST("fcmatrix/client/addIdentity")
    Observable<BaseResult> addIdentity2(@Field("member_id") String member_id,
                                        @Field("matrix_type") int matrix_type,
                                        @Field("matrix_name") String matrix_name,
                                        @Field("matrix_password") String matrix_password,
                                        @Field("matrix_logo") String matrix_logo,
                                        @Field("field_id") int field_id,
                                        @Field("contact_mobile") String contact_mobile,
                                        @Field("identity_card_name") String identity_card_name,
                                        @Field("identity_card_number") String identity_card_number,
                                        @Field("identify_notes") String identify_notes,
                                        @Field("identify_intro") String identify_intro,
                                        @Field("organization_name") String organization_name,
                                        @Field("organization_code") String organization_code,
                                        @Field("organization_copy") String organization_copy,
                                        @Field("contact_email") String contact_email);

    //    I-3 短视频列表
    @GET("fcmatrix/client/getShortVideos")
    Observable<ShortVideo> getShortVideos(@Query("page") int page);

    /**
     * Returns one page of short videos for a single media account, chosen by matrix_id, with page
     * selecting which page is returned. member_id is sent alongside, and the same parameter is
     * passed by other account-scoped list calls in this interface such as getQaList. Because it is
     * a String, a null value is left out of the query string entirely by Retrofit instead of being
     * sent as a literal. The matrix_id and page ints are always sent, so zero goes out as "0". The
     * reply is parsed into PersonShortResp, not the ShortVideo bean that getShortVideos returns
     * for the general list.
     */
    @GET("fcmatrix/client/getShortVideoByMatrix")
    Observable<PersonShortResp> getShortVideoByMatrix(@Query("matrix_id") int matrix_id,
                                                      @Query("page") int page,
                                                      @Query("member_id") String member_id);

    //    I-3 短视频专栏查询
    @GET("fcmatrix/appvideo/columnPage")
    Observable<ShortVideo> getColumnPage(@Query("member_id") String member_id);

    //    I-5 短视频列表
    @GET("fcmatrix/client/getShortVideoList")
    Observable<GroupOrTopicOfShort> getShotVideoList(@Query("class") int class_type,
                                                     @Query("type") int type,
                                                     @Query("member_id") String member_id,
                                                     @Query("id") int id,
                                                     @Query("page") int page);

    //    I-7 关注圈子
    @GET("fcmatrix/client/followGroup")
    Observable<BaseResult> followGroup(@Query("gid") int gid,
                                       @Query("member_id") String member_id);

    //    I-16 阅读量增加接口
    @GET("/fcmatrix/api/addContentScan")
    Observable<BaseResult> addContentScan(@Query("type") int type, @Query("content_id") int content_id);

    //    I-17 转发量增加接口
    @GET("/fcmatrix/api/addContentForward")
    Observable<BaseResult> addContentForward(@Query("type") int type, @Query("content_id") int content_id);

    //    I-19 获取短视频发布的金币列表
    @GET("fcmatrix/client/getCoinList")
    Observable<CoinResp> getCoinList(@Query("matrix_id") int matrix_id, @Query("page") int page);

    //    I-20 获取收益管理列表
    @GET("fcmatrix/client/getIncomeList")
    Observable<WithDrawResp> getIncomeList(@Query("matrix_id") int matrix_id,
                                           @Query("page") int page,
                                           @Query("create_time") String create_time);

    //    I-21 获取提现列表
    @GET("fcmatrix/client/getTixianList")
    Observable<WithDrawResp> getTixianList(@Query("matrix_id") int matrix_id,
                                           @Query("page") int page,
                                           @Query("create_time") String create_time);

    //    I-24 获取发布菜单
    @GET("fcmatrix/client/getPublishMenu")
    Observable<Menu> getPublishMenu(@Query("member_id") String member_id);

    //    I-25 关注人列表
    @GET("fcmatrix/client/getFollows")
    Observable<FllowResp> getFollows(@Query("matrix_id") int matrix_id, @Query("page") int page);

    //    I-27 获取问答列表
    @GET("fcmatrix/client/getQaList")
    Observable<QuestionResp> getQaList(@Query("matrix_id") int matrix_id, @Query("member_id") String member_id, @Query("page") int page);

    //    I-28 点赞接口
    @GET("fcmatrix/client/likeQa")
    Observable<BaseResult> likeQa(@Query("id") int id, @Query("member_id") String member_id);

    //    I-29 提问接口
    @FormUrlEncoded
    @POST("fcmatrix/client/addQa")
    Observable<BaseResult> addQuestion(@Field("member_id") String member_id,
                                       @Field("matrix_id") int matrix_id,
                                       @Field("question") String question,
                                       @Field("description") String description,
                                       @Field("img") String img,
                                       @Field("anonymous") int anonymous);

    /**
     * Posts to the same addQa path as addQuestion above, but sends a PushQa object as the request
     * body instead of separate form fields. Because it has no FormUrlEncoded annotation, the
     * converter configured on the Retrofit instance serializes PushQa, so the body's format and
     * field names come from that converter and the bean's fields, not from annotations here.
     * Callers that already hold the question as a bean use this overload. Callers holding loose
     * values (member_id, matrix_id, question, description, img, anonymous) use addQuestion, whose
     * form field names are spelled out. The server has to accept whichever encoding is sent.
     */
    @POST("fcmatrix/client/addQa")
    Observable<BaseResult> addQa(@Body PushQa content);

    //    媒体类型列表
    @POST("fcmatrix/client/getTypeList")
    Observable<MediaTypeResp> getTypeList();

    //2.4媒体事务
    @GET("fcmatrix/appstar/tabList")
    Observable<MediaTabInfo> getTabList();

    //2.4媒体事务--精选媒体
    @GET("fcmatrix/appstar/matrixList")
    Observable<BaseResutlList<MatrixInfo>> getHongxinMatrixs(@Query("member_id") String member_id,
                                                             @Query("type") int status,
                                                             @Query("plate_type") String plate_type);

    //2.4媒体事务--精选热点
    @GET("fcmatrix/appstar/contentList")
    Observable<MatrixContentBean> contentList(@Query("member_id") String member_id,
                                              @Query("code") String code,
                                              @Query("plate_type") String plate_type,
                                              @Query("page") int page);

    //2.4媒体事务--媒体详情
    @GET("fcmatrix/appmatrix/areaMatrixs")
    Observable<TRPageResult<AreaMatrix>> getAreaMatrixs(@Query("member_id") String member_id,
                                                        @Query("area_code") String area_code,
                                                        @Query("plate_type") String plate_type,
                                                        @Query("keyword") String keyword,
                                                        @Query("page") int page);

    //2.4媒体事务--按领域查询地区媒体
    @GET("fcmatrix/appmatrix/areaMatrixs")
    Observable<TRPageResult<AreaMatrix>> getAreaFieldMatrixs(@Query("member_id") String member_id,
                                                             @Query("area_code") String area_code,
                                                             @Query("field_id") int field_id,
                                                             @Query("keyword") String keyword,
                                                             @Query("page") int page);

    //2.4媒体事务--搜索媒体
    @GET("fcmatrix/appmatrix/areaMatrixs")
    Observable<TRPageResult<AreaMatrix>> searchdMatrixs(@Query("member_id") String member_id,
                                                        @Query("area_code") String area_code,
                                                        @Query("keyword") String keyword,
                                                        @Query("page") int page,
                                                        @Query("per_page") int per_page);

    //2.4媒体事务--媒体排名
    @GET("fcmatrix/appaffairs/items")
    Observable<TResult<List<BangList>>> getBandList();

    //2.4媒体事务--轮播头部图
    @GET("fcmatrix/appmatrix/bannerList")
    Observable<TResult<List<BannerResp>>> getBannerList();

    //2.4媒体事务--搜索媒体热点
    @GET("fcpublic/search/matrix")
    Observable<AttentionBean> searchMatrix2(@HeaderMap Map<String, String> headers,
                                            @Query("keyword") String keyword,
                                            @Query("member_id") String member_id,
                                            @Query("page") int page,
                                            @Query("per_page") int per_page);

    //2.4媒体事务--搜索媒体
    @GET("fcmatrix/appnews/searchContents")
    Observable<MatrixContentBean> searchMedia(@Query("keyword") String keyword, @Query("type") int type);

    //2.4媒体事务--地区列表
    @GET("fcmatrix/appmatrix/areaList")
    Observable<TResult<List<AreaList>>> getAreaList(@Query("area_code") String area_code);

    //2.4媒体事务--发送给好友的邀请信息
    @GET("fcmatrix/appmatrix/inviteInfo")
    Observable<TResult<Invite>> inviteInfo(@Query("member_id") String memberId, @Query("matrix_id") int matrixId);

    //2.5大小城市--大小城市接口
    @GET("fcmatrix/area/matrixList")
    Observable<CityMatrixResp> getAreaMatrix(@Query("code") int code);

    //2.7号评论点赞
    @GET("fcmatrix/appmicinfo/like")
    Observable<MicLikeResp> likeMic(@Query("id") long id,
                                    @Query("member_id") String member_id);

    //快讯评论
    @FormUrlEncoded
    @POST("fcmatrix/appmicinfo/comment")
    Observable<BaseResult> commentMic(@Field("id") long id,
                                      @Field("member_id") String member_id,
                                      @Field("content") String content,
                                      @Field("pid") long pid);

    //2.8详情评论列表
    @GET("fcmatrix/appmicinfo/commentList")
    Observable<BasePerPageResp<MicCommentResp>> getMicComments(@Query("member_id") String member_id,
                                                               @Query("id") long id,
                                                               @Query("page") int page);

    //2.9详情头部信息
    @GET("fcmatrix/appmicinfo/read")
    Observable<MicDetailsResp> micDetails(@Query("member_id") String member_id, @Query("id") long id);

    //3.6修改媒体logo接口
    @POST("fcmatrix/appmatrix/updateLogo")
    Observable<BaseResult> updateLogo(@Body PostImageData params);

    //3.1可注册媒体类型列表
    @GET("fcmatrix/appmatrix/regCommunity")
    Observable<RegisterMicResp> regCommunity(@Query("member_id") String memberId);

    //3.2.1发布权限验证
    @GET("fcmatrix/appmatrix/matrixType")
    Observable<TResult<MatrixAuth>> martixAuth(@Query("member_id") String memberId);

    //3.2发布信息
    @POST("fcmatrix/appinfo/update")
    Observable<BaseResult> updataManusInfo(@Body RequestBody params);

    //3.4文章发布详情Bean
    @GET("fcmatrix/appinfo/read")
    Observable<InformationResp> getManusInformation(@Query("id") int id);

    //3.4快讯修改信息
    @FormUrlEncoded
    @POST("fcmatrix/appmicinfo/update")
    Observable<BaseResult> updateMicrographic(@Field("id") long id,
                                              @Field("img") String img,
                                              @Field("content") String content,
                                              @Field("position") String position,
                                              @Field("tid") int tid,
                                              @Field("gid") int gid,
                                              @Field("tag_ids") String tag_ids);

    //3.4快讯列表
    @GET("fcmatrix/appmicinfo/index")
    Observable<MicInfoResp> micInfoList(@Query("member_id") String member_id,
                                        @Query("page") int page,
                                        @Query("matrix_id") long matrix_id);

    //3.4快讯列表
    @GET("fcmatrix/appmicinfo/index")
    Observable<MicInfoResp> micInfoList(@Query("member_id") String member_id,
                                        @Query("page") int page,
                                        @Query("class") int class_type,
                                        @Query("id") long id);

    //3.4.1快讯评论增加阅读量
    @GET("fcmatrix/appmicinfo/scan")
    Observable<BaseResult> micinfoScan(@Query("id") long id,
                                       @Query("member_id") String member_id);

    //3.5媒体审核状态
    @GET("fcmatrix/appmatrix/getStatus")
    Observable<BaseResult> getMatrixStates(@Query("matrix_id") long matrix_id);


    //3.5媒体标签接口
    @GET("fcmatrix/apptag/index")
    Observable<TResult<List<GroupResp>>> getTagResp(@Query("matrix_id") int matrix_id,
                                                    @Query("type") int type);


    //3.8正在审核的稿件
    @GET("fcmatrix/appmatrix/myContentList")
    Observable<ManuscriptResp> myContentList(@Query("member_id") String member_id,
                                             @Query("status") int status,
                                             @Query("state") int state,
                                             @Query("page") int page);

    //2.6.1全部短视频列表
    @GET("fcmatrix/appvideo/shortVideos")
    Observable<AllShortsResp> shortVideos(@Query("page") int page, @Query("per_page") int per_page);

    //推荐媒体列表
    @GET("/fcmatrix/api/getRecommendList")
    Observable<AttentionBean> getList(@Query("member_id") String member_id, @Query("page") int page);

    //领域媒体列表
    @GET("/fcmatrix/api/getFieldMatrix")
    Observable<AttentionBean> getFieldMatrix(@Query("field_id") int field_id,
                                             @Query("member_id") String member_id,
                                             @Query("plate_type") String plate_type,
                                             @Query("page") int page);

    //2.7号媒体首页右上角搜索接口
    @GET("fcmatrix/appmatrix/items")
    Observable<AttentionBean> searchMatrix(@Query("member_id") String member_id,
                                           @Query("keyword") String keyword,
                                           @Query("plate_type") String plate_type,
                                           @Query("page") int page);

    //媒体精选列表
    @GET("fcmatrix/appmatrix/selectList")
    Observable<AttentionBean> getSelectList(@Query("plate_type") String plate_type,
                                            @Query("keyword") String keyword,
                                            @Query("page") int page,
                                            @Query("per_page") int per_page);

    //视频稿件详情
    @GET("fcmatrix/appvideo/read")
    Observable<ManusVideoInfo> getManusVideo(@Query("id") int id);

    //问答详情
    @GET("fcmatrix/appqa/read")
    Observable<ManuscriptQaInfo> getQaInfo(@Query("id") int id);

    //3.8增加一列查询作者媒体id
    @GET("fcmatrix/appmatrix/getIdentityMatrix")
    Observable<MatrixIdResp> getMatrixId(@Query("member_id") String member_id);


    //    I-2 编辑视频
    @FormUrlEncoded
    @POST("fcmatrix/appvideo/update")
    Observable<BaseResult> updateManusVideo(@Field("video_id") int video_id,
                                            @Field("video_title") String video_title,
                                            @Field("video_src") String video_src,
                                            @Field("video_img") String video_img,
                                            @Field("video_intro") String video_intro,
                                            @Field("video_width") String video_width,
                                            @Field("video_height") String video_height,
                                            @Field("is_comment") int is_comment,
                                            @Field("is_check_comment") int is_cheak_comment,
                                            @Field("is_original") int is_original,
                                            @Field("tag_ids") String tag_ids);

    //    I-2 编辑视频
    @FormUrlEncoded
    @POST("fcmatrix/appvideo/update")
    Observable<BaseResult> updateManusVideo(@Field("video_id") int video_id,
                                            @Field("video_title") String video_title,
                                            @Field("video_src") String video_src,
                                            @Field("video_img") String video_img,
                                            @Field("video_intro") String video_intro,
                                            @Field("video_width") String video_width,
                                            @Field("video_height") String video_height,
                                            @Field("position") String position,
                                            @Field("gid") int gid,
                                            @Field("tid") int tid,
                                            @Field("tag_ids") String tag_ids);


    //media  情报局接口
    //latest
    @GET("fcmatrix/appaffairs/latestReplys")
    Observable<BasePerPageResp<NewPolitic>> getNewReply(@Query("page") int page, @Query("per_page") int per_page);

    //Titles
    @GET("fcmatrix/appaffairs/getConfig")
    Observable<TResult<List<PoliticalConfig>>> getPoliticalConfig();

    //LatestForReplys
    @GET("fcmatrix/appaffairs/LatestList")
    Observable<BasePerPageResp<NewPolitic>> getLatestReply(@Query("page") int page, @Query("per_page") int per_page);


    //myReplys
    @GET("fcmatrix/appaffairs/myList")
    Observable<BasePerPageResp<NewPolitic>> myList(@Query("member_id") String member_id, @Query("page") int page, @Query("per_page") int per_page);

    //2.12 LatestForReply
    @GET("fcmatrix/appaffairs/LatestList")
    Observable<BasePerPageResp<NewPolitic>> searchLatestReply(@Query("keyword") String keyword, @Query("page") int page, @Query("per_page") int per_page);

    //回答问题
    @FormUrlEncoded
    @POST("fcmatrix/Appqa/answer")
    Observable<BaseResult> replyAnswer(@Field("qa_id") int qa_id, @Field("content") String content, @Field("tag_ids") String tag_ids);

    //发送验证码
    @Headers({"Encrypt-Interceptor: true"})
    @POST("member/member/sendMsg")
    Observable<BaseResult> getValidateCode(@Body RequestBody requestBody);

    //添加足迹
    @FormUrlEncoded
    @POST("fcpublic/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(@Field("article_id") int file_id, @Field("member_id") String member_id,
                                        @Field("title") String title, @Field("intro") String intro,
                                        @Field("pic") String pic, @Field("app_id") String app_id,
                                        @Field("native") int nativeint, @Field("paramStr") String paramStr,
                                        @Field("article_type") int type);

    //收藏资讯
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/addStar")
    Observable<BaseResult> addStar(@Field("information_id") int information_id,
                                   @Field("member_id") String member_id,
                                   @Field("native") boolean nativeBool,
                                   @Field("src") String src,
                                   @Field("paramStr") String paramStr,
                                   @Field("type") int type);

    //收藏专题资讯
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/addStar")
    Observable<BaseResult> addThemeStar(@Field("information_id") int information_id,
                                        @Field("member_id") String member_id,
                                        @Field("native") String nativeStr,
                                        @Field("src") String src,
                                        @Field("paramStr") String paramStr,
                                        @Field("type") int type);

    //取消收藏资讯
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/deleteStar")
    Observable<BaseResult> deleteStar(@Field("information_id") int information_id,
                                      @Field("member_id") String member_id);

    //取消收藏专题资讯
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/deleteStar")
    Observable<BaseResult> deleteThemeinStar(@Field("information_id") int information_id,
                                             @Field("member_id") String member_id);

    //4.6认证权限和默认图片
    @GET("fcmatrix/appmatrix/getSetting")
    Observable<MatrixConfig> getSetting();

    //修改校验验证码
    @POST("member/member/checkCode")
    Observable<BaseResult> checkCode(@Body RequestBody requestBody);

    //舆情已关注列表
    @GET("fcmatrix/appnews/followedList")
    Observable<BasePerPageResp<HrAtten>> getHrFollowList(@Query("member_id") String member_id);

    //舆情推荐列表
    @GET("fcmatrix/appnews/recommendList")
    Observable<BasePerPageResp<HrAtten>> getHrRecommends(@Query("member_id") String member_id, @Query("page") int page);

    //舆情标签
    @GET("fcmatrix/appnews/tabs")
    Observable<TResult<List<TabData>>> getHrTabs();

    //    根据不同的分类取平台
    @GET("fcmatrix/appinfo/plateList")
    Observable<BaseResutlList<AdvisoryPlat>> getPlats();


    /**
     * Takes no arguments, so the request carries no query string. Any area or code the server uses
     * to choose which areas to return cannot come from this call. The result is a BaseResutlList
     * of AreaCityResp entries. A caller that wants media for one of those areas can then pass an
     * area code string to getAreaMedia just below. That method sends it as the code query
     * parameter to the matrixList endpoint under the same apparea path. Like the other calls here,
     * nothing is fetched until the returned Observable is subscribed.
     */
    @GET("fcmatrix/apparea/index")
    Observable<BaseResutlList<AreaCityResp>> getAreaCodeByCode();

    //    地区媒体列表
    @GET("fcmatrix/apparea/matrixList")
    Observable<BaseResutlList<AreaMedia>> getAreaMedia(@Query("code") String code);

    //举报
    @FormUrlEncoded
    @POST("fcpublic/report/save")
    Observable<BaseResult> report(@Field("member_id") String member_id,
                                  @Field("member_name") String member_name,
                                  @Field("comment_id") long comment_id,
                                  @Field("comment_content") String comment_content,
                                  @Field("comment_member_id") long comment_member_id,
                                  @Field("comment_member_name") String comment_member_name,
                                  @Field("components") String components,
                                  @Field("report_content") String report_content);


    //增加资讯计数
    @FormUrlEncoded
    @POST("fcinformation/Information/incNum")
    Observable<BaseResult> incInformationNum(@Field("member_id") String member_id,
                                             @Field("information_id") int information_id,
                                             @Field("words") String words);

    //增加专题资讯计数
    @FormUrlEncoded
    @POST("fcinformation/Themeinformation/incNum")
    Observable<BaseResult> incThemeInInformationNum(@Field("member_id") String member_id,
                                                    @Field("information_id") int information_id,
                                                    @Field("words") String words);

    /**
     * Fetches one page of the content feed tied to the given member's follows. The result is
     * parsed into MatrixBean, the same bean getInformationList returns for the home data endpoint,
     * so both feeds can be shown with the same handling. The leading slash puts this path, and the
     * two methods after it, at the host root of the base URL. The calls without a slash are
     * resolved under the base URL's path instead. member_id is sent as a String; if it is null,
     * Retrofit omits the parameter instead of sending an empty value.
     */
    @GET("/fcmatrix/api/getFollowData")
    Observable<MatrixBean> getFollowData(@Query("member_id") String member_id,
                                         @Query("page") int page);

    /**
     * Lists one page of accounts tied to a member's follows, parsed into AttentionBean, the same
     * bean getList, getFieldMatrix and searchMatrix return. Any screen that already renders those
     * results can also render this one. The status integer is passed straight through as a query
     * filter and is not checked on the client, so any int value, including zero or a negative
     * number, reaches the server unchanged. As with the other int query parameters here, page and
     * status are always present in the URL, because a primitive cannot be null.
     */
    @GET("/fcmatrix/api/getFollowList")
    Observable<AttentionBean> getFollowList(@Query("member_id") String member_id,
                                            @Query("page") int page,
                                            @Query("status") int status);

    /**
     * Returns one page of a single account's content, with type choosing the kind of content and
     * matrix_id choosing the account. The order of query parameters in the URL follows the order
     * of the annotated arguments. The server reads them by name, so reordering the Java parameters
     * changes only the URL text, not the request's meaning. member_id goes last and is dropped
     * from the URL when null. The reply is parsed into MatrixContentBean, the bean the home-list
     * calls gethot, contentList and searchMedia also return.
     */
    @GET("/fcmatrix/api/getContentList")
    Observable<MatrixContentBean> getContentList(@Query("type") int type,
                                                 @Query("matrix_id") int matrix_id,
                                                 @Query("page") int page,
                                                 @Query("member_id") String member_id);

    //内容删除
    @GET("fcmatrix/appmatrix/deleteContent")
    Observable<BaseResult> deleteContent(@Query("content_id") int content_id,
                                         @Query("type") int type);

    /**
     * Sends a delete for one piece of content to the appinfo path, which differs from
     * deleteContent above, which goes to the appmatrix path. This variant adds matrix_id, naming
     * the owning account, alongside type and content_id. Both are plain GET requests whose only
     * effect the client sees is the BaseResult reply. Which of the two a caller uses decides which
     * endpoint handles the deletion, so they cannot be swapped without the server agreeing. Every
     * argument is a primitive int, so all three parameters always appear in the query string.
     */
    @GET("fcmatrix/appinfo/deleteContent")
    Observable<BaseResult> deletContent(@Query("matrix_id") int matrix_id,
                                        @Query("type") int type,
                                        @Query("content_id") int content_id);

    //媒体举报
    @FormUrlEncoded
    @POST("/fcmatrix/api/addComplaint")
    Observable<BaseResult> addComplaint(@Field("matrix_id") int matrix_id,
                                        @Field("member_id") String member_id,
                                        @Field("content_type") int content_type,
                                        @Field("content_id") int content_id,
                                        @Field("content") String content);
}
