// Stand-in for the RxHttp library (rxhttp.wrapper): base of response parsers.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.exception.ParseException;

public abstract class AbstractParser<T> {
    private static final Gson GSON = new Gson();
    protected Type mType;

    /** Takes T from an anonymous subclass, e.g. new MyParser&lt;List&lt;A&gt;&gt;(){}. */
    public AbstractParser() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) throw new RuntimeException("Missing type parameter.");
        mType = ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    public abstract T onParse(Response response) throws IOException;

    /** Reads the body as JSON of the given type; a body that can't be read fails as a ParseException. */
    protected <R> R convert(Response response, Type type) throws ParseException {
        ResponseBody body = response.body();
        try {
            if (body == null) throw new IOException("empty body");
            return GSON.fromJson(body.string(), type);
        } catch (IOException e) {
            throw new ParseException(String.valueOf(response.code()), e.getMessage(), response);
        }
    }
}
