package com.ixnevex.matrixnum.network;

/**
 * The media accounts' REST service, built once by NetManager.
 */
public class Api {
    public final ApiService service;

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Api() {
        service = NetManager.getInstance().createApi(ApiService.class);
    }
}
