/*
 * Holds the status and message strings that Gson reads from a response's "status" and "msg" keys.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseInfo {
    /**
     * Both fields are public, so code can set them directly as well as through the setters.
     */
    @Expose
    @SerializedName(value = "status")
    public String status;

    @Expose
    @SerializedName(value = "msg")
    public String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
