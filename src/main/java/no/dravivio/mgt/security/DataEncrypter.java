/*
 * Turns plain bytes into encrypted bytes through encryt.
 */
package no.dravivio.mgt.security;

public interface DataEncrypter {
	byte[] encryt(byte[] originData);
}
