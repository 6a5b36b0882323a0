/*
 * Holds the settings block Gson reads from a JSON reply: client and server version numbers, an
 * update flag, a room sync interval, a nested Mipmap object and two feature switches. Each field
 * maps to a snake_case key and has a getter and setter, and callers read the values after parsing.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Version {
    /**
     * Both version numbers are ints, so comparing them is plain integer comparison; an absent key
     * reads as 0.
     */
    @SerializedName("client_version")
    @Expose
    private int clientVersion;
    @SerializedName("server_version")
    @Expose
    private int serverVersion;
    @SerializedName("ios_requires_update")
    @Expose
    private boolean iosRequiresUpdate;
    /**
     * An int whose unit the code does not fix; it reads as 0 when the key is missing.
     */
    @SerializedName("room_sync_interval")
    @Expose
    private int roomSyncInterval;
    /**
     * Gson fills this as a nested Mipmap object and leaves it null when the key is absent, so
     * callers must check it before use.
     */
    @SerializedName("mipmap")
    @Expose
    private Mipmap mipmap;
    @SerializedName("advertisements_enabled")
    @Expose
    private boolean advertisementsEnabled;
    @SerializedName("photo_template_feature_enabled")
    @Expose
    private boolean photoTemplateFeatureEnabled;

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public boolean isIosRequiresUpdate() {
        return iosRequiresUpdate;
    }

    public void setIosRequiresUpdate(boolean iosRequiresUpdate) {
        this.iosRequiresUpdate = iosRequiresUpdate;
    }

    public int getRoomSyncInterval() {
        return roomSyncInterval;
    }

    public void setRoomSyncInterval(int roomSyncInterval) {
        this.roomSyncInterval = roomSyncInterval;
    }

    public Mipmap getMipmap() {
        return mipmap;
    }

    public void setMipmap(Mipmap mipmap) {
        this.mipmap = mipmap;
    }

    public boolean isAdvertisementsEnabled() {
        return advertisementsEnabled;
    }

    public void setAdvertisementsEnabled(boolean advertisementsEnabled) {
        this.advertisementsEnabled = advertisementsEnabled;
    }

    public boolean isPhotoTemplateFeatureEnabled() {
        return photoTemplateFeatureEnabled;
    }

    public void setPhotoTemplateFeatureEnabled(boolean photoTemplateFeatureEnabled) {
        this.photoTemplateFeatureEnabled = photoTemplateFeatureEnabled;
    }
}
