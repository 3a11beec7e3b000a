/*
 * Builds Retrofit service proxies over three OkHttp client setups that differ in TLS trust and
 * interceptors. createInsecureService and createPinnedService both add ParamInterceptor, which
 * signs requests and checks replies, then an HTTP logger, with 30-second timeouts. The first
 * trusts the platform's default certificate authorities; the second trusts only the certificates
 * parsed from AppConfig.currentPage and only the fixed API host. createProgressService builds a
 * client without signing that reports download progress to an Android Handler. The static
 * mainHandler is shared by every progress client, so each createProgressService call sends
 * progress from all of them to the new handler.
 */
package com.privevia.hljairrecharge.data.http.retrofit;

import android.os.Handler;
import android.os.Message;

import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.log.LogUtil;

import org.apache.commons.io.IOUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HTTP客户端，负责符合当前APP的网络实现操作。
 * <p>
 * 通过使用SSL的证书技术，以尽可能保证网络数据交互的安全性。
 */

public class HttpClientFactory {
    /**
     * Replaced on each createProgressService call; the progress callback reads this field when
     * bytes arrive, not when the client is built.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Builds a service whose client signs through ParamInterceptor and checks server certificates
     * against the system's installed authorities.
     */
    public static <T> T createInsecureService(Class<T> clazz, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.client(createTrustAllClient());
        return builder.build().create(clazz);
    }


    /**
     * Same as createInsecureService apart from the client; building it throws if the certificate
     * text holds no certificate or cannot be parsed.
     */
    public static <T> T createPinnedService(Class<T> clazz, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.client(createPinnedClient());
        return builder.build().create(clazz);
    }

    /**
     * The handler is stored in the shared mainHandler before the client exists; baseUrl must end
     * in / as Retrofit requires, and only Gson conversion is registered here.
     */
    public static <T> T createProgressService(Class<T> clazz, String baseUrl, Boolean isTest, Handler handler) {
        mainHandler = handler;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(createProgressClient());
        return builder.build().create(clazz);
    }


    private static InputStream openCertificate() {
        String cert = AppConfig.currentPage;
        // Turns the configured certificate text into UTF-8 bytes for CertificateFactory;
        // createTrustManager reads this stream once.
        InputStream inputStream = IOUtils.toInputStream(cert, StandardCharsets.UTF_8);
        return inputStream;
    }

    /**
     * Synchronized on the class, so concurrent callers build their contexts one at a time; a
     * missing TLS provider becomes an AssertionError.
     */
    private static synchronized SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory factory;
        try {
            // Create an SSL context that uses the platform's default TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the provider pick its own.
            sslContext.init(null, new TrustManager[]{createDefaultTrustManager()}, null);

            // Once SSL context is build, get ssl socket factory
            factory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
        return factory;
    }

    private static X509TrustManager createDefaultTrustManager() {
        try {
            // Initialising with a null KeyStore loads the platform's installed CA set.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory call needs exactly one X509TrustManager, so any other
            // result from the factory is rejected.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    /**
     * The network interceptor wraps each response body, so counting happens as the caller reads
     * it; retries after a connection failure are off.
     */
    private static OkHttpClient createProgressClient() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(),
                                    (progress, total, done) -> {
                                        // Each read posts a what=100 message whose map holds
                                        // total, the content length (-1 if unknown), and done, the
                                        // bytes read so far; the listener's completion flag is not
                                        // passed on.
                                        Message message = new Message();
                                        message.what = 100;
                                        Map<String, Long> map = new HashMap<>();
                                        map.put("total", total);
                                        map.put("done", progress);

                                        message.obj = map;
                                        mainHandler.sendMessage(message);
                                    })).build();
                })
                .retryOnConnectionFailure(false)
                .build();
    }

    private static Interceptor createLoggingInterceptor() {
        // HttpLogger sends each line this interceptor produces to LogUtil.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());

        return loggingInterceptor;
    }

    private static OkHttpClient createPinnedClient() {
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        try {
            // The resulting trust manager accepts only chains that lead to the certificates read
            // from AppConfig.currentPage.
            trustManager = createTrustManager(openCertificate());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager,},
                    null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        // Interceptors run in the order added, so the logger sees the request after
        // ParamInterceptor has signed it and the response before ParamInterceptor checks it.
        Interceptor loggingInterceptor = createLoggingInterceptor();
        return new OkHttpClient.Builder()
                .addInterceptor(new ParamInterceptor())
                .addInterceptor(loggingInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier((s, sslSession) -> {

                    // Accepts a session host only if it equals the host part of the fixed API
                    // address, cut between :// and the first / at index 8 or later, or if it is a
                    // shorter prefix of that host part followed by a colon; with a host part
                    // h:8443, h passes and h2 fails.
                    LogUtil.d("setHostnameVerifier", "hostname:" + s);
                    String localHostName = "https://www.highway-toll.example/app-web/api/".substring("https://www.highway-toll.example/app-web/api/".indexOf("://") + 3, "https://www.highway-toll.example/app-web/api/".indexOf("/", 8));
                    LogUtil.d("setHostnameVerifier", "localHostName:" + localHostName);
                    int length = s.length();
                    // The length test comes first, so both substring calls stay in range.
                    if (s.equals(localHostName) || (length < localHostName.length() && s.equals(localHostName.substring(0, length)) && localHostName.substring(length, length + 1).equals(":"))) {
                        return true;
                    }
                    return false;
                })
                .build();
    }

    private static OkHttpClient createTrustAllClient() {
        Interceptor loggingInterceptor = createLoggingInterceptor();
        // Same interceptors and timeouts as the pinned client, but certificates go through the
        // platform default trust manager and hostnames through OkHttp's default check.
        X509TrustManager trustManager = createDefaultTrustManager();
        return new OkHttpClient.Builder()
                .addInterceptor(new ParamInterceptor())
                .addInterceptor(loggingInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(createTrustAllSocketFactory(), trustManager)
                .build();
    }

    /**
     * Loading with a null stream creates an empty store; the IOException that load declares is
     * turned into an AssertionError.
     */
    private static KeyStore createKeyStore(char[] passwordChars) throws GeneralSecurityException {
        try {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(null, passwordChars);
            return keystore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static X509TrustManager createTrustManager(InputStream in) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // Reads every certificate in the stream, so one text can carry several; an empty result is
        // refused because the trust store would then accept nothing.
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        char[] password = "KEYSTORE_PASSWORD".toCharArray();
        KeyStore trustStore = createKeyStore(password);

        int index = 0;
        for (Certificate certificate : certificates) {
            // Aliases run 0, 1, 2 in stream order; they only need to be unique within this store.
            String certificateAlias = Integer.toString(index++);
            trustStore.setCertificateEntry(certificateAlias, certificate);
        }

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(trustStore, password);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust manager built from this store trusts only the entries just added, not the
        // platform CAs.
        trustManagerFactory.init(trustStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }
}
