/*
 * One row of an AppEnumEntity list, holding up to four strings that Gson fills from JSON keys
 * named exactly firstText through fourthText. A key missing from the row leaves its field null,
 * and nothing here checks how many of the four are set.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;

public class AppEnumTypeEntity {
    @Expose
    private String firstText;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    @Expose
    private String secondText;
    @Expose
    private String thirdText;
    @Expose
    private String fourthText;
}
