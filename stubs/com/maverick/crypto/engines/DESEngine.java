/*
 * Stand-in for the com.maverick SSH library (com.maverick.crypto.engines.DESEngine),
 * written for this build from its callers in 018_dravivio; the DES block transform is
 * handed on to javax.crypto ("DES/ECB/NoPadding").
 */
package com.maverick.crypto.engines;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The DES block engine: encrypts or decrypts one 8 byte block at a time. Chaining (CBC) is
 * done by the cipher that uses the engine.
 */
public class DESEngine {

    private static final int BLOCK_SIZE = 8;

    private Cipher cipher;

    /**
     * @return the block size in bytes (8)
     */
    public int getBlockSize() {
        return BLOCK_SIZE;
    }

    /**
     * Sets the engine up for one direction with a key.
     *
     * @param forEncryption true to encrypt, false to decrypt
     * @param key the key; its first 8 bytes are used
     * @throws GeneralSecurityException when the JCE has no DES or refuses the key
     */
    public void init(boolean forEncryption, byte[] key) throws GeneralSecurityException {
        if (key == null || key.length < BLOCK_SIZE) {
            throw new IllegalArgumentException("DES needs an 8 byte key");
        }
        Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
        c.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
               new SecretKeySpec(key, 0, BLOCK_SIZE, "DES"));
        cipher = c;
    }

    /**
     * Transforms one block from in[inOff..inOff+7] into out[outOff..outOff+7].
     *
     * @return the number of bytes written (8)
     */
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws GeneralSecurityException {
        if (cipher == null) {
            throw new IllegalStateException("DES engine not initialised");
        }
        return cipher.doFinal(in, inOff, BLOCK_SIZE, out, outOff);
    }
}
