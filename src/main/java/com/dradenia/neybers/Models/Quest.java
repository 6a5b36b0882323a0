/*
 * Models one quest record that Gson exchanges as JSON: text and image fields, reward values,
 * progress counters, identifiers, a read flag, a list of ConditionGroup objects and a nested
 * QuestData. The accessors only read or replace fields, and nothing here compares progress with
 * the goal or validates rewards. Keys are snake_case, except conditionGroups, which is matched in
 * camelCase.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Quest {

    /**
     * The version is held as a String, so it is kept as text and never parsed as a number.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    /**
     * Starts as an empty list, so a quest built in code, or parsed without this key, has a list
     * rather than null. An explicit JSON null still replaces it with null, and so can the setter.
     */
    @SerializedName("conditionGroups")
    @Expose
    private List<ConditionGroup> conditionGroups = new ArrayList<>();
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * goal and progress are separate ints, both 0 when absent. No method here relates them, so a
     * case such as progress 3 of goal 5 is judged by whoever reads them.
     */
    @SerializedName("goal")
    @Expose
    private int goal;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("progress")
    @Expose
    private int progress;
    @SerializedName("quest_id")
    @Expose
    private int questId;
    /**
     * Primitive booleans default to false when their key is missing, so an absent read or
     * reward_random_product flag reads as false.
     */
    @SerializedName("read")
    @Expose
    private boolean read;
    @SerializedName("reward_coins")
    @Expose
    private int rewardCoins;
    @SerializedName("reward_random_product")
    @Expose
    private boolean rewardRandomProduct;
    @SerializedName("reward_stars")
    @Expose
    private int rewardStars;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type_id")
    @Expose
    private int typeId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("user_quest_id")
    @Expose
    private int userQuestId;
    /**
     * Stays null when the key is absent, unlike conditionGroups, which starts with a default list.
     */
    @SerializedName("quest_data")
    @Expose
    private QuestData questData;

    public QuestData getQuestData() {
        return questData;
    }

    public void setQuestData(QuestData questData) {
        this.questData = questData;
    }

    public String getCloudinaryVersion() {
        return cloudinaryVersion;
    }

    public void setCloudinaryVersion(String cloudinaryVersion) {
        this.cloudinaryVersion = cloudinaryVersion;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRewardRandomProduct() {
        return rewardRandomProduct;
    }

    public void setRewardRandomProduct(boolean rewardRandomProduct) {
        this.rewardRandomProduct = rewardRandomProduct;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getQuestId() {
        return questId;
    }

    public void setQuestId(int questId) {
        this.questId = questId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getRewardStars() {
        return rewardStars;
    }

    public void setRewardStars(int rewardStars) {
        this.rewardStars = rewardStars;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserQuestId() {
        return userQuestId;
    }

    public void setUserQuestId(int userQuestId) {
        this.userQuestId = userQuestId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this quest's state.
     */
    public List<ConditionGroup> getConditionGroups() {
        return conditionGroups;
    }

    public void setConditionGroups(List<ConditionGroup> conditionGroups) {
        this.conditionGroups = conditionGroups;
    }

}
