package com.dradenia.neybers.Models;

/**
 * The data of a publish/ reply for a room. Nothing reads its fields yet.
 */
public class PublishFileResponse {
}
