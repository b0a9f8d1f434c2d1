/*
 * Sets up the HTTP stack at application start. It builds an OkHttp client with a file-backed
 * cookie store and 10-second connect, read and write timeouts, then passes it, a cache directory,
 * the cache size and the REQUEST_NETWORK_FAILED_READ_CACHE policy to the library's setup calls.
 */
package he.chu.yang.network;

import android.app.Application;

import j.e_2;
import j.f.i.o;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    public static void setup(Application application) {
        File httpCacheDir = new File(application.getExternalCacheDir(), "RxHttpCookie");

        OkHttpClient okClient = new OkHttpClient.Builder()
                .cookieJar(new j.f.e.a(httpCacheDir))
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();

        o.m(okClient);
        o.p(true, true);
        // The cache size is 100 * 1000 = 100,000, computed as a long.
        e_2.h(new File(application.getExternalCacheDir(), "RxHttpCache"), 100 * 1000L, j.f.b.b.REQUEST_NETWORK_FAILED_READ_CACHE);
        e_2.j("time");
    }
}
