// Stand-in for the RxHttp library (rxhttp.wrapper): a POST with a JSON object body.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonParam extends Param {
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private final JsonObject json = new JsonObject();

    public JsonParam(String url) {
        super(url);
    }

    /** Any value as JSON: Gson trees as they are, org.json values by their text, the rest through Gson. */
    static JsonElement toJson(Object value) {
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) return JsonParser.parseString(value.toString());
        return GSON.toJsonTree(value);
    }

    public JsonParam add(String key, Object value) {
        json.add(key, toJson(value));
        return this;
    }

    public JsonParam addAll(Map<? extends String, ?> map) {
        for (Map.Entry<? extends String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
        return this;
    }

    public JsonParam addAll(String jsonObject) {
        return addAll(JsonParser.parseString(jsonObject).getAsJsonObject());
    }

    public JsonParam addAll(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) json.add(e.getKey(), e.getValue());
        return this;
    }

    public JsonParam addJsonElement(String key, String jsonElement) {
        json.add(key, JsonParser.parseString(jsonElement));
        return this;
    }

    @Override
    protected RequestBody getRequestBody() {
        // Always written with Gson here, whereas the library passes the body through its
        // configurable converter.
        return RequestBody.create(JSON, json.toString());
    }

    @Override
    public String toString() {
        return getUrl() + " " + json;
    }
}
