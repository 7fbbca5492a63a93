package garteto;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the backend client. Its base URL is the system property "backend.url" (default
 * http://127.0.0.1:8080/), read when the holder is first created.
 */
public final class ComponentHolder {

    public static ComponentHolder instance;

    public final AppComponent appComponent;

    public ComponentHolder(String baseUrl) {
        appComponent = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppComponent.class);
    }

    public static ComponentHolder getInstance() {
        if (instance == null) {
            instance = new ComponentHolder(System.getProperty("backend.url", "http://127.0.0.1:8080/"));
        }
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
