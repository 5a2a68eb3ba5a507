/*
 * Shared constants used across the app: preference or request key strings for home and living
 * locations, grade, school, profile fields and tests, paging parameter names, third-party SDK
 * identifiers, the package name, and a color palette. Key names and their string values are kept
 * apart, so code refers to the constant while the string is what gets stored or sent.
 */
package com.teldalia.byelone;

import android.graphics.Color;

public class Constant {
    public static final String KEY_HOME_CITY_ID = "homeCityId";
    public static final String KEY_HOME_AREA_ID = "homeAreaId";
    public static final String KEY_LIVING_CITY_ID = "livingCityId";
    public static final String KEY_LIVING_AREA_ID = "livingAreaId";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_SCHOOL = "school";

    public static final String UMENG_KEY = "YOUR_UMENG_KEY";

    public static final String PageNo = "pageNo";
    public static final String PageSize = "pageSize";

    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String AMAP_APPID = "YOUR_AMAP_APPID";

    /**
     * Several constant names differ from their values (KEY_JOB holds "industry"). Search by the
     * string when tracing a key.
     */
    public static final String KEY_PERSONALITY_TEST = "personalityTest";
    public static final String KEY_WISH_TEST = "expectationTest";
    public static final String KEY_AGE = "ageStr";
    public static final String KEY_HEIGHT = "heightStr";
    public static final String KEY_JOB = "industry";
    public static final String KEY_INCOME = "yearIncome";
    public static final String KEY_MARRY = "marryStr";
    public static final String KEY_CHARM = "charm";
    public static final String KEY_ACTIVE = "active";
    public static final String KEY_CREDIT = "credit";
    public static final String KEY_LOCATION_NOW = "locationNow";

    public static final String KEY_VIP="vip";

    public static final String PACKAGE_NAME = "com.teldalia.byelone";

    /**
     * Color.parseColor runs once, when the class loads, producing six packed ARGB ints that are
     * boxed into Integer. final fixes only the array reference; its entries can still be
     * reassigned.
     */
    public static final Integer[] colorSet = new Integer[]{Color.parseColor("#E3E3FC"), Color.parseColor("#F3E3FC"),
            Color.parseColor("#DBF0FF"), Color.parseColor("#FCE0E0"),
            Color.parseColor("#EAFFDC"), Color.parseColor("#DAFFFB")};
}
