/*
 * Bundles a user's VIP state with the buyable VIP plans and the VIP rights to display.
 * UserVipVoBean says whether the user is VIP and when that ends; the accessors only pass the
 * fields through.
 */
package com.teldalia.byelone.main.bean;

import java.util.List;

public class VIPBean {
    public UserVipVoBean userVipVo;
    public List<VipOpenBean> openInfoList;
    public List<VipRightBean> vipRights;

    public UserVipVoBean getUserVipVo() {
        return userVipVo;
    }

    public void setUserVipVo(UserVipVoBean userVipVo) {
        this.userVipVo = userVipVo;
    }

    public List<VipOpenBean> getOpenInfoList() {
        return openInfoList;
    }

    public void setOpenInfoList(List<VipOpenBean> openInfoList) {
        this.openInfoList = openInfoList;
    }

    public List<VipRightBean> getVipRights() {
        return vipRights;
    }

    public void setVipRights(List<VipRightBean> vipRights) {
        this.vipRights = vipRights;
    }

    /**
     * Static nested, so it is built without an enclosing VIPBean instance.
     */
    public static class UserVipVoBean {
        public long endTime;
        public boolean vip;

        /**
         * Named in the JavaBean boolean form, isVip rather than getVip, for the vip field.
         */
        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

}
