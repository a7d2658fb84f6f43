/*
 * Builds one shared AES/CBC/PKCS5Padding cipher pair when the class loads and exposes it as both
 * Encrypter and Decrypter. The key is the MD5 digest of the user name, runtime version and day of
 * the year. The IV is the MD5 digest of the country, VM version and the same day. Both are 16
 * bytes, which selects AES-128, so data can only be decrypted where those properties and the load
 * day match. Static helpers convert between bytes, chars and hex strings.
 */
package no.dravivio.mgt.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Provides an AES encrypter/decrypter whose key and IV are derived from
 * system properties and the current day of the year.
 */
public class DefaultDynamicAEScryptoFactory {
	private static final Logger logger;
	private static String userName;
	private static String country;
	private static String jreVersion;
	private static String jvmVersion;
	public static final DataEncrypter Encrypter;
	public static final DataDecrypter Decrypter;
	private static final AEScrypter crypter;

	static {
		logger = Logger.getLogger(DefaultDynamicAEScryptoFactory.class);
		try {
			userName = System.getProperty("user.name");
			country = System.getProperty("user.country");
			jreVersion = System.getProperty("java.runtime.version");
			jvmVersion = System.getProperty("java.vm.version");
		} catch (Exception e) {
		} finally {
			// Missing or empty properties fall back to fixed words, and a refused property read is
			// caught above, so the digests always have input.
			userName = userName != null && userName.length() != 0 ? userName
					: "userName";
			country = country != null && country.length() != 0 ? country
					: "country";
			jreVersion = jreVersion != null && jreVersion.length() != 0 ? jreVersion
					: "jreVersion";
			jvmVersion = jvmVersion != null && jvmVersion.length() != 0 ? jvmVersion
					: "jvmVersion";
		}

		// Read once at class load, so the key stays the same for the life of the class even after
		// midnight.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		byte[] key = hash("MD5", userName + jreVersion + day);
		byte[] iv = hash("MD5", country + jvmVersion + day);
		crypter = new AEScrypter(key, iv);
		Encrypter = crypter;
		Decrypter = crypter;
	}

	private static byte[] hash(String methodName, String data) {
		String keyStr = data;
		byte[] key = new byte[128];
		try {
			// MD5 yields 16 bytes, which replace the preallocated array. getBytes() uses the
			// platform default charset, so non-ASCII property values can give different keys on
			// differently configured hosts.
			key = MessageDigest.getInstance(methodName).digest(keyStr.getBytes());
		} catch (NoSuchAlgorithmException e) {
				logger.error("No Such MessageDigest method: " + methodName, e);
		}

		return key;
	}

	private static class AEScrypter implements DataEncrypter, DataDecrypter {
		private Cipher cipher_encrypt;
		private Cipher cipher_decrypt;

		private AEScrypter(byte[] key, byte[] iv) {
			try {
				cipher_encrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
				Key secKey = new SecretKeySpec(key, "AES");
				cipher_encrypt.init(Cipher.ENCRYPT_MODE, secKey,
						new IvParameterSpec(iv));
				cipher_decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher_decrypt.init(Cipher.DECRYPT_MODE, secKey,
						new IvParameterSpec(iv));
			} catch (NoSuchAlgorithmException e) {
				logger.error("No Such Cipher method: AES", e);
			} catch (NoSuchPaddingException e) {
				logger.error("No Such Padding: PKCS5Padding", e);
			} catch (InvalidKeyException e) {
				logger.error("Invalid Key", e);
			} catch (InvalidAlgorithmParameterException e) {
				logger.error("Invalid Algorithm Parameter", e);
			}
		}

		/**
		 * Synchronized because both Cipher objects are shared. doFinal resets each cipher to its
		 * initial state, so every call starts again from the same IV. On failure the error is
		 * logged and an empty array is returned.
		 */
		public synchronized byte[] encryt(byte[] originData) {
			try {
				return cipher_encrypt.doFinal(originData);
			} catch (IllegalBlockSizeException e) {
				logger.error("Encrytion: Illegal Block Size", e);
			} catch (BadPaddingException e) {
				logger.error("Encrytion: Bad Padding", e);
			}
			return new byte[0];
		}

		public synchronized byte[] decrypt(byte[] encryptedData) {
			try {
				return cipher_decrypt.doFinal(encryptedData);
			} catch (IllegalBlockSizeException e) {
				logger.error("Decryption: Illegal Block Size", e);
			} catch (BadPaddingException e) {
				logger.error("Decryption: Bad Padding", e);
			}
			// Unlike encryt, a failed decryption throws instead of returning an empty array.
			throw new IllegalStateException("Decryption failed");
		}
	}

	public static char[] bytesToChars(byte[] source) {
		char[] chars = new char[source.length];

		for (int i = 0; i < chars.length; i++) {
			// Masking keeps the unsigned value, so byte -1 becomes char 255.
			chars[i] = (char) (source[i] & 0x00FF);
		}

		return chars;
	}

	public static byte[] charsToBytes(char[] source) {
		byte[] bytes = new byte[source.length];
		for (int i = 0; i < bytes.length; i++) {
			// Keeps only the low 8 bits, so char 0x0141 becomes byte 0x41.
			bytes[i] = (byte) source[i];
		}
		return bytes;
	}

	public static String bytesToHexString(byte[] source) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length; i++) {
			short temp = (short) (source[i] & 0x00FF);
			// Pads values below 16 to two digits, so byte 10 gives "0a" and byte -1 gives "ff".
			if (temp < 16) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(temp));
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String source) {
		if (source.length() % 2 == 1) {
			// An odd length gets a leading zero, so "abc" becomes "0abc" and yields bytes 0x0a and
			// 0xbc.
			source = "0" + source;
		}
		byte[] bytes = new byte[source.length() / 2];
		for (int i = 0; i + 2 <= source.length(); i += 2) {
			short temp = Short.valueOf(source.substring(i, i + 2), 16);
			bytes[i / 2] = (byte) temp;
		}
		return bytes;
	}
}
