/*
 * Carries one UserCenterBean, and the no-argument constructor leaves bean null.
 */
package com.teldalia.byelone.event;

import com.teldalia.byelone.login.bean.UserCenterBean;

public class UserCenterEvent {
    public UserCenterBean bean;

    public UserCenterEvent(UserCenterBean bean) {
        this.bean = bean;
    }

    public UserCenterEvent() {
    }
}
