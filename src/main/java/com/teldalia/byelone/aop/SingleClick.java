/*
 * Runtime-retained method annotation giving a click filter interval in milliseconds.
 */
package com.teldalia.byelone.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 单击点击过滤
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    /**
     * An annotation without an argument gets 500 ms.
     */
    long value() default 500; //默认时间设置为500毫秒

}
