package com.pelbelio.news.mobile.live_xm.network;

/**
 * The part's API service, made once on the shared Retrofit of NetManager.
 */
public class Api {

    private static Api sApi;

    public final ApiService service = NetManager.getInstance().createApi(ApiService.class);

    private Api() {
    }

    public static synchronized Api getInstance() {
        if (sApi == null) {
            sApi = new Api();
        }
        return sApi;
    }
}
