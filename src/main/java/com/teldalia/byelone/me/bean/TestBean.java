/*
 * Holds one question and its options and exposes them through getters only; OptionListBean
 * describes one option.
 */
package com.teldalia.byelone.me.bean;

import java.util.List;

/**
 * One test question (/c/test/stemList) with its options.
 */
public class TestBean {
    public long stemId;
    public String stemName;
    public List<OptionListBean> optionList;

    public long getStemId() {
        return stemId;
    }

    public String getStemName() {
        return stemName;
    }

    /**
     * Returns the list held by the bean, not a copy, so changes made through it reach this bean.
     */
    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    public static class OptionListBean {
        public long optionId;
        public String optionNo;
        public String optionName;

        public long getOptionId() {
            return optionId;
        }

        public String getOptionNo() {
            return optionNo;
        }

        public String getOptionName() {
            return optionName;
        }
    }
}
