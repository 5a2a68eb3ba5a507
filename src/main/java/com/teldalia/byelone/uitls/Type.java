/*
 * String keys for profile fields, each key spelled the same as its constant.
 */
package com.teldalia.byelone.uitls;

public class Type {
    //昵称
    public static final String name="name";
    //年龄
    public static final String age="age";
    //身高
    public static final String height="height";
    //体重
    public static final String weight="weight";
    //星座
    public static final String star="star";
    //婚姻状态
    public static final String marry="marry";
    //性别
    public static final String gender="gender";
}
