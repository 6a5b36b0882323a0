package com.dradenia.neybers.Responses;

/**
 * Data of an authenticate/ or create_user/ reply. Nothing reads its fields yet.
 */
public class AuthenticateData {
}
