/*
 * Keeps session and user settings in one private SharedPreferences file named
 * "NeybersPreferences". The access token, session id, user id and Plus flag are also held in
 * static fields. Each is read from preferences only while its field is null, set in both places by
 * its setter, and cleared by logout. Other entries are stored under their own keys: per-quest seen
 * flags, the sound toggle, JSON saved under caller keys, rooms saved under keys from getRoomKey,
 * and quest data as Gson JSON. The push token is registered and unregistered through asynchronous
 * Retrofit calls that send the current session id and access token.
 */
package com.dradenia.neybers.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.Models.Room;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Responses.QuestData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsefullData {

    /**
     * In-memory copies, where null means not yet loaded. The getters go to preferences only while
     * a field is null.
     */
    private static String userAccessToken = null;
    private static Integer sessionID = null;
    private static Integer userID = null;
    private static Boolean neybersPlus = null;

    /**
     * Joined with a quest id, so id 42 is stored under "user_quest_seen_id_42".
     */
    private static final String USER_QUEST_SEEN_ID_ = "user_quest_seen_id_";
    private static final String QUEST_DATA = "quest_data";
    private static final String SOUND_ENABLED = "sound_enabled";

    private static final String ACCESS_TOKEN = "access_token";
    private static final String SESSION_ID = "session_id";
    private static final String USER_ID = "user_id";

    private static final String NEYBERS_PLUS = "neybers_plus";

    /**
     * Used as the key exactly as written, with nothing appended to it.
     */
    private static final String FIREBASE_TOKEN = "firebase_token_for_";

    /**
     * Only a null token counts as logged out. A token that is cached or stored makes this true
     * without any server check.
     */
    public static boolean loggedIn(Context context) {
        if (userAccessToken == null) {
            userAccessToken = getSharedPreference(context).getString(ACCESS_TOKEN, null);
            if (userAccessToken == null) {
                return false;
            }
        }
        return true;
    }

    public static String getUserAccessToken(Context context) {
        if (userAccessToken == null) {
            userAccessToken = getSharedPreference(context).getString(ACCESS_TOKEN, null);
            if (userAccessToken == null) {
                Log.i("UserAccessToken", "UserAccessToken == null");
            }
        }
        Log.i("getUserAccessToken: ", ": " + (userAccessToken != null));
        return userAccessToken;
    }

    public static void setUserAccessToken(Context context, String userAccessToken) {
        UsefullData.userAccessToken = userAccessToken;
        getSharedPreference(context).edit().putString(ACCESS_TOKEN, userAccessToken).apply();
    }


    /**
     * A missing entry yields -1, and that -1 is cached. Later calls return -1 without reading
     * preferences again until setSessionID or logout. getUserID behaves the same way.
     */
    public static Integer getSessionID(Context context) {
        if (sessionID == null) {
            sessionID = getSharedPreference(context).getInt(SESSION_ID, -1);
            if (sessionID == -1) {
                Log.i("SessionID", "Session ID == null");
            }
        }
        return sessionID;
    }

    /**
     * putInt unboxes sessionID, so passing null throws a NullPointerException after the cache has
     * already been set.
     */
    public static void setSessionID(Context context, Integer sessionID) {
        UsefullData.sessionID = sessionID;
        getSharedPreference(context).edit().putInt(SESSION_ID, sessionID).apply();
    }


    public static Integer getUserID(Context context) {
        if (userID == null) {
            userID = getSharedPreference(context).getInt(USER_ID, -1);
            if (userID == -1) {
                Log.i("UserID", "UserID == null");
            }
        }
        return userID;
    }

    public static void setUserID(Context context, int userID) {
        UsefullData.userID = userID;
        getSharedPreference(context).edit().putInt(USER_ID, userID).apply();
    }


    /**
     * Defaults to false when nothing is stored. The value stays cached until setNeybersPlus, and
     * logout does not clear it.
     */
    public static Boolean isNeybersPlus(Context context) {
        if (neybersPlus == null) {
            neybersPlus = getSharedPreference(context).getBoolean(NEYBERS_PLUS, false);
        }
        Log.i("UsefullData", "isNeybersPlus: " + neybersPlus);
        return neybersPlus;
    }

    public static void setNeybersPlus(Context context, Boolean neybersPlus) {
        UsefullData.neybersPlus = neybersPlus;
        getSharedPreference(context).edit().putBoolean(NEYBERS_PLUS, neybersPlus).apply();
    }


    /**
     * The server request is built before the cache is cleared, so it still carries the current
     * session id and token. commit writes synchronously. The stored device token goes with the
     * session, so the next login registers it again. The Plus flag, quest flags and saved JSON are
     * left in place.
     */
    public static void logout(Context context) {
        unregisterDeviceToken(context);
        getSharedPreference(context).edit().remove(ACCESS_TOKEN).remove(USER_ID).remove(SESSION_ID).remove(FIREBASE_TOKEN).commit();
        userAccessToken = null;
        userID = null;
        sessionID = null;
    }

    private static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences("NeybersPreferences", Context.MODE_PRIVATE);
    }


    /**
     * A quest counts as unseen unless its flag was set by questSeen. Each check reads preferences
     * once.
     */
    public static int getNumberOfUnseenQuests(Context context, List<Quest> quests) {
        int unseen = 0;
        for (int i = 0; i < quests.size(); i++) {
            if (!UsefullData.isQuestSeen(context, quests.get(i).getUserQuestId())) {
                unseen++;
            }
        }
        return unseen;
    }

    public static void questSeen(Context context, int userQuestID) {
        getSharedPreference(context).edit().putBoolean(USER_QUEST_SEEN_ID_ + userQuestID, true).apply();
    }

    public static boolean isQuestSeen(Context context, int userQuestID) {
        return getSharedPreference(context).getBoolean(USER_QUEST_SEEN_ID_ + userQuestID, false);
    }


    public static boolean isSoundEnabled(Context context) {
        return getSharedPreference(context).getBoolean(SOUND_ENABLED, true);
    }

    /**
     * Reads the current value and then writes its opposite. Since the default is true, the first
     * toggle turns sound off.
     */
    public static void toggleSoundEnabled(Context context) {
        getSharedPreference(context).edit().putBoolean(SOUND_ENABLED, !isSoundEnabled(context)).apply();
    }


    public static void saveJson(Context context, String jsonID, String json) {
        getSharedPreference(context).edit().putString(jsonID, json).apply();
    }

    public static void removeJson(Context context, String jsonID) {
        getSharedPreference(context).edit().remove(jsonID).apply();
    }

    public static boolean isJsonSaved(Context context, String jsonID) {
        return getSharedPreference(context).contains(jsonID);
    }

    public static String getSavedJson(Context context, String jsonID) {
        // A missing key returns "", so isJsonSaved is how to tell "absent" from "saved empty".
        return getSharedPreference(context).getString(jsonID, "");
    }



    /**
     * Scans every entry in the preferences file and parses each value whose key starts with
     * ROOM_ID_ as Room JSON. The cast assumes those values are strings.
     */
    public static List<Room> getAllSavedRooms(Context context) {
        Map<String,?> keys = getSharedPreference(context).getAll();
        Gson gson = new Gson();

        List<Room> rooms = new ArrayList<>();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            Log.d("map values",entry.getKey());
            if (entry.getKey().startsWith("ROOM_ID_")) {
                if (entry.getKey().contains("_USER_ID_")) {

                    // Only rooms saved for the current user (see getRoomKey)
                    if (entry.getKey().endsWith("_USER_ID_" + UsefullData.getUserID(context))) {
                        Room room = gson.fromJson((String) entry.getValue(), Room.class);
                        rooms.add(room);
                    }
                } else {

                    // A room key without a user part is included whichever user is logged in.
                    Room room = gson.fromJson((String) entry.getValue(), Room.class);
                    rooms.add(room);
                }
            }
        }
        return rooms;
    }


    public static void saveQuestData(Context context, QuestData questData) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String json = gson.toJson(questData);
        getSharedPreference(context).edit().putString(QUEST_DATA, json).apply();
    }

    /**
     * With nothing saved, Gson parses "" to null, so callers must handle a null result.
     */
    public static QuestData getQuestData(Context context) {
        String json = getSharedPreference(context).getString(QUEST_DATA, "");
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        QuestData questData = gson.fromJson(json, QuestData.class);

        return questData;
    }

    /**
     * Removes only the first quest whose user quest id matches, then writes the list back. With no
     * saved quest data, questData is null and getQuests throws a NullPointerException.
     */
    public static void removeQuestData(Context context, int questID) {
        String json = getSharedPreference(context).getString(QUEST_DATA, "");
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        QuestData questData = gson.fromJson(json, QuestData.class);

        for (int i = 0; i < questData.getQuests().size(); i++) {
            if (questID == questData.getQuests().get(i).getUserQuestId()) {
                questData.getQuests().remove(i);
                break;
            }
        }

        GsonBuilder newBuilder = new GsonBuilder();
        Gson newGson = newBuilder.create();
        String newJson = newGson.toJson(questData);
        getSharedPreference(context).edit().putString(QUEST_DATA, newJson).apply();
    }



    /**
     * For example, room 7 and user 3 give "ROOM_ID_7_USER_ID_3", which is the suffix
     * getAllSavedRooms filters on. Before a user id is stored, the key ends in -1.
     */
    public static String getRoomKey(Context context, int roomID) {
        return "ROOM_ID_" + roomID + "_USER_ID_" + getUserID(context);
    }

    private static void saveFirebaseToken(Context context, String token) {
        getSharedPreference(context).edit().putString(FIREBASE_TOKEN, token).apply();
    }

    private static String getFirebaseToken(Context context) {
        // An empty string means no token has been registered; registerFirebaseToken checks for
        // this.
        return getSharedPreference(context).getString(FIREBASE_TOKEN, "");
    }

    /**
     * Acts only while logged in and when the token differs from the stored one. A previously
     * stored token is unregistered first. The new token is saved once the server has taken it, so
     * the same token is not sent again, and one that failed is sent again next time.
     */
    public static void registerFirebaseToken(final Context context, final String token) {
        if (UsefullData.getUserAccessToken(context) != null) {
            if (!getFirebaseToken(context).equals(token)) {
                if (!getFirebaseToken(context).isEmpty()) {
                    unregisterDeviceToken(context);
                }
                // The request uses the session id and access token cached when it is built.
                Call<IsAcctive> call = ServiceGenerator.neybersRestApiInterface(context).device_token("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context), token, "android");
                call.enqueue(new Callback<IsAcctive>() {
                    @Override
                    public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {
                        // Only a status of 1 counts as accepted. A failed or rejected call saves
                        // nothing, and the failure callback does nothing.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            saveFirebaseToken(context, token);
                        }
                    }

                    @Override
                    public void onFailure(Call<IsAcctive> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Sends whatever token is stored, which is "" if none was saved. The response and any failure
     * are ignored.
     */
    public static void unregisterDeviceToken(Context context) {
        String token = getFirebaseToken(context);
        Call<IsAcctive> call = ServiceGenerator.neybersRestApiInterface(context).unregister_device_token("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(context), UsefullData.getUserAccessToken(context), token, "android");
        call.enqueue(new Callback<IsAcctive>() {
            @Override
            public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {

            }

            @Override
            public void onFailure(Call<IsAcctive> call, Throwable t) {

            }
        });
    }

}
