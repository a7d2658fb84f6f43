/*
 * Turns encrypted bytes back into the original bytes.
 */
package no.dravivio.mgt.security;

public interface DataDecrypter {
	byte[] decrypt(byte[] encryptedData);
}
