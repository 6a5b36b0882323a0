package com.dradenia.neybers.Models;

/**
 * The room object of a delete_room or delete_feed reply. Nothing reads its fields yet.
 */
public class DeletedRoom {
}
