/*
 * Keeps the locally stored quest list in step with what the user does, and reports finished quests
 * to the server. updateQuestData merges a freshly fetched quest list with the stored one. Each
 * updateQuestProgressFor... method reads the stored QuestData through UsefullData, raises the
 * progress of quests of one type and writes it back. When a quest reaches its target, the method
 * enqueues the REST quest call with that quest's user quest id and the caller's Retrofit callback,
 * so the result arrives asynchronously. The class holds no state of its own; everything lives in
 * the stored QuestData.
 */
package com.dradenia.neybers.Controllers;

import android.content.Context;
import android.util.Log;

import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.Models.Room;
import com.dradenia.neybers.Models.Tag;
import com.dradenia.neybers.Responses.QuestData;
import com.dradenia.neybers.Responses.ValidationReport;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class QuestManager {

    /**
     * Merges a newly fetched quest list into the stored one. The new list decides which quests
     * exist, but a quest whose user quest id is already stored keeps its stored object and
     * progress. Stored quests that are absent from the new list are dropped. Example: stored ids 1
     * and 2 with new ids 2 and 3 saves the stored 2 followed by the new 3.
     */
    public static void updateQuestData(Context context, QuestData questData){
        QuestData oldQuestData = UsefullData.getQuestData(context);
        if(oldQuestData == null){
            // Nothing is stored yet, so the new data is saved unchanged.
            UsefullData.saveQuestData(context, questData);
        }else {
            //Keep old quest progress for current quests and add new ones
            List<Quest> quests = new ArrayList<>();
            for (int i = 0; i < questData.getQuests().size(); i++){
                Quest old = getOldIfExists(oldQuestData.getQuests(), questData.getQuests().get(i).getUserQuestId());
                if(old != null){
                    quests.add(old);
                }else {
                    quests.add(questData.getQuests().get(i));
                }
            }

            // A fresh QuestData is built instead of saving questData, so the kept stored quests
            // take the place of the server's copies.
            QuestData combined = new QuestData();
            combined.setQuests(quests);

            UsefullData.saveQuestData(context, combined);
        }
    }

    /**
     * Linear search that returns the first stored quest with the given user quest id, or null when
     * none matches.
     */
    private static Quest getOldIfExists(List<Quest> oldQuests, int id){
        for (int i = 0; i < oldQuests.size(); i ++){
            if(id == oldQuests.get(i).getUserQuestId()) return oldQuests.get(i);
        }
        return null;
    }

    public static void fetchCurrentQuestsOnCompletion(Context context){

    }

    /**
     * Updates the room publishing quests (types 1, 2 and 3) for a published room.
     * Only type 3 quests are replaced in the list.
     */
    public static void updateQuestProgressForPublishedRoom(Context context,
                                                           Callback<ValidationReport> callback, Room room){
        // Requires quest data to be stored, because getQuests is called on the result directly.
        // The stored object's list is changed in place and then saved, and quests of other types
        // pass through untouched.
        QuestData questData = UsefullData.getQuestData(context);
        List<Quest> quests = questData.getQuests();
        for (int i = 0; i < quests.size(); i++){
            //Updated Quest: gets added or replaced instead
            Quest updatedQuest = null;

            if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypePublishRoomsWithItemsFromCategories){
                // Only this branch keeps the returned quest. The type 1 and type 2 helpers change
                // the same quest object that sits in the list, so their progress is saved as well.
                updatedQuest = updateQuestProgressForPublishedRoomWithItemsFromCategories(context, callback, room, quests.get(i));
            }
            else if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypePublishRooms){
                updateQuestProgressForPublishedRooms(context, callback, quests.get(i));
            }
            else if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypePublishRoomsOfTemplates){
                updateQuestProgressForPublishedRoomsOfTemplate(context, callback, room, quests.get(i));
            }

            //Replace quest with updated one
            if(updatedQuest != null){
                quests.set(i, updatedQuest);
            }
        }
        // Saves the whole list once, after every quest has been handled.
        UsefullData.saveQuestData(context, questData);
    }

    /**
     * Type 3: Publish a Room where you have X Object Categories.
     * Progress Name: Category Matches Number
     * Example: Publish a door with at least 3 chairs
     */
    public static Quest updateQuestProgressForPublishedRoomWithItemsFromCategories(Context context,
                       Callback<ValidationReport> callback, Room room, Quest quest){

        List<com.dradenia.neybers.Models.Object> objects = room.getJsonState().getObjects();
        // Progress starts from the stored value, so matches accumulate across published rooms.
        int progress = quest.getProgress();

        // Progress grows by one for every pair of an object tag and a requirement id that are
        // equal. Example: requirement lists [[7],[7,8]] and two objects each tagged 7 give 2 × 2 =
        // 4 matches.
        for (int i = 0; i < objects.size(); i++){
            com.dradenia.neybers.Models.Object object = objects.get(i);

            //Loop through the object's tags to find matching ones
            for (int j = 0; j < object.getTags().size(); j++){
                Tag tag = object.getTags().get(j);

                //Check if object tag matches any of the requirements tags
                for (int q = 0; quest.getQuestData() != null && q < quest.getQuestData().getTagsRequirement().size(); q++){
                    List<Integer> require = quest.getQuestData().getTagsRequirement().get(q);
                    for (int k = 0; k < require.size(); k++){
                        Integer tagID = require.get(k);
                        if(tagID == tag.getId()){
                            progress ++;
                            Log.i("Quest", "quest tag id: " + tag.getId() + " == Tag Requirement: " + tagID);
                        }else{
                            Log.i("Quest", "quest tag id: " + tag.getId() + " != Tag Requirement: " + tagID);
                        }
                    }
                }
            }
        }

        quest.setProgress(progress);

        // The quest counts as complete once the matches reach the tag match requirement, or at
        // once when it has no quest data. The request is enqueued, so this method returns before
        // the server answers.
        if(quest.getQuestData() == null
                || quest.getQuestData().getTagsMatchRequirement() <= progress){
            Log.i("Quest", "completed: " + quest.getUserQuestId());
            ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                    "YOUR_CLIENT_SECRET", "en",
                    UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                    quest.getUserQuestId()).enqueue(callback);
        }

        return quest;
    }

    /**
     * Type 1: Publish DOOR
     * Progress Name: Number of rooms/doors user has published
     */
    public static Quest updateQuestProgressForPublishedRooms(Context context,
                                                             Callback<ValidationReport> callback,
                                                             Quest quest){
        // Each publish counts once. Example: a template requirement of 2 with stored progress 1
        // gives progress 2, which reports the quest.
        quest.setProgress(quest.getProgress() + 1);

        // The target here is the template requirement value, and a quest without quest data counts
        // as complete.
        if(quest.getQuestData() == null
                || quest.getQuestData().getTemplateRequirement() <= quest.getProgress()){
            Log.i("Quest", "compleated Published Rooms: " + quest.getUserQuestId());
            ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                    "YOUR_CLIENT_SECRET", "en",
                    UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                    quest.getUserQuestId()).enqueue(callback);
        }

        return quest;
    }

    /**
     * Type 2: Publish DOOR using X specific Template inside a Category
     * Progress Name: Template Category Matches Number
     * Example: Publish a Bedroom
     */
    public static Quest updateQuestProgressForPublishedRoomsOfTemplate(Context context,
                        Callback<ValidationReport> callback, Room room, Quest quest){

        // Adds one for each requirement entry equal to the room's template id, so a template
        // listed twice counts twice. Example: requirement [4, 9] and a room on template 9 add 1.
        for (int i = 0; quest.getQuestData() != null && i < quest.getQuestData().getTemplateCategoryRequirement().size(); i++){
            if(room.getTemplateId() == quest.getQuestData().getTemplateCategoryRequirement().get(i).intValue()){
                quest.setProgress(quest.getProgress() + 1);
            }
        }

        // Without quest data the loop above does not run, and the quest is reported at once.
        if(quest.getQuestData() == null
                || quest.getQuestData().getTemplateRequirement() <= quest.getProgress()){
            Log.i("Quest", "compleated Published Rooms Of Template: " + quest.getUserQuestId());
            ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                    "YOUR_CLIENT_SECRET", "en",
                    UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                    quest.getUserQuestId()).enqueue(callback);
        }

        return quest;
    }

    /**
     * Type 4: Photo likes
     * Progress Name: Number of likes on photos
     */
    public static void updateQuestProgressForPhotoLikes(Context context,
                                                        Callback<ValidationReport> callback, boolean liked){

        // Works on the list returned from storage; progress is written back only through
        // updateProgress.
        List<Quest> quests = storedQuests(context);

        int questUserId = -1;
        int progress = 0;

        for (int i = 0; i < quests.size(); i++){
            if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypeLikePhotos){
                int value = liked ? 1 : -1;

                // Progress changes only if the result does not go below zero. Example: an unlike at
                // progress 1 takes it to 0.
                if((quests.get(i).getProgress() + value) >= 0){
                    quests.get(i).setProgress(quests.get(i).getProgress() + value);
                }

                // With several quests of this type, the id and progress are overwritten at each
                // match, so only the last quest's values reach updateProgress below.
                questUserId = quests.get(i).getUserQuestId();
                progress = quests.get(i).getProgress();

                // On completion the progress is saved before the quest is reported.
                if(quests.get(i).getGoal() <= quests.get(i).getProgress()){
                    // Progress is saved before the quest is reported.
                    updateProgress(context, questUserId, progress);
                    Log.i("Quest", "compleated Follow Profile");
                    ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                            "YOUR_CLIENT_SECRET", "en",
                            UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                            quests.get(i).getUserQuestId()).enqueue(callback);

                    // Returns after the first completed quest, so later quests of this type are
                    // not touched in this call.
                    return;
                }
            }
        }

        // -1 means no quest of this type was found, so nothing is saved.
        if(questUserId != -1){
            updateProgress(context, questUserId, progress);
        }
    }

    /**
     * Type 5: Follow User profile
     * Progress Name: Number of People following or unfollowing
     */
    public static void updateQuestProgressForFollowProfile(Context context,
                                                           Callback<ValidationReport> callback, boolean follow){

        // Same flow as the photo-like handler: change the progress, save it, and report and stop
        // at the first quest that meets its goal.
        List<Quest> quests = storedQuests(context);

        int questUserId = -1;
        int progress = 0;

        for (int i = 0; i < quests.size(); i++){
            if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypeFollowProfiles){

                //Decide if we are adding or subtracting progress
                int value = follow ? 1 : -1;

                // The change is applied without a lower bound. Example: an unfollow at progress 0
                // stores -1.
                quests.get(i).setProgress(quests.get(i).getProgress() + value);

                questUserId = quests.get(i).getUserQuestId();
                progress = quests.get(i).getProgress();

                if(quests.get(i).getGoal() <= quests.get(i).getProgress()){
                    updateProgress(context, questUserId, progress);
                    Log.i("Quest", "compleated Follow Profile");
                    ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                            "YOUR_CLIENT_SECRET", "en",
                            UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                            quests.get(i).getUserQuestId()).enqueue(callback);

                    return;
                }
            }
        }

        if(questUserId != -1){
            updateProgress(context, questUserId, progress);
        }
    }

    /**
     * Type 6: Invite Friends
     * Progress Name: Number of Friends invited
     */
    public static void updateQuestProgressForInviteFriends(Context context,
                                                           Callback<ValidationReport> callback, int friendsInvited){
        Log.i("Quest", "Invite Friends: " +friendsInvited);
        // Progress rises by the number of friends passed in rather than by one. Example: goal 5,
        // progress 3 and 2 invites give 5, which saves and reports the quest.
        List<Quest> quests = storedQuests(context);

        int questUserId = -1;
        int progress = 0;

        for (int i = 0; i < quests.size(); i++){
            if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypeInviteFriends){

                //Add the friends listed to progress
                quests.get(i).setProgress(quests.get(i).getProgress() + friendsInvited);

                questUserId = quests.get(i).getUserQuestId();
                progress = quests.get(i).getProgress();

                if(quests.get(i).getGoal() <= quests.get(i).getProgress()){
                    updateProgress(context, questUserId, progress);
                    Log.i("Quest", "compleated Invite Friends");
                    ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                            "YOUR_CLIENT_SECRET", "en",
                            UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                            quests.get(i).getUserQuestId()).enqueue(callback);

                    return;
                }
            }
        }

        if(questUserId != -1){
            updateProgress(context, questUserId, progress);
        }
    }

    /**
     * Type 7: Add profile description
     * Progress Name: Did user add profile description
     */
    public static void updateQuestProgressForAddProfileDescription(Context context,
                                                                   Callback<ValidationReport> callback){
        // No progress count is kept for this type. Every stored quest of this type is reported
        // each time the method runs, and nothing is saved.
        List<Quest> quests = storedQuests(context);
        for (int i = 0; i < quests.size(); i++){
            if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypeAddProfileDescription){
                Log.i("Quest", "compleated Add Profile Description");
                ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET", "en",
                        UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                        quests.get(i).getUserQuestId()).enqueue(callback);
            }
        }
    }

    /**
     * Type 8: Add profile avatar
     * Progress Name: Did user add profile avatar
     */
    public static void updateQuestProgressForAddProfileAvatar(Context context,
                                                              Callback<ValidationReport> callback){
        Log.i("Quest", "start Add Profile Avatar");
        // Same as the profile description handler, for avatar quests.
        List<Quest> quests = storedQuests(context);
        for (int i = 0; i < quests.size(); i++){
            if(quests.get(i).getTypeId() == NeybersConstants.NeybersQuestType.NeybersQuestTypeAddProfileAvatar){
                Log.i("Quest", "compleated Add Profile Avatar");
                ServiceGenerator.neybersRestApiInterface(context).quest("YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET", "en",
                        UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context),
                        quests.get(i).getUserQuestId()).enqueue(callback);
            }
        }
    }

    /**
     * The stored quests, or none while no quest data has been fetched and stored yet.
     */
    private static List<Quest> storedQuests(Context context){
        QuestData questData = UsefullData.getQuestData(context);
        return questData == null ? new ArrayList<Quest>() : questData.getQuests();
    }

    /**
     * Reloads the stored data, sets the given progress on each quest with that user quest id, then
     * saves. Callers reach it only after finding that quest among the stored quests, so stored
     * data is present.
     */
    private static void updateProgress(Context context, int questUserId, int progress){
        QuestData questsData = UsefullData.getQuestData(context);

        for (int i = 0; i < questsData.getQuests().size(); i++){
            if(questsData.getQuests().get(i).getUserQuestId() == questUserId){
                questsData.getQuests().get(i).setProgress(progress);
            }
        }

        UsefullData.saveQuestData(context, questsData);
    }
}
