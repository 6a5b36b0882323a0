package com.dradenia.neybers.Responses;

/**
 * Data of a profile_messages reply. Nothing reads its fields yet.
 */
public class ProfileMessageData {
}
