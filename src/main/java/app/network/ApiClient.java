/*
 * Builds Retrofit instances for one fixed base URL, decoding JSON with a single shared lenient
 * Gson. Each buildRetrofit call makes a new OkHttp client and Retrofit object, and nothing is
 * cached.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Gson gson;
    static {
        // Lenient mode accepts loosely formed JSON, such as unquoted names.
        gson = new GsonBuilder()
                .setLenient()
                .create();
    }

    public static Retrofit buildRetrofit() {
        // Twenty-minute connect, read and write limits let slow calls run long before failing, and
        // failed connections are retried.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.MINUTES)
                .readTimeout(20, TimeUnit.MINUTES)
                .writeTimeout(20, TimeUnit.MINUTES)
                .retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/PhotoFrame/web_services/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();

        return retrofit;
    }
}
