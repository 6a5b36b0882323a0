/*
 * Maps the data of an authentication reply through Gson: the access token, session id, user id and
 * whether Neybers Plus is active, each with a plain getter and setter.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticateData {
    /**
     * Null when the reply omits it; in the same case the int ids read 0 and neybersPlus reads
     * false.
     */
    @SerializedName("user_access_token")
    @Expose
    private String userAccessToken;
    @SerializedName("session_id")
    @Expose
    private int sessionId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("neybers_plus")
    @Expose
    private boolean neybersPlus;

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isNeybersPlus() {
        return neybersPlus;
    }

    public void setNeybersPlus(boolean neybersPlus) {
        this.neybersPlus = neybersPlus;
    }
}
