package mp.sinotrans.application.test;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import mp.sinotrans.application.AppStartup;
import mp.sinotrans.application.R;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 测试服务客户端。地址的主机取自设置 test_service_host，协议、端口和路径保持不变
 */
public class TestFactory {
    private String mBaseUrl;

    public TestFactory setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    public TestServices build() {
        HttpUrl baseUrl = HttpUrl.get(mBaseUrl).newBuilder()
                .host(AppStartup.sContext.getString(R.string.test_service_host)).build();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                }).build().create(TestServices.class);
    }
}
