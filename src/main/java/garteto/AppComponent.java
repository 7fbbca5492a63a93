package garteto;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's calls (Retrofit). Each takes the app's package name, which tells the backend
 * which app asks.
 */
public interface AppComponent {

    /**
     * The app settings row (app_info columns): developer and publisher names, Facebook page,
     * breaking news, more-apps flag.
     */
    @GET("api/config")
    Single<ConfigResponse> getAppConfig(@Query("package") String packageName);

    /**
     * The ad settings row (ad_unit columns).
     */
    @GET("api/ad_units")
    Single<ConfigResponse> getAdUnits(@Query("package") String packageName);

    /**
     * The publisher's other apps; their icons come as URLs.
     */
    @GET("api/more_apps")
    Single<ApiResponse<MoreAppItem>> getMoreApps(@Query("package") String packageName);

    /**
     * The content database on offer: its download URL, version and update flag.
     */
    @GET("api/app_info")
    Single<ApiResponse<AppInfo>> getAppInfo(@Query("package") String packageName);
}
