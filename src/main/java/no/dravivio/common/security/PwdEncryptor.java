package no.dravivio.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts a password for storage in a configuration file. The result is the DES encryption of the
 * UTF-8 bytes of the password, written as a hex string; PwdDecryptor.decryptFromDes reverses it.
 */
public class PwdEncryptor {

	/**
	 * @param password the plain password, null gives null
	 * @return the encrypted password as a hex string
	 */
	public String encrypt(String password) {
		if (password == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(PasswordConstant.DES);
			cipher.init(Cipher.ENCRYPT_MODE, createKey());
			byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
			// Each byte becomes two lowercase hex digits, so the text is twice as long as the
			// cipher output.
			return toHex(encrypted);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Password encryption failed", e);
		}
	}

	/**
	 * The key is built from the first eight bytes of the key text.
	 */
	static SecretKey createKey() throws GeneralSecurityException {
		// DESKeySpec throws InvalidKeyException when fewer than eight bytes are given. Bytes after
		// the first eight are ignored.
		DESKeySpec spec = new DESKeySpec(PasswordConstant.DES_KEY.getBytes(StandardCharsets.UTF_8));
		return SecretKeyFactory.getInstance(PasswordConstant.DES).generateSecret(spec);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The mask keeps the sign of a negative byte out of the digit: byte 0xAB gives "a"
			// then "b".
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString();
	}
}
