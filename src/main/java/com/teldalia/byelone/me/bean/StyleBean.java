/*
 * Holds a label group and its labels, filled by field or by setter. StylesBean repeats its group's
 * type and type name, so a single label can be kept or sent without its group.
 */
package com.teldalia.byelone.me.bean;

import java.util.List;

/**
 * One label group of the asset style.json (styleMap): its type and the labels in it.
 */
public class StyleBean {
    public String styleTypeName;
    public int styleType;
    public List<StylesBean> styles;

    public static class StylesBean {
        /**
         * The key that UserLabelsAdapter compares to decide whether a label is selected.
         */
        public int styleId;
        public String styleName;
        public int styleType;
        public String styleTypeName;

        public int getStyleId() {
            return styleId;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        public String getStyleName() {
            return styleName;
        }

        public void setStyleName(String styleName) {
            this.styleName = styleName;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public void setStyleTypeName(String styleTypeName) {
            this.styleTypeName = styleTypeName;
        }
    }
}
