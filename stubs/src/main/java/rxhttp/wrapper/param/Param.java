// Stand-in for the RxHttp library (rxhttp.wrapper): a request's URL, headers and body.
package rxhttp.wrapper.param;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class Param {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();

    protected Param(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Param addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    protected HttpUrl getHttpUrl() {
        return HttpUrl.get(url);
    }

    /** The body to send; null makes a GET. */
    protected abstract RequestBody getRequestBody();

    public Request buildRequest() {
        RequestBody body = getRequestBody();
        return new Request.Builder().url(getHttpUrl()).headers(headers.build())
                .method(body == null ? "GET" : "POST", body).build();
    }
}
