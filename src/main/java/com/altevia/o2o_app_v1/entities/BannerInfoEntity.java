/*
 * Holds banner data parsed by Gson: a nested loan object under the key loan and a list of plain
 * strings under the key apply. Both the entity and LoanBean are Serializable, so the whole
 * structure can go into a bundle.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerInfoEntity implements Serializable {
    public LoanBean getLoanBean() {
        return loanBean;
    }

    public void setLoanBean(LoanBean loanBean) {
        this.loanBean = loanBean;
    }

    public List<String> getApplyBeanList() {
        return applyBeanList;
    }

    public void setApplyBeanList(List<String> applyBeanList) {
        this.applyBeanList = applyBeanList;
    }

    @Expose
    @SerializedName(value = "loan")
    private LoanBean loanBean;

    @Expose
    @SerializedName(value = "apply")
    private List<String> applyBeanList;


    /**
     * A non-static inner class, so Java serialization of a LoanBean also writes out the
     * BannerInfoEntity that encloses it.
     */
    public class LoanBean implements Serializable {
        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * An int, so a missing showTime key leaves 0, and a non-integer value fails the parse.
         */
        @Expose
        @SerializedName(value = "showTime")
        private int showTime;
        @Expose
        @SerializedName(value = "content")
        private String content;
    }
}
