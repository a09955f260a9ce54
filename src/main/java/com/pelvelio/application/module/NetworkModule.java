/*
 * Builds the one Retrofit client the app uses and hands out typed API service proxies created from
 * it. Each request passes through an OkHttp interceptor that adds a language header and a form
 * content type. When App.APP_MODE selects the basic-auth mode, the interceptor also adds
 * basic-auth and JSON Accept headers. The Retrofit instance is built lazily on the first service
 * request and shared by every proxy. Most public getters cache their proxy in a field, while the
 * last four create a new proxy on each call; every getter reaches the client through getRetrofit,
 * so no call order is required.
 */
package com.pelvelio.application.module;

import android.util.Base64;

import com.pelvelio.App;
import com.pelvelio.data.api.service.AddFavoritePharmaciesService;
import com.pelvelio.data.api.service.FindLocalPharmaciesService;
import com.pelvelio.data.api.service.GetAreasOfApplicationService;
import com.pelvelio.data.api.service.GetFavoritePharmaciesService;
import com.pelvelio.data.api.service.GetGenericsByPznService;
import com.pelvelio.data.api.service.GetLeafletService;
import com.pelvelio.data.api.service.GetLeafletsService;
import com.pelvelio.data.api.service.GetOnlinePharmaciesByPznService;
import com.pelvelio.data.api.service.GetOnlinePharmacyByPharmacyIdService;
import com.pelvelio.data.api.service.GetOnlinePharmacyDetailsByPharmacyIdService;
import com.pelvelio.data.api.service.GetProductByPznService;
import com.pelvelio.data.api.service.GetProductsByAreaOfApplicationService;
import com.pelvelio.data.api.service.GetProductsBySearchStringService;
import com.pelvelio.data.api.service.GetReportsByPznService;
import com.pelvelio.data.api.service.GetTopProductsService;
import com.pelvelio.data.api.service.RegisterUserService;
import com.pelvelio.data.api.service.RemoveFavoritePharmacyService;
import com.pelvelio.data.api.service.RequestNewPasswordService;
import com.pelvelio.data.api.service.SaveLeafletService;
import com.pelvelio.data.api.service.SendProductListService;
import com.pelvelio.data.api.service.UpdateLeafletService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Nothing here is static apart from constants, so each NetworkModule object builds its own client
 * and its own set of cached proxies.
 */
public class NetworkModule {

    public static final String TAG = NetworkModule.class.getSimpleName();

    /**
     * Cached service proxies, null until their getter first runs; each is then created from the
     * shared retrofit field and reused for the life of this object.
     */
    private FindLocalPharmaciesService findLocalPharmaciesService;
    private GetProductsByAreaOfApplicationService getProductsByAreaOfApplicationService;
    private GetProductsBySearchStringService getProductsBySearchStringService;
    private GetAreasOfApplicationService getAreasOfApplicationService;
    private GetGenericsByPznService getGenericsByPznService;
    private GetLeafletService getLeafletService;
    private GetLeafletsService getLeafletsService;
    private UpdateLeafletService updateLeafletService;
    private GetProductByPznService getProductByPznService;
    private GetOnlinePharmacyDetailsByPharmacyIdService getOnlinePharmacyDetailsByPharmacyIdService;
    private GetOnlinePharmacyByPharmacyIdService getOnlinePharmacyByPharmacyIdService;
    private GetReportsByPznService getReportsByPznService;
    private GetTopProductsService getTopProductsService;
    private SendProductListService sendProductListService;
    private GetOnlinePharmaciesByPznService getOnlinePharmaciesByPznService;
    private AddFavoritePharmaciesService addFavoritePharmaciesService;
    private RemoveFavoritePharmacyService removeFavoritePharmacyService;

    /**
     * Built on first use by getRetrofit; the base URL it captures stays fixed for this object even
     * if App.APP_MODE or the system property changes later.
     */
    private Retrofit retrofit;

    static final int CONNECTION_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;

    private static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    private static final String LANGUAGE = "de-DE";

    /** System property that, when set, replaces the base URL (e.g. a local stand-in server). */
    public static final String API_URL_SETTING = "pelvelio.api.url";

    /**
     * Runs for every call made through the client, so the mode check happens per request, while
     * the base URL is chosen only once when retrofit is first built.
     */
    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // the PPN mode talks to the test backend, which requires basic auth
            if(App.APP_MODE == App.APP_MODE_PPN_WITH_BASIC_AUTH) {
                // NO_WRAP keeps the Base64 output on one line; the default flags append a line
                // break, which is not allowed inside a header value.
                String basicAuth = "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP);

                // header() replaces any Authorization value the service declaration already set,
                // while addHeader appends beside any existing value of the same name rather than
                // overwriting it.
                request = request.newBuilder()
                        .header("Authorization", basicAuth)
                        .addHeader("Accept", "application/json")
                        .addHeader(HEADER_ACCEPT_LANGUAGE, LANGUAGE)
                        .addHeader(CONTENT_TYPE, CONTENT_TYPE_FORM)
                        .build();
            } else {
                // Outside the basic-auth mode no Authorization or Accept header is added; only the
                // language and the form content type are attached.
                request = request.newBuilder()
                        .addHeader(HEADER_ACCEPT_LANGUAGE, LANGUAGE)
                        .addHeader(CONTENT_TYPE, CONTENT_TYPE_FORM)
                        .build();
            }

            // The rebuilt request must be the one passed on; proceeding with the result of
            // chain.request() would send the request without the added headers.
            return chain.proceed(request);
        }
    };

    /**
     * Called only through getRetrofit, so one OkHttp client, with its connection pool and
     * interceptor, serves all service proxies.
     */
    private Retrofit provideRetrofit() {
        // The read and connect timeouts are each ten seconds; a call that exceeds either fails
        // with an IOException instead of waiting indefinitely.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        // The two branches differ only in their default base URL, and a value set under
        // API_URL_SETTING overrides that default in either mode. Retrofit rejects a base URL whose
        // path does not end in a slash, so an override must keep the trailing slash. Gson converts
        // request and response bodies, and the RxJava adapter lets service methods return Rx
        // types.
        return App.APP_MODE == App.APP_MODE_PPN_WITH_BASIC_AUTH
                ? new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty(API_URL_SETTING, "https://test.api.example/"))
                .client(okHttpClient)
                .build()
                : new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty(API_URL_SETTING, "https://www.api.example/"))
                .client(okHttpClient)
                .build();
    }

    /**
     * The first call builds the client and later calls return the same instance, so the mode check
     * in provideRetrofit runs only once per module.
     */
    private Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = provideRetrofit();
        }
        return retrofit;
    }
    
    /**
     * The cached getters below all follow this pattern: the first call asks a provide method for a
     * proxy and stores it, and each later call returns the stored proxy.
     */
    public GetOnlinePharmaciesByPznService getGetOnlinePharmaciesByPznService() {
        if (getOnlinePharmaciesByPznService == null) {
            getOnlinePharmaciesByPznService = provideGetOnlinePharmaciesByPznService();
        }
        return getOnlinePharmaciesByPznService;
    }

    public UpdateLeafletService getUpdateLeafletService() {
        if (updateLeafletService == null) {
            updateLeafletService = provideUpdateLeafletService();
        }
        return updateLeafletService;
    }

    /**
     * The provide method's name here drops the Service suffix, but it builds the same kind of
     * proxy as the others.
     */
    public GetOnlinePharmacyByPharmacyIdService getGetOnlinePharmacyByPharmacyIdService() {
        if(getOnlinePharmacyByPharmacyIdService == null) {
            getOnlinePharmacyByPharmacyIdService = provideGetOnlinePharmacyByPharmacyId();
        }
        return getOnlinePharmacyByPharmacyIdService;
    }

    public GetOnlinePharmacyDetailsByPharmacyIdService getOnlinePharmacyDetailsByPharmacyIdService() {
        if(getOnlinePharmacyDetailsByPharmacyIdService == null) {
            getOnlinePharmacyDetailsByPharmacyIdService = provideGetOnlinePharmacyDetailsByPharmacyIdService();
        }
        return getOnlinePharmacyDetailsByPharmacyIdService;
    }

    public GetProductsByAreaOfApplicationService getGetProductsByAreaOfApplicationService() {
        if(getProductsByAreaOfApplicationService == null) {
            getProductsByAreaOfApplicationService = provideGetProductsByAreaOfApplicationService();
        }
        return getProductsByAreaOfApplicationService;
    }

    public GetLeafletService getGetLeafletService() {
        if(getLeafletService == null)
            getLeafletService = provideGetLeafletService();
        return getLeafletService;
    }

    public GetLeafletsService getGetLeafletsService() {
        if (getLeafletsService == null)
            getLeafletsService = provideGetLeafletsService();
        return getLeafletsService;
    }

    public GetProductByPznService getGetProductByPznService() {
        if (getProductByPznService == null) {
            getProductByPznService = provideGetProductByPznService();
        }
        return getProductByPznService;
    }

    public GetReportsByPznService getGetReportsByPznService() {
        if (getReportsByPznService == null) {
            getReportsByPznService = provideGetReportsByPznService();
        }
        return getReportsByPznService;
    }

    public GetGenericsByPznService getGenericsByPznService() {
        if(getGenericsByPznService == null) {
            getGenericsByPznService = provideGetGenericsByPznService();
        }
        return getGenericsByPznService;
    }

    public FindLocalPharmaciesService getFindLocalPharmaciesService() {
        if (findLocalPharmaciesService == null) {
            findLocalPharmaciesService = provideFindLocalPharmaciesService();
        }
        return findLocalPharmaciesService;
    }

    public GetAreasOfApplicationService getAreasOfApplicationService() {
        if (getAreasOfApplicationService == null) {
            getAreasOfApplicationService = provideGetAreasOfApplicationService();
        }
        return getAreasOfApplicationService;
    }

    public GetProductsBySearchStringService getGetProductsBySearchStringService() {
        if(getProductsBySearchStringService == null) {
            getProductsBySearchStringService = provideGetProductsBySearchStringService();
        }
        return getProductsBySearchStringService;
    }

    public GetTopProductsService getTopProductsService() {
        if(getTopProductsService == null) {
            getTopProductsService = provideGetTopProductsService();
        }
        return getTopProductsService;
    }

    public SendProductListService getSendProductListService() {
        if(sendProductListService == null) {
            sendProductListService = provideSendProductListService();
        }
        return sendProductListService;
    }

    public RemoveFavoritePharmacyService getRemoveFavoritePharmacyService() {
        if(removeFavoritePharmacyService == null) {
            removeFavoritePharmacyService = provideRemoveFavoritePharmacyService();
        }
        return removeFavoritePharmacyService;
    }

    public AddFavoritePharmaciesService getAddFavoritePharmaciesService() {
        if(addFavoritePharmaciesService == null) {
            addFavoritePharmaciesService = provideAddFavoritePharmaciesService();
        }
        return addFavoritePharmaciesService;
    }

    /**
     * Each provide method only asks the shared Retrofit for a proxy of one interface and keeps
     * nothing itself; the matching getter does the caching.
     */
    private AddFavoritePharmaciesService provideAddFavoritePharmaciesService() {
        return getRetrofit().create(AddFavoritePharmaciesService.class);
    }

    private RemoveFavoritePharmacyService provideRemoveFavoritePharmacyService() {
        return getRetrofit().create(RemoveFavoritePharmacyService.class);
    }

    private GetAreasOfApplicationService provideGetAreasOfApplicationService() {
        return getRetrofit().create(GetAreasOfApplicationService.class);
    }

    private SendProductListService provideSendProductListService() {
        return getRetrofit().create(SendProductListService.class);
    }

    private GetTopProductsService provideGetTopProductsService() {
        return getRetrofit().create(GetTopProductsService.class);
    }

    private GetProductsBySearchStringService provideGetProductsBySearchStringService() {
        return getRetrofit().create(GetProductsBySearchStringService.class);
    }

    private GetProductsByAreaOfApplicationService provideGetProductsByAreaOfApplicationService() {
        return getRetrofit().create(GetProductsByAreaOfApplicationService.class);
    }

    private GetGenericsByPznService provideGetGenericsByPznService() {
        return getRetrofit().create(GetGenericsByPznService.class);
    }

    private GetLeafletService provideGetLeafletService() {
        return getRetrofit().create(GetLeafletService.class);
    }

    private GetOnlinePharmaciesByPznService provideGetOnlinePharmaciesByPznService() {
        return getRetrofit().create(GetOnlinePharmaciesByPznService.class);
    }

    private GetLeafletsService provideGetLeafletsService() {
        return getRetrofit().create(GetLeafletsService.class);
    }

    private FindLocalPharmaciesService provideFindLocalPharmaciesService() {
        return getRetrofit().create(FindLocalPharmaciesService.class);
    }

    /**
     * Compressed onto one line, but it behaves exactly like the multi-line provide methods above.
     */
    private GetOnlinePharmacyByPharmacyIdService provideGetOnlinePharmacyByPharmacyId() { return getRetrofit().create(GetOnlinePharmacyByPharmacyIdService.class); }

    private GetOnlinePharmacyDetailsByPharmacyIdService provideGetOnlinePharmacyDetailsByPharmacyIdService() { return getRetrofit().create(GetOnlinePharmacyDetailsByPharmacyIdService.class); }

    private UpdateLeafletService provideUpdateLeafletService() { return getRetrofit().create(UpdateLeafletService.class); }

    private GetProductByPznService provideGetProductByPznService() {
        return getRetrofit().create(GetProductByPznService.class);
    }
    
    private GetReportsByPznService provideGetReportsByPznService() {
        return getRetrofit().create(GetReportsByPznService.class);
    }

    /**
     * Unlike the getters above, this method and the next three create a new proxy on every call;
     * all of those proxies still share the single client, so only the proxy object differs.
     */
    public SaveLeafletService getSaveLeafletService() {
        return getRetrofit().create(SaveLeafletService.class);
    }

    public RegisterUserService getRegisterUserService() {
        return getRetrofit().create(RegisterUserService.class);
    }

    /**
     * There is no field behind this getter despite the get prefix, so callers that hold on to the
     * result get the same behaviour as calling it again.
     */
    public GetFavoritePharmaciesService getFavoritePharmaciesService() {
        return getRetrofit().create(GetFavoritePharmaciesService.class);
    }

    /**
     * Like all the others, this goes through getRetrofit, so if it is the first method called, it
     * builds the shared client using the mode in effect at that moment.
     */
    public RequestNewPasswordService getRequestNewPasswordService() {
        return getRetrofit().create(RequestNewPasswordService.class);
    }
}
