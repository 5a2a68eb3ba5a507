// Stand-in for the RxHttp library (rxhttp.wrapper): a GET whose params go into the query.
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class NoBodyParam extends Param {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public NoBodyParam(String url) {
        super(url);
    }

    public NoBodyParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public NoBodyParam addAll(Map<? extends String, ?> map) {
        params.putAll(map);
        return this;
    }

    @Override
    protected HttpUrl getHttpUrl() {
        HttpUrl.Builder builder = super.getHttpUrl().newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build();
    }

    @Override
    protected RequestBody getRequestBody() {
        // Null makes Param build a GET, whereas the library's NoBodyParam also serves HEAD and
        // DELETE.
        return null;
    }

    @Override
    public String toString() {
        return getHttpUrl().toString();
    }
}
