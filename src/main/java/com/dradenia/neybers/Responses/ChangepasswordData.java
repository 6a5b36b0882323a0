package com.dradenia.neybers.Responses;

/**
 * Data of the password change reply (profile/). Nothing reads its fields yet.
 */
public class ChangepasswordData {
}
