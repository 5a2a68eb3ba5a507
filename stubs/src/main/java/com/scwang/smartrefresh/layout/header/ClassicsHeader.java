// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the header texts, stored only.
package com.scwang.smartrefresh.layout.header;

public class ClassicsHeader {
    public static String REFRESH_HEADER_PULLING = "";
    public static String REFRESH_HEADER_REFRESHING = "";
    public static String REFRESH_HEADER_LOADING = "";
    public static String REFRESH_HEADER_UPDATE = "";
    public static String REFRESH_HEADER_RELEASE = "";
    public static String REFRESH_HEADER_FINISH = "";
}
