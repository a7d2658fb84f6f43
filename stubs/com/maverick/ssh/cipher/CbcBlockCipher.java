/*
 * Stand-in for the com.maverick SSH library (com.maverick.ssh.cipher.CbcBlockCipher),
 * written for this build from its callers in 018_dravivio. It is an Apache SSHD cipher
 * (org.apache.sshd.common.cipher.Cipher), so a subclass can be offered to an Apache SSHD
 * server or client; the block transform is handed on to the engine (javax.crypto).
 */
package com.maverick.ssh.cipher;

import org.apache.sshd.common.cipher.Cipher;

import com.maverick.crypto.engines.DESEngine;

/**
 * Cipher block chaining over a block engine, for SSH transport ciphers such as "des-cbc".
 * SSH hands whole blocks to update(), so there is no padding.
 */
public class CbcBlockCipher implements Cipher {

    private final int blockSize;
    private final DESEngine engine;
    private final String algorithm;

    private byte[] cbcV;
    private boolean encrypting;

    /**
     * @param blockSizeBits block size of the engine in bits (64 for DES)
     * @param engine the block engine
     * @param algorithm the SSH name of the cipher
     */
    public CbcBlockCipher(int blockSizeBits, DESEngine engine, String algorithm) {
        if (blockSizeBits / 8 != engine.getBlockSize()) {
            throw new IllegalArgumentException("Block size " + blockSizeBits + " bits does not match the engine");
        }
        this.blockSize = blockSizeBits / 8;
        this.engine = engine;
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getTransformation() {
        return "DES/CBC/NoPadding";
    }

    public int getIVSize() {
        return blockSize;
    }

    public int getAuthenticationTagSize() {
        return 0;
    }

    public int getCipherBlockSize() {
        return blockSize;
    }

    /**
     * @return the number of key bytes taken from the key exchange
     */
    public int getKdfSize() {
        return blockSize;
    }

    /**
     * @return the key size in bits
     */
    public int getKeySize() {
        return blockSize * 8;
    }

    public void init(Mode mode, byte[] key, byte[] iv) throws Exception {
        if (iv == null || iv.length < blockSize) {
            throw new IllegalArgumentException("IV must be at least " + blockSize + " bytes");
        }
        encrypting = (mode == Mode.Encrypt);
        engine.init(encrypting, key);
        cbcV = new byte[blockSize];
        System.arraycopy(iv, 0, cbcV, 0, blockSize);
    }

    /**
     * Transforms len bytes of data in place; len must be a whole number of blocks.
     */
    public void update(byte[] data, int offset, int len) throws Exception {
        if (cbcV == null) {
            throw new IllegalStateException("Cipher not initialised");
        }
        if (len % blockSize != 0) {
            throw new IllegalArgumentException("Data length " + len + " is not a multiple of " + blockSize);
        }
        byte[] block = new byte[blockSize];
        for (int pos = offset; pos < offset + len; pos += blockSize) {
            if (encrypting) {
                for (int i = 0; i < blockSize; i++) {
                    block[i] = (byte) (data[pos + i] ^ cbcV[i]);
                }
                engine.processBlock(block, 0, data, pos);
                System.arraycopy(data, pos, cbcV, 0, blockSize);
            } else {
                byte[] cipherText = new byte[blockSize];
                System.arraycopy(data, pos, cipherText, 0, blockSize);
                engine.processBlock(cipherText, 0, block, 0);
                for (int i = 0; i < blockSize; i++) {
                    data[pos + i] = (byte) (block[i] ^ cbcV[i]);
                }
                cbcV = cipherText;
            }
        }
    }

    /**
     * CBC has no additional authenticated data.
     */
    public void updateAAD(byte[] data, int offset, int length) throws Exception {
        throw new UnsupportedOperationException(algorithm + " does not support AAD");
    }
}
