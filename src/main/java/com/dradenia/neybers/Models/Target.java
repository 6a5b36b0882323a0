package com.dradenia.neybers.Models;

/**
 * The target of an EditorialItem. Nothing reads its fields yet.
 */
public class Target {
}
