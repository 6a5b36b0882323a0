package com.dradenia.neybers.Models;

/**
 * Named only by CallToAction and MerchandiseInformationCallToAction, which nothing uses.
 */
public class MerchandiseInformation {
}
