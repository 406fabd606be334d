package cn.selnorex.server;

import android.text.TextUtils;

import cn.selnorex.server.constant.Urls;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the backend on ServerVal.host (Urls.HOST while that is empty). The app
 * sets the host at the end of its start, so the client is made on first use and again when the
 * host changes. Every request after login carries the header accessToken: ServerVal.accessToken.
 */
public class ServerManager {

    private static UrlService urlService;
    private static String serviceHost;

    public static synchronized UrlService getService() {
        String host = TextUtils.isEmpty(ServerVal.host) ? Urls.HOST : ServerVal.host;
        if (urlService == null || !host.equals(serviceHost)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        if (!TextUtils.isEmpty(ServerVal.accessToken)) {
                            request = request.newBuilder().header("accessToken", ServerVal.accessToken).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            urlService = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UrlService.class);
            serviceHost = host;
        }
        return urlService;
    }
}
