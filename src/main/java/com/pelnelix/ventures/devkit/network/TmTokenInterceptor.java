/*
 * Adds the current user's token as a "token" header to each request when UserManager has a user.
 */
package com.pelnelix.ventures.devkit.network;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TmTokenInterceptor implements Interceptor{

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        final Request.Builder builder = chain.request().newBuilder();

        // Any exception, including a null token rejected by addHeader, is printed, and the request
        // still goes out without the header.
        try {

            final User user = UserManager.getInstance().getUser();
            if (user != null) {
                builder.addHeader("token", user.getToken());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = builder.build();

        return chain.proceed(request);

    }

}
