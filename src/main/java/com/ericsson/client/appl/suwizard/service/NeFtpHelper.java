/*
 * Declares an empty public class with no fields or methods.
 */
package com.ericsson.client.appl.suwizard.service;

public class NeFtpHelper {

}
