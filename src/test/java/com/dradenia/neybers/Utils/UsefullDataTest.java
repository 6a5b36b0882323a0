/*
 * Checks UsefullData.getAllSavedRooms: which saved JSON entries it returns for the current user,
 * and that it writes no stored access token to the log.
 */
package com.dradenia.neybers.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dradenia.neybers.Models.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UsefullDataTest {

    @Test
    public void getAllSavedRoomsKeepsTheUsersRoomsAndThoseSavedWithoutAUser() {
        Context context = RuntimeEnvironment.getApplication();
        UsefullData.setUserID(context, 12);
        // The key for room 5 is built for user 12. The key naming user 13 belongs to someone else,
        // the key with no user part is kept, and the key naming no room is not a room at all.
        UsefullData.saveJson(context, UsefullData.getRoomKey(context, 5), "{\"room_id\":5}");
        UsefullData.saveJson(context, "ROOM_ID_6_USER_ID_13", "{\"room_id\":6}");
        UsefullData.saveJson(context, "ROOM_ID_7", "{\"room_id\":7}");
        UsefullData.saveJson(context, "OTHER_KEY", "{\"room_id\":8}");

        List<Room> rooms = UsefullData.getAllSavedRooms(context);

        Set<Integer> ids = new HashSet<>();
        for (Room room : rooms) {
            ids.add(room.getRoomId());
        }
        // Only rooms 5 and 7 may come back; comparing sets ignores their order.
        assertEquals(new HashSet<>(java.util.Arrays.asList(5, 7)), ids);
    }

    @Test
    public void getAllSavedRoomsLogsNoSavedValue() {
        Context context = RuntimeEnvironment.getApplication();
        UsefullData.setUserAccessToken(context, "secret-session-token");
        UsefullData.getAllSavedRooms(context);
        // Every log line from the call is searched for the token text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret-session-token"));
        }
    }
}
