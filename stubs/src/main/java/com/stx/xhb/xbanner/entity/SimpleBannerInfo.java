// Stand-in for XBanner (com.stx.xhb.xbanner).
package com.stx.xhb.xbanner.entity;

/** Base type of one banner item; subclasses may narrow the url type. */
public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
