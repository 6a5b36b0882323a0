/*
 * Declares nothing of its own; everything it carries comes from the Response base class.
 */
package com.dradenia.neybers.Responses;

public class ResetPassword extends Response
{
}
