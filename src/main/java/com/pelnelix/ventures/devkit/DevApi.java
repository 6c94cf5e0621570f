package com.pelnelix.ventures.devkit;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.network.TResp;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.pojo.UserUploadResp;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * devkit's backend calls, on the shared TmOkClient.
 */
public class DevApi {

    /**
     * A service on the base URL that Config has now.
     */
    public static Service getService() {
        return new Retrofit.Builder()
                .client(TmOkClient.getInstance().internalEngine())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Config.getInstance().getBaseUrl())
                .build()
                .create(Service.class);
    }

    public interface Service {
        @GET("fcinformation/AppConfig/getConf")
        Observable<TResp<AppConfig>> getAppConfig(@Query("config_id") int configId);

        /**
         * The upload store and its keys for the given config file.
         */
        @GET
        Observable<UserUploadResp> getUploadConfigV2(@Url String url, @Query("config_file") String configFile);
    }
}
