package no.dravivio.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import no.dravivio.common.Logger;

/**
 * Decrypts a password stored by PwdEncryptor.
 */
public class PwdDecryptor {

	/**
	 * @param encrypted the hex string written by PwdEncryptor.encrypt
	 * @return the plain password; null when the value is null or cannot be decrypted, so that no
	 *         password matches it
	 */
	public static String decryptFromDes(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(PasswordConstant.DES);
			cipher.init(Cipher.DECRYPT_MODE, PwdEncryptor.createKey());
			// Surrounding white space is dropped before the hex digits are read.
			byte[] plain = cipher.doFinal(fromHex(encrypted.trim()));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			Logger.getLogger().error("Failed to decrypt stored password", e);
		} catch (IllegalArgumentException e) {
			// fromHex throws this for an odd number of digits or a character that is not a hex
			// digit.
			Logger.getLogger().error("Stored password is not an encrypted value", e);
		}
		return null;
	}

	private static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Odd number of hex digits");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("Not a hex digit in " + hex);
			}
			// Two digits make one byte, high digit first: "3f" gives 0x3f, which is 63.
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}
}
