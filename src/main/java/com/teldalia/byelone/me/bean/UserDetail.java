/*
 * Serializable holder of the user's profile text fields and chosen labels, read through getters.
 * StyleListBean has the same fields as StyleBean.StylesBean. It is Serializable as well, because
 * serializing the outer object also writes every element of styleList.
 */
package com.teldalia.byelone.me.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's own details (/c/user/userDetailInfo, cached in SP "user_detail").
 */
public class UserDetail implements Serializable {
    public String industryName;
    public String positionName;
    public String school;
    public String major;
    public String yearIncomeName;
    public String gradeName;
    public String companyName;
    public String selfDesc;
    public String familyBg;
    public String hobby;
    public String lovePoint;
    public String future;
    /**
     * Every element must stay Serializable, or serializing the outer object throws
     * NotSerializableException.
     */
    public List<StyleListBean> styleList;

    public String getIndustryName() {
        return industryName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getYearIncomeName() {
        return yearIncomeName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSelfDesc() {
        return selfDesc;
    }

    public String getFamilyBg() {
        return familyBg;
    }

    public String getHobby() {
        return hobby;
    }

    public String getLovePoint() {
        return lovePoint;
    }

    public String getFuture() {
        return future;
    }

    public List<StyleListBean> getStyleList() {
        return styleList;
    }

    /**
     * Only the name and type have setters; styleId and styleTypeName are set by field access.
     */
    public static class StyleListBean implements Serializable {
        public int styleId;
        public String styleName;
        public int styleType;
        public String styleTypeName;

        public int getStyleId() {
            return styleId;
        }

        public String getStyleName() {
            return styleName;
        }

        public void setStyleName(String styleName) {
            this.styleName = styleName;
        }

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public String getStyleTypeName() {
            return styleTypeName;
        }
    }
}
