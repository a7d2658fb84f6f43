package com.ericsson.mlcraft.im.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import no.dravivio.common.Logger;

/**
 * Derives SNMP user keys from passwords, localized to an engine id, and builds the key change
 * value that moves a user from an old key to a new one.
 */
public class SnmpAuthentication {
    private static Logger logger = Logger.getLogger();

    private static char[] chars = "0123456789abcdef".toCharArray(); //$NON-NLS-1$

    private String keyChangeDigestAlgorithm = "md5"; //$NON-NLS-1$

    /**
     * Constructor
     */
    public SnmpAuthentication() {

    }

    /**
     * Constructor
     * 
     * @param keyChangeDigestAlgorithm digest algorithm used for key localization and key change
     */
    public SnmpAuthentication(String keyChangeDigestAlgorithm) {
        try {
            // Probes the algorithm once so that a bad name fails here with
            // IllegalArgumentException rather than later in getDigestObject.
            MessageDigest.getInstance(keyChangeDigestAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Digest " + keyChangeDigestAlgorithm + " not supported by JVM."); //$NON-NLS-1$ //$NON-NLS-2$
        }

        this.keyChangeDigestAlgorithm = keyChangeDigestAlgorithm;
    }

    protected MessageDigest getDigestObject() {
        try {
            return MessageDigest.getInstance(keyChangeDigestAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            // This should not happen as we test the algorithm on construction
            return null;
        }
    }

    /**
     * @param oldPassword old password
     * @param newPassword new password
     * @param snmpEngineId SNMP engine id
     * @return key change value
     */
    public byte[] getKeyChange(String oldPassword, String newPassword, byte[] snmpEngineId) {
        return getKeyChange(oldPassword, newPassword, snmpEngineId, null);
    }

    /**
     * @param oldPassword old password
     * @param newPassword new password
     * @param snmpEngineId SNMP engine id
     * @param random random bytes used for salting
     * @return key change value
     */
    protected byte[] getKeyChange(String oldPassword, String newPassword, byte[] snmpEngineId, byte[] random) {
        byte[] oldKey = passwordToKey(oldPassword, snmpEngineId);
        byte[] newKey = passwordToKey(newPassword, snmpEngineId);

        // Generate random salt if none is provided
        if (random == null) {
            random = new byte[oldKey.length];
            new Random(System.currentTimeMillis()).nextBytes(random);
        }

        MessageDigest messageDigest = getDigestObject();

        if (logger.isDebugEnabled()) {
            logger.debug("random: " + toHexString(random)); //$NON-NLS-1$
        }

        messageDigest.update(oldKey);
        messageDigest.update(random);
        byte[] digest = messageDigest.digest();

        // Layout is random followed by newKey XOR digest(oldKey + random). With md5 both keys are
        // 16 bytes, so the result is 32 bytes and bytes 16..31 are masked.
        byte[] keyChange = new byte[random.length + newKey.length];

        for (int i = 0; i < random.length; i++) {
            keyChange[i] = random[i];
        }

        for (int i = random.length; i < random.length + newKey.length; i++) {
            keyChange[i] = newKey[i - random.length];
        }

        for (int j = oldKey.length; j < keyChange.length; j++) {
            keyChange[j] ^= digest[j - oldKey.length];
        }

        if (logger.isDebugEnabled()) {
            logger.debug("keyChange:" + toHexString(keyChange)); //$NON-NLS-1$
        }

        return keyChange;
    }

    /**
     * @param password user password
     * @param snmpEngineId SNMP engine id
     * @return localized digest of provided password
     */
    public byte[] passwordToKey(String password, byte[] snmpEngineId) {
        MessageDigest digest = getDigestObject();
        // Uses the platform default charset, so non-ASCII passwords can give different keys on
        // different JVMs.
        byte input[] = password.getBytes();

        byte passwordBuffer[] = new byte[64];
        int passwordIndex = 0;
        int count = 0;

        // Use while loop until we've done 1 Megabyte
        while (count < 1048576) {
            for (int i = 0; i < 64; i++) {
                // Take the next octet of the password, wrapping
                // to the beginning of the password as necessary.
                passwordBuffer[i] = input[passwordIndex++ % input.length];
            }
            digest.update(passwordBuffer);
            count += 64;
        }

        byte result[] = digest.digest();

        // Localize password with snmpEngineId
        digest.reset();
        digest.update(result);
        digest.update(snmpEngineId);
        digest.update(result);
        result = digest.digest();

        return result;
    }

    /**
     * Convert byte array to string represented in hex form
     * 
     * @param b byte array
     * @return hex string representation
     */
    public String toHexString(byte[] b) {
        StringBuffer str = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            int z = b[i] & 0xff;
            str.append(chars[z >> 4]);
            str.append(chars[z & 0x0f]);
        }
        return str.toString();
    }

}
