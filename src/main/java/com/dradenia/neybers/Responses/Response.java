package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every reply's envelope: status 1 means ok. A failed reply (a non-2xx body, which
 * Utils.handleError parses with plain Gson) carries error instead. Error here is Models.Error, not
 * java.lang.Error.
 */
public class Response {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("error")
    @Expose
    private Error error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
