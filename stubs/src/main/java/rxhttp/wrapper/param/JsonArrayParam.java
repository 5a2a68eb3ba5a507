// Stand-in for the RxHttp library (rxhttp.wrapper): a POST with a JSON array body.
package rxhttp.wrapper.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class JsonArrayParam extends Param {
    private final JsonArray array = new JsonArray();

    public JsonArrayParam(String url) {
        super(url);
    }

    public JsonArrayParam add(Object value) {
        array.add(JsonParam.toJson(value));
        return this;
    }

    /** Adds the object {key: value}. */
    public JsonArrayParam add(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, JsonParam.toJson(value));
        array.add(object);
        return this;
    }

    /** Adds the map as one object. */
    public JsonArrayParam addAll(Map<? extends String, ?> map) {
        return add(map);
    }

    public JsonArrayParam addAll(List<?> list) {
        for (Object o : list) add(o);
        return this;
    }

    /** A JSON array adds each element, anything else is added as one element. */
    public JsonArrayParam addAll(String json) {
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonArray() ? addAll(element.getAsJsonArray()) : add(element);
    }

    public JsonArrayParam addAll(JsonArray jsonArray) {
        array.addAll(jsonArray);
        return this;
    }

    public JsonArrayParam addAll(JsonObject jsonObject) {
        return add(jsonObject);
    }

    public JsonArrayParam addJsonElement(String jsonElement) {
        return add(JsonParser.parseString(jsonElement));
    }

    public JsonArrayParam addJsonElement(String key, String jsonElement) {
        return add(key, JsonParser.parseString(jsonElement));
    }

    @Override
    protected RequestBody getRequestBody() {
        // Always written with Gson here, whereas the library passes the body through its
        // configurable converter.
        return RequestBody.create(JsonParam.JSON, array.toString());
    }

    @Override
    public String toString() {
        return getUrl() + " " + array;
    }
}
