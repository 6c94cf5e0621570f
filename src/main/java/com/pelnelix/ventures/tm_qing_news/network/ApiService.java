/*
 * Declares for Retrofit the HTTP calls the news module makes, each returning an RxJava Observable
 * of a response type that the configured converter parses. The calls cover plate and article
 * lists, area and weather lookups, keyword search that takes a caller-built header map, comments
 * and their likes, article likes and stars, footprints, points and click counts. Most
 * article-level calls come in pairs: one under the Information or Comment paths and a theme copy
 * under the Themeinformation or Themecomment paths with the same field names. Changing one member
 * of a pair usually needs the same change in the other.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AddHotCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AddHotLikeRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaPlate;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaResp;
import com.pelnelix.ventures.tm_qing_news.pojo.AttenReturnBean;
import com.pelnelix.ventures.tm_qing_news.pojo.BasePage;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.GoodsInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.HotCommentPage;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetailsRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationRes;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Menu;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTag;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityPostBean;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendResp;
import com.pelnelix.ventures.tm_qing_news.pojo.SearchItems;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.TMWeather;
import com.pelnelix.ventures.tm_qing_news.pojo.TResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Theme;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 获取首页列表
     */
    @GET("fcinformation/Api/getIndexList")
    Observable<Plates> getIndexList(
            @Query("plate_id") int plateId,
            @Query("member_id") String memberId,
            @Query("area_code") String areaCode,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取首页列表
     */
    @GET("fcinformation/api/getIndexListV2")
    Observable<Plates> getIndexListV2(
            @Query("plate_id") int plateId
    );

    /**
     * 分页获取版块文章
     */
    @GET("fcinformation/Information/informationListFront")
    Observable<InformationRes> getInformationList(
            @Query("plate_id") Integer plateId,
            @Query("index") int index,
            @Query("member_id") String memberId,
            @Query("page_size") int pageSize,
            @Query("state") int state,
            @Query("key") String key,
            @Query("area_code") String areaCode
    );

    /**
     * 分页获取文章
     */
    @FormUrlEncoded
    @POST("fcinformation/Information/informationListFront")
    Observable<InformationRes> getInformationListByClass(
            @Field("class_id") Long classId,
            @Field("index") int index,
            @Field("member_id") String memberId,
            @Field("page_size") int pageSize,
            @Field("state") int state,
            @Field("key") String key,
            @Field("area_code") String areaCode
    );

    /**
     * 获取每个版块对应的新闻标签
     */
    @GET("fcinformation/infoclass/classListFront")
    Observable<TResult<List<NewsTag>>> getNewsTagList();

    /**
     * 获取县市区列表
     */
    @GET("fcinformation/area/index")
    Observable<TResult<List<AreaResp>>> getAreaCode(@Query("pid") int pid);

    /**
     * 获取天气
     */
    @GET
    Observable<TMWeather> getWeather(
            @Url String url,
            @Query("area") String area
    );

    /**
     * 校验授权码
     */
    @FormUrlEncoded
    @POST("fcinformation/Api/checkAuthorizeCode")
    Observable<BaseResult> checkAuthorizeCode(
            @Field("plate_id") int plateId,
            @Field("authorize_code") String authorizeCode
    );

    /**
     * 获取分类
     */
    @GET("fcinformation/Plate/v2plateList?status=1")
    Observable<PCategory> getCategory(@Query("member_id") String memberId, @Query("build_type") Integer build_type);

    /**
     * 获取分类
     */
    @GET("fcinformation/Plate/v2plateList?status=1")
    Observable<PCategory> getCategoryByPlateId(@Query("member_id") String memberId, @Query("plate_id") int plate_id, @Query("build_type") Integer build_type);

    /**
     * 搜索热词
     */
    @GET("fcinformation/api/information/hotSearchList")
    Observable<TResult<List<Information>>> getHotSearch();

    /**
     * 获取发布菜单
     */
    @GET("fcmatrix/client/getPublishMenu")
    Observable<Menu> getPublishMenu(@Query("member_id") String memberId);

    /**
     * 根据关键字搜索区域文章.
     */
    @GET("fcpublic/search/information")
    Observable<InformationRes> searchActive(@HeaderMap Map<String, String> headers,
                                            @Query("keyword") String keyword,
                                            @Query("plate_id") int plateId,
                                            @Query("page") int page,
                                            @Query("per_page") int per_page);

    /**
     * 根据关键字搜索文章.
     */
    @GET("fcpublic/search/information")
    Observable<InformationRes> searchInfo(@HeaderMap Map<String, String> headers,
                                          @Query("keyword") String keyword,
                                          @Query("page") int page,
                                          @Query("per_page") int per_page);

    /**
     * 根据关键字搜索专题.
     */
    @GET("fcpublic/search/infoTheme")
    Observable<TResult<ThemeResp>> searchTheme(@HeaderMap Map<String, String> headers,
                                               @Query("keyword") String keyword,
                                               @Query("page") int page,
                                               @Query("per_page") int per_page);

    /**
     * 获取后台配置的服务类型.
     */
    @GET("fcpublic/search/searchConfig")
    Observable<TResult<List<SearchItems>>> getSearchConfig(@HeaderMap Map<String, String> headers);

    /**
     * 根据关键字搜索服务.
     */
    @GET("fcpublic/search/serviceList")
    Observable<BasePage<List<ServiceInfo>>> searchService(@HeaderMap Map<String, String> headers,
                                                          @Query("key") String key,
                                                          @Query("page") int page,
                                                          @Query("per_page") int per_page);

    /**
     * 根据关键字搜索商品.
     */
    @GET("fcpublic/search/goodsList")
    Observable<BasePage<List<GoodsInfo>>> searchGoods(@HeaderMap Map<String, String> headers,
                                                      @Query("key") String key,
                                                      @Query("page") int page,
                                                      @Query("per_page") int per_page);

    /**
     * 服务详情.
     */
    @GET("fcfind/Service/serviceInfo")
    Observable<TResult<ServiceInfo>> serviceInfo(@Query("service_id") int service_id);

    /**
     * A plain GET to an address chosen by the caller, with no parameters of its own. Retrofit
     * resolves a relative value against the base URL and uses an absolute one as given, so any
     * query string must already be in the string passed. getWeather, tongji, getPersonality and
     * recommendList take their address the same way.
     */
    @GET
    Observable<BaseResult> storeTips(@Url String url);

    /**
     * A form POST to a caller-supplied address with five fields named a to e, each sent only when
     * non-null. The result type is Object, so whatever the converter makes of the reply comes back
     * untyped, and callers must cast before reading anything from it.
     */
    @FormUrlEncoded
    @POST
    Observable<Object> tongji(
            @Url String url,
            @Field("a") String a,
            @Field("b") String b,
            @Field("c") String c,
            @Field("d") String d,
            @Field("e") String e);

    /**
     * 关注公众号
     */
    @GET("fcmatrix/api/followMatrix")
    Observable<AttenReturnBean> followMatrix(
            @Query("matrix_id") int matrix_id,
            @Query("member_id") String member_id
    );

    /**
     * 取消关注公众号
     */
    @GET("fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(
            @Query("matrix_id") int matrix_id,
            @Query("member_id") String member_id
    );

    /**
     * (投诉)举报
     */
    @FormUrlEncoded
    @POST("fcpublic/report/save")
    Observable<BaseResult> report(
            @Field("member_id") String member_id,
            @Field("member_name") String member_name,
            @Field("comment_id") long comment_id,
            @Field("comment_content") String comment_content,
            @Field("comment_member_id") String comment_member_id,
            @Field("comment_member_name") String comment_member_name,
            @Field("components") String components,
            @Field("report_content") String report_content
    );

    /**
     * Form POST to the member point endpoint. article and type are primitives and always sent, so
     * a caller with nothing to give still sends 0. member_id and from_component are omitted when
     * null, so passing the null that ServerConfig.getUserId returns for a signed-out user gives a
     * request with no member_id.
     */
    @FormUrlEncoded
    @POST("fcpublic/Memberpoint/addPoint")
    Observable<BaseResult> addPoint(@Field("member_id") String member_id,
                                    @Field("article") int article,
                                    @Field("from_component") String from_component,
                                    @Field("type") int type);

    /**
     * 增加资讯评论式回复
     *
     * @param informationId 资讯id
     * @param memberId      用户id
     * @param content       评论内容
     * @param pid           父级评论id
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/addComment")
    Observable<AddCommentRes> sendComment(
            @Field("information_id") int informationId,
            @Field("member_id") String memberId,
            @Field("comment_content") String content,
            @Field("pid") Long pid
    );

    /**
     * 删除评论
     */
    @GET("fcmatrix/appinfo/deleteComment")
    Observable<BaseResult> deleteComment(
            @Query("comment_id") long comment_id
    );

    /**
     * 增加专题评论式回复
     *
     * @param informationId 资讯id
     * @param memberId      用户id
     * @param content       评论内容
     * @param pid           父级评论id
     */
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/addComment")
    Observable<AddCommentRes> sendThemeComment(
            @Field("information_id") int informationId,
            @Field("member_id") String memberId,
            @Field("comment_content") String content,
            @Field("pid") Long pid
    );

    /**
     * 添加内容足迹
     */
    @FormUrlEncoded
    @POST("fcpublic/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(
            @Field("article_id") int article_id,// 内容ID
            @Field("member_id") String member_id,
            @Field("title") String title,
            @Field("intro") String intro,
            @Field("pic") String pic,
            @Field("app_id") String app_id,
            @Field("native") int mNative,
            @Field("paramStr") String paramStr,// 阅读层标识参数
            @Field("article_type") int article_type// 内容类型
    );

    /**
     * Takes no arguments, so the reply cannot vary by member. Member-specific matrix data comes
     * from getMatrixId, which sends member_id.
     */
    @GET("fcmatrix/appmatrix/getSetting")
    Observable<MatrixConfig> getSetting();

    /**
     * member_id goes into the query string. Passing null, as ServerConfig.getUserId returns when
     * no one is signed in, omits the parameter rather than sending the text "null". The reply is
     * parsed as MatrixResp, not the TResult wrapper used by many other lookups here.
     */
    @GET("fcmatrix/appmatrix/getIdentityMatrix")
    Observable<MatrixResp> getMatrixId(@Query("member_id") String member_id);

    /**
     * 获取评论列表
     */
    @GET("fcinformation/Comment/commentList")
    Observable<CommentRes> getCommentList(
            @Query("information_id") int information_id,
            @Query("login_member_id") String login_member_id,
            @Query("index") int index,
            @Query("page_size") int page_size,
            @Query("status") int status
    );

    /**
     * 获取专题评论列表
     */
    @GET("fcinformation/Themecomment/commentList")
    Observable<CommentRes> getThemeCommentList(
            @Query("information_id") int information_id,
            @Query("login_member_id") String login_member_id,
            @Query("index") int index,
            @Query("page_size") int page_size,
            @Query("status") int status
    );

    /**
     * 获取评论的子评论
     */
    @GET("fcinformation/Comment/commentDetail")
    Observable<CommentRes> getSubCommentList(
            @Query("comment_id") long comment_id,
            @Query("login_member_id") String login_member_id,
            @Query("index") int index,
            @Query("page_size") int page_size,
            @Query("status") int status
    );

    /**
     * 获取专题评论的子评论
     */
    @GET("fcinformation/Themecomment/commentDetail")
    Observable<CommentRes> getThemeSubCommentList(
            @Query("comment_id") long comment_id,
            @Query("login_member_id") String login_member_id,
            @Query("index") int index,
            @Query("page_size") int page_size,
            @Query("status") int status
    );

    /**
     * 获取获取信息详情
     */
    @GET("fcinformation/Information/informationInfoFront")
    Observable<InformationDetailsRes> getInfoDetails(
            @Query("information_id") int information_id,
            @Query("member_id") String member_id,
            @Query("matrix_id") int matrix_id    //公众号id 非公众号传0
    );

    /**
     * 获取专题信息详情
     */
    @GET("fcinformation/Themeinformation/informationInfo")
    Observable<InformationDetailsRes> getThemeInfoDetails(
            @Query("information_id") int information_id,
            @Query("member_id") String member_id
    );

    /**
     * 热评文章列表
     */
    @GET("fcinformation/commentApi/hot")
    Observable<TResult<HotCommentPage>> queryHotComment(
            @Query("day") String day,
            @Query("page") int page,
            @Query("per_page") int per_page
    );

    /**
     * 信息详情 - 点击统计
     */
    @FormUrlEncoded
    @POST("fcinformation/Information/incNum")
    Observable<BaseResult> incInformationNum(
            @Field("member_id") String member_id,
            @Field("information_id") int information_id,
            @Field("words") String words
    );

    /**
     * 专题文章点击统计
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformation/incNum")
    Observable<BaseResult> incThemeInInformationNum(
            @Field("member_id") String member_id,
            @Field("information_id") int information_id,
            @Field("words") String words
    );


    /**
     * 点赞
     *
     * @param member_id  用户id
     * @param comment_id 评论id
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/addLike")
    Observable<BaseResult> addLike(
            @Field("comment_id") long comment_id,
            @Field("member_id") String member_id
    );


    /**
     * 取消点赞(踩)
     *
     * @param member_id  用户id
     * @param comment_id 评论id
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/deleteLike")
    Observable<BaseResult> deleteLike(
            @Field("comment_id") long comment_id,
            @Field("member_id") String member_id
    );

    /**
     * 专题点赞
     */
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/addLike")
    Observable<BaseResult> addThemeLike(
            @Field("comment_id") long comment_id,
            @Field("member_id") String member_id
    );

    /**
     * 专题取消点赞(踩)
     */
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/deleteLike")
    Observable<BaseResult> deleteThemeLike(
            @Field("comment_id") long comment_id,
            @Field("member_id") String member_id
    );


    /*
     * 热评页点赞
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/addLike")
    Observable<TResult<AddHotLikeRes>> addHotLike(
            @Field("member_id") String member_id,
            @Field("comment_id") long comment_id
    );

    /*
     * 取消热评点赞(踩)
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/deleteLike")
    Observable<BaseResult> deleteHotLike(
            @Field("member_id") String member_id,
            @Field("comment_id") long comment_id
    );

    /**
     * 热评页评论
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/addComment")
    Observable<TResult<AddHotCommentRes>> addHotComment(
            @Field("information_id") long information_id,
            @Field("member_id") String member_id,
            @Field("pid") long pid,
            @Field("comment_content") String comment_content
    );


    /**
     * 资讯点赞
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationlike/addLike")
    Observable<BaseResult> addInformationLike(@Field("information_id") int information_id,
                                              @Field("member_id") String member_id);


    /**
     * Undoes addInformationLike: same path prefix and the same two fields, with only the last path
     * segment different. information_id is an int and always sent, so an unset id goes out as 0.
     * Comment likes are declared twice against one path (addLike and addHotLike, deleteLike and
     * deleteHotLike) with the arguments in swapped order. Field names, not argument order, decide
     * what the server receives, so each pair sends the same form, but addHotLike parses the reply
     * as TResult of AddHotLikeRes.
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationlike/deleteLike")
    Observable<BaseResult> deleteInformationLike(@Field("information_id") int information_id,
                                                 @Field("member_id") String member_id);

    /**
     * 专题资讯点赞
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationlike/addLike")
    Observable<BaseResult> addThemeInformationLike(@Field("information_id") int information_id,
                                                   @Field("member_id") String member_id);

    /**
     * Theme counterpart of deleteInformationLike, paired with addThemeInformationLike under the
     * Themeinformationlike prefix. Both deletes take an int id and a String member, so the
     * compiler cannot catch a call made to the wrong one of the pair.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationlike/deleteLike")
    Observable<BaseResult> deleteThemeInformationLike(@Field("information_id") int information_id,
                                                      @Field("member_id") String member_id);

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/addStar")
    Observable<BaseResult> addStar(
            @Field("information_id") int information_id,
            @Field("member_id") String member_id,
            @Field("native") boolean mNative,
            @Field("src") String src,
            @Field("paramStr") String paramStr,
            @Field("type") int type
    );

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/addStar")
    Observable<BaseResult> addThemeStar(
            @Field("information_id") int information_id,
            @Field("member_id") String member_id,
            @Field("native") String mNative,
            @Field("src") String src,
            @Field("paramStr") String paramStr,
            @Field("type") int type
    );

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/deleteStar")
    Observable<BaseResult> deleteStar(
            @Field("information_id") int information_id,
            @Field("member_id") String member_id
    );

    /**
     * Removes a theme star using only the id and member, whereas addThemeStar sends six fields.
     * The add calls type native differently: addStar takes a boolean sent as true or false,
     * addThemeStar takes a String sent as given, and addFootprint takes an int. Each endpoint
     * therefore receives whatever text its type produces.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/deleteStar")
    Observable<BaseResult> deleteThemeinStar(@Field("information_id") int information_id,
                                             @Field("member_id") String member_id);

    /**
     * 获取个性化推荐
     */
    @POST
    Observable<List<PersonalityBean>> getPersonality(
            @Url String url,
            @Query("requestID") String requestID,
            @Query("sceneID") String sceneID,
            @Query("userID") String userID,
            @Body PersonalityPostBean personalityBean
    );

    /**
     * 根据专题 ID 获取专题详情
     */
    @GET("fcinformation/Themeinformation/informationList")
    Observable<TResult<Theme>> queryThemeList(
            @Query("theme_id") int theme_id,
            @Query("index") int index,
            @Query("page_size") int page_size,
            @Query("status") int status
    );

    /**
     * 获取推荐列表
     */
    @GET
    Observable<RecommendResp> recommendList(
            @Url String url,
            @Query("app_id") String app_id,
            @Query("type") String type,
            // 设备标识
            @Query("device_uuid") String device_uuid,
            @Query("user_code") String user_code,
            @Query("index") int index
    );


    /**
     * 获取视频列表
     */
    @GET("fcvideo/video/videoListFront")
    Observable<InformationRes> videoListFront(
            @Query("index") int index,
            @Query("key") String key
    );

    /**
     * 视频点击统计
     */
    @FormUrlEncoded
    @POST("fcvideo/Video/incNum")
    Observable<BaseResult> incVideoNum(@Field("member_id") String member_id,
                                       @Field("video_id") int video_id,
                                       @Field("words") String words);

    /*
     * 获取区位码
     */
    @GET("fcinformation/area/index?format=0")
    Observable<TResult<List<AreaResp>>> searchAreaCode(
            @Query("name") String name
    );

    /*
     * 区位码街道列表
     */
    @GET("fcinformation/area/informationList")
    Observable<AreaPlate> getInformations(
            @Query("code") String code,
            @Query("index") int index
    );
}
