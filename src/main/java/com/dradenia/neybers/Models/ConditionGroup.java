package com.dradenia.neybers.Models;

/**
 * One of a Quest's conditionGroups. Nothing reads its fields yet.
 */
public class ConditionGroup {
}
