/*
 * Verification status codes 0 to 3, compared as plain ints rather than as an enum.
 */
package com.teldalia.byelone.me.bean;

public class Ver {
    public static final int VERI_CODE_NO = 0; // 未认证
    public static final int VERI_CODE_REVIEW = 1; // 审核中
    public static final int VERI_CODE_SUCCESS = 2; // 成功
    public static final int VERI_CODE_FAIL = 3; // 失败
}
