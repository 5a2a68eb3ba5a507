/*
 * Unwraps an HTTP reply shaped as code, msg and data for RxHttp. onParse builds the parameterized
 * type Response<T> from mType, converts the body into it, and returns data only when code is 200.
 * Otherwise it throws a ParseException carrying the code as text, the message and the raw
 * response.
 */
package com.teldalia.byelone.net;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * 以@Parser注解的形式，自定义的Http请求结果解析器
 */
@SuppressWarnings("JavadocReference")
@Parser(name = "Response", wrappers = List.class)
public class ResponseParser<T> extends AbstractParser<T> {
    /**
     * 此构造方法适用于任意Class对象，但更多用于带泛型的Class对象，如：
     * {@code
     * Parser<List<Student>> parser=new ResponseParser<List<Student>>(){}
     * }
     * 此构造方法会自动获取泛型的真实类型
     */
    public ResponseParser() {
        super();
    }

    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(okhttp3.Response response) throws JsonParseException, MismatchedInputException, ParseException {
        final Type type = ParameterizedTypeImpl.get(Response.class, mType); //获取泛型类型
        Response<T> data = convert(response, type);
        T t = data.getData(); //获取data字段

        // A code-200 reply whose data is null also throws, so onParse never returns null.
        if (data.getCode() != 200 || t == null) { //code不等于200，说明数据不正确，抛出异常
            throw new ParseException(String.valueOf(data.getCode()), data.getMsg(), response);
        }

        return t;
    }
}
