/*
 * Tests of QuestManager's progress updates. Quests are stored from JSON parsed with Gson, the
 * published-room update runs on the ROOM constant, and the saved quests are read back to compare
 * their ids and progress in order. A like or follow update with nothing stored is expected to
 * leave storage empty.
 */
package com.dradenia.neybers.Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dradenia.neybers.AppHarness;
import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.Models.Room;
import com.dradenia.neybers.Responses.QuestData;
import com.dradenia.neybers.Responses.ValidationReport;
import com.dradenia.neybers.Utils.UsefullData;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Progress from a published room (types 1-3) as the save and publish flow reports it.
 */
public class QuestManagerTest extends AppHarness {

    /** A room from a bedroom template (5201) with one object tagged 5 and one tagged 7. */
    private static final String ROOM = "{\"template_id\": 5201, \"json_state\": {\"objects\": "
            + "[{\"tags\": [{\"id\": 5}]}, {\"tags\": [{\"id\": 7}]}]}}";

    /**
     * The updates take a callback for a server answer. This one ignores both outcomes, because the
     * assertions read local storage right after the call without waiting for any answer.
     */
    private static final Callback<ValidationReport> IGNORED = new Callback<ValidationReport>() {
        @Override
        public void onResponse(Call<ValidationReport> call, Response<ValidationReport> response) {
        }

        @Override
        public void onFailure(Call<ValidationReport> call, Throwable t) {
        }
    };

    private void publish(String quests) throws Exception {
        logIn();
        // The quest list is wrapped as the quests field of a QuestData object before it is saved.
        UsefullData.saveQuestData(app, new Gson().fromJson("{\"quests\": " + quests + "}", QuestData.class));
        QuestManager.updateQuestProgressForPublishedRoom(app, IGNORED, new Gson().fromJson(ROOM, Room.class));
    }

    /**
     * Checks the count first, then each saved quest's id and progress at the same index, so the
     * stored order must match the input order.
     */
    private void assertSaved(int[] userQuestIDs, int[] progress) {
        List<Quest> saved = UsefullData.getQuestData(app).getQuests();
        assertEquals(userQuestIDs.length, saved.size());
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(userQuestIDs[i], saved.get(i).getUserQuestId());
            assertEquals("progress of " + userQuestIDs[i], progress[i], saved.get(i).getProgress());
        }
    }

    @Test
    public void aPublishedRoomAdvancesEachQuestOnceAndIsSaved() throws Exception {
        publish("[{\"user_quest_id\": 1, \"type_id\": 3, \"goal\": 3, \"quest_data\": {\"tags_match_requirement\": 3, \"tags_requirement\": [[5, 7]]}},"
                + " {\"user_quest_id\": 2, \"type_id\": 1, \"goal\": 2, \"quest_data\": {\"template_requirement\": 2}},"
                + " {\"user_quest_id\": 3, \"type_id\": 2, \"goal\": 1, \"quest_data\": {\"template_requirement\": 1, \"template_category_requirement\": [5201]}}]");
        assertSaved(new int[]{1, 2, 3}, new int[]{2, 1, 1});
    }

    @Test
    public void questsWithoutQuestDataDoNotStopTheUpdate() throws Exception {
        publish("[{\"user_quest_id\": 1, \"type_id\": 3, \"goal\": 3}, {\"user_quest_id\": 2, \"type_id\": 2, \"goal\": 1},"
                + " {\"user_quest_id\": 3, \"type_id\": 1, \"goal\": 2, \"quest_data\": {\"template_requirement\": 2}}]");
        // Quests 1 and 2 lack quest_data and stay at 0, while quest 3 after them still reaches 1.
        // A missing quest_data therefore skips that quest without ending the update.
        assertSaved(new int[]{1, 2, 3}, new int[]{0, 0, 1});
    }

    @Test
    public void aLikeOrFollowBeforeAnyQuestDataIsStoredChangesNothing() throws Exception {
        logIn();
        QuestManager.updateQuestProgressForPhotoLikes(app, IGNORED, true);
        QuestManager.updateQuestProgressForFollowProfile(app, IGNORED, true);
        // With no quest data stored, getQuestData still returns null after both updates.
        assertNull(UsefullData.getQuestData(app));
    }
}
