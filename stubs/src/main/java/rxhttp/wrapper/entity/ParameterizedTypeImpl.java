// Stand-in for the RxHttp library (rxhttp.wrapper): builds parameterized types.
package rxhttp.wrapper.entity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class ParameterizedTypeImpl {
    private ParameterizedTypeImpl() {
    }

    /** rawType&lt;actualType&gt;, e.g. Response&lt;T&gt;. */
    public static Type get(Class<?> rawType, Type actualType) {
        return TypeToken.getParameterized(rawType, actualType).getType();
    }
}
