package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.data.EasyIotService;
import cn.selnorex.easyiotservice.data.NBConfigs;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The HTTP client of the IoT platform and the NB-IoT server, at NBConfigs.BASE_EASY_IOT_URL.
 */
public class EasyIotServerManager {
    private static EasyIotServerManager sInstance;
    private final EasyIotService mEasyIotService;

    private EasyIotServerManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        mEasyIotService = new Retrofit.Builder()
                .baseUrl(NBConfigs.BASE_EASY_IOT_URL)
                .client(client)
                .build()
                .create(EasyIotService.class);
    }

    public static synchronized EasyIotServerManager getInstance() {
        if (sInstance == null) {
            sInstance = new EasyIotServerManager();
        }
        return sInstance;
    }

    public EasyIotService getEasyIotService() {
        return mEasyIotService;
    }
}
