// Stand-in for the RxHttp library's base of the generated RxHttp class.
package rxhttp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends a built request on the io scheduler and parses the reply. Non-generic, so its methods keep
 * their types when RxHttp is used raw.
 */
public abstract class BaseRxHttp {
    static final OkHttpClient CLIENT = new OkHttpClient();
    // A String field takes any JSON value: a JSON string as its plain value, anything else as its JSON text.
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class, (JsonDeserializer<String>)
            (json, type, context) -> json.isJsonPrimitive() ? json.getAsString() : json.toString()).create();

    public abstract Request buildRequest();

    public <T> Observable<T> asClass(Class<T> type) {
        return execute(body -> GSON.fromJson(body, type));
    }

    public Observable<String> asString() {
        return execute(body -> body);
    }

    private <T> Observable<T> execute(Function<String, T> parser) {
        return Observable.<T>create(emitter -> {
            Call call = CLIENT.newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try (okhttp3.Response response = call.execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.request().url());
                emitter.onNext(parser.apply(response.body().string()));
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
