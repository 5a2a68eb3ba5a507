package com.teldalia.byelone.aop;

/**
 * Holds the last click time for the woven FriendCenterActivity.GiftSendClickListener, through the
 * two accessors below. No weaving runs, so this is a plain class.
 */
public class SingleClickAspect {
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();
    public long lastClickTime;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long getLastClickTime(SingleClickAspect aspect) {
        return aspect.lastClickTime;
    }

    public static void setLastClickTime(SingleClickAspect aspect, long time) {
        aspect.lastClickTime = time;
    }
}
