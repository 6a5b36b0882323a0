package com.dradenia.neybers.Models;

/**
 * The neybers_plus block of the profile stats. Nothing reads its fields yet.
 */
public class NeybersPlus {
}
