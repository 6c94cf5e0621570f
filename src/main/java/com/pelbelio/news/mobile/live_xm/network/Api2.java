/*
 * Builds and caches a Retrofit service for the V2 live endpoints on the SaaS base URL, using the
 * shared TmOkClient engine, Gson for bodies and RxJava2 Observables for results. Callers get the
 * service through getService on each use, so a change of TmOkClient.SAAS_V2 takes effect on the
 * next call. Every endpoint also takes a header map that is sent with the request.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GetCode;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.SubscribeLive;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The V2 live API, used when the remote app config's liveVersion is "V2". It is served by the SaaS
 * domain (TmOkClient.SAAS_V2, which the remote config sets); the header "domain" names the site.
 */
public class Api2 {

    /**
     * These hold the cached service and the base URL it was built with; they are read and written
     * only inside synchronized getService, so the two stay in step.
     */
    private static Service sService;
    private static String sDomain;

    public interface Service {
        /**
         * Paged by page within one channel and one plate.
         */
        @GET("live/v2/liveList")
        Observable<BaseRep<List<LiveDetailsRes>>> getLiveListV2(@HeaderMap Map<String, Object> header,
                                                                @Query("channel_id") String channelId,
                                                                @Query("page") int page,
                                                                @Query("login_member_id") String userId,
                                                                @Query("plate_id") int plateId);

        @GET("live/v2/getLivePermit")
        Observable<PermissonRep> getPermissionV2(@HeaderMap Map<String, Object> header,
                                                 @QueryMap HashMap<String, Object> map);

        /**
         * Asks for the SMS code that subscribeLiveV2 then sends back inside SubscribeLive.
         */
        @POST("live/v2/subscribeCode")
        Observable<BaseResult> subscribeCodeV2(@HeaderMap Map<String, Object> header, @Body GetCode params);

        @POST("live/v2/subscribeLive")
        Observable<BaseResult> subscribeLiveV2(@HeaderMap Map<String, Object> header, @Body SubscribeLive params);
    }

    /**
     * The service on the current SaaS domain; made again when the domain has changed.
     */
    public static synchronized Service getService() {
        // Retrofit rejects a base URL without a trailing slash, so one is added: "x/api" becomes
        // "x/api/".
        String domain = TmOkClient.SAAS_V2.endsWith("/") ? TmOkClient.SAAS_V2 : TmOkClient.SAAS_V2 + "/";
        // The service is rebuilt on first use or when SAAS_V2 changes; comparing the normalised
        // string makes "x" and "x/" count as the same domain.
        if (sService == null || !domain.equals(sDomain)) {
            sService = new Retrofit.Builder()
                    .client(TmOkClient.getInstance().internalEngine())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(domain)
                    .build()
                    .create(Service.class);
            // This is set only after the build succeeds, so a failed build is tried again on the
            // next call.
            sDomain = domain;
        }
        return sService;
    }
}
