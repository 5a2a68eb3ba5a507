package com.teldalia.byelone.aop;

/**
 * Holds the last click time for the woven FriendCenterActivity.GiftSendClickListener, through the
 * accessor names ajc gives them. No weaving runs, so this is a plain class.
 */
public class SingleClickAspect {
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();
    public long lastClickTime;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long ajc$inlineAccessFieldGet$com_teldalia_byelone_aop_SingleClickAspect$com_teldalia_byelone_aop_SingleClickAspect$lastClickTime(SingleClickAspect aspect) {
        return aspect.lastClickTime;
    }

    public static void ajc$inlineAccessFieldSet$com_teldalia_byelone_aop_SingleClickAspect$com_teldalia_byelone_aop_SingleClickAspect$lastClickTime(SingleClickAspect aspect, long time) {
        aspect.lastClickTime = time;
    }
}
