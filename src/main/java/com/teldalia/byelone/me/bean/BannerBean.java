package com.teldalia.byelone.me.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * One banner page: the picture URL and a title.
 */
public class BannerBean extends SimpleBannerInfo {
    public String url;
    public String title;

    public BannerBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public String getXBannerUrl() {
        return url;
    }
}
