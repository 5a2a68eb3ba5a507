/*
 * Holds a user's sign-in progress: the days signed so far and a list of reward tiers, each giving
 * a gift amount once a day count is reached. The getters and setters only read and write the
 * public fields.
 */
package com.teldalia.byelone.main.bean;

import java.util.List;

public class SignBean {
    public int signedDays;
    public List<SignConfigListBean> signConfigList;

    public int getSignedDays() {
        return signedDays;
    }

    public void setSignedDays(int signedDays) {
        this.signedDays = signedDays;
    }

    public List<SignConfigListBean> getSignConfigList() {
        return signConfigList;
    }

    public void setSignConfigList(List<SignConfigListBean> signConfigList) {
        this.signConfigList = signConfigList;
    }

    /**
     * One reward tier; declared static, so it is created on its own without an enclosing SignBean
     * instance.
     */
    public static class SignConfigListBean {
        public int giftAmount;
        public int signDays;

        public int getSignDays() {
            return signDays;
        }

        public void setSignDays(int signDays) {
            this.signDays = signDays;
        }

        public int getGiftAmount() {
            return giftAmount;
        }

        public void setGiftAmount(int giftAmount) {
            this.giftAmount = giftAmount;
        }
    }
}
