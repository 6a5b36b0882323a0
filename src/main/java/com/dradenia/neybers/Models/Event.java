package com.dradenia.neybers.Models;

/**
 * Named only by OldComment, which nothing uses.
 */
public class Event {
}
