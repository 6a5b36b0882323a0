package com.dradenia.neybers.Models;

/**
 * The data of a publish/ reply for a photo (Responses.PublishPhoto). Nothing reads its fields yet.
 */
public class PublishPhoto {
}
