package com.dradenia.neybers.Models;

/**
 * The template of an EditorialItem (OldComment names it too). Nothing reads its fields yet.
 */
public class EditorialItemTemplate {
}
