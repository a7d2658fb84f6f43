/*
 * Holds string constants naming the DES cipher and its key text.
 */
package no.dravivio.common.security;

public class PasswordConstant {

	public static final String DES = "DES";

	public static final String DES_KEY = "MINI-LINK Craft xFTP Server";
}
