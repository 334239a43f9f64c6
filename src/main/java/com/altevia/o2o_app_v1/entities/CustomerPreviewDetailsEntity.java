/*
 * One key/value entry in a customer preview, which Gson fills from the JSON keys key, value and
 * type plus an isDisplayType flag. Being Serializable, it can be carried in a bundle.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerPreviewDetailsEntity implements Serializable {

    @Expose
    @SerializedName(value = "key")
    private String previewKey;
    @Expose
    @SerializedName(value = "value")
    private String previewValue;
    /**
     * Kept as a free-form String; no allowed values are checked here.
     */
    @Expose
    @SerializedName(value = "type")
    private String previewType;

    public String getPreviewKey() {
        return previewKey;
    }

    public void setPreviewKey(String previewKey) {
        this.previewKey = previewKey;
    }

    public String getPreviewValue() {
        return previewValue;
    }

    public void setPreviewValue(String previewValue) {
        this.previewValue = previewValue;
    }

    public String getPreviewType() {
        return previewType;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }

    public boolean getPriviewIsDisplayType() {
        return priviewIsDisplayType;
    }

    public void setPriviewIsDisplayType(boolean priviewIsDisplayType) {
        this.priviewIsDisplayType = priviewIsDisplayType;
    }

    /**
     * A primitive, so an entry without isDisplayType reads as false.
     */
    @Expose
    @SerializedName(value = "isDisplayType")
    private boolean priviewIsDisplayType;
}
