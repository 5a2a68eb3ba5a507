/*
 * Holds another user's detailed profile: a list of style labels plus free-text fields for work,
 * education, income, background and self-description. The text fields stay null when unset.
 */
package com.teldalia.byelone.login.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's details (userHomeDetailVo). styleList starts empty so a missing key reads as no labels.
 */
public class UserMoreInfo {
    public List<Style> styleList = new ArrayList<>();
    public String industryName;
    public String positionName;
    public String school;
    public String major;
    public String yearIncomeName;
    public String selfDesc;
    public String familyBg;
    public String hobby;
    public String lovePoint;
    public String idealPartner;
    public String future;

    public static class Style {
        public String styleName;
        /**
         * styleType has a setter but no getter, so readers use the public field directly.
         */
        public int styleType;

        public String getStyleName() {
            return styleName;
        }

        public void setStyleName(String styleName) {
            this.styleName = styleName;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }
    }
}
