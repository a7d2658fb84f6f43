/*
 * Wraps a DES engine in CBC mode as an SSH cipher named "des-cbc".
 */
package no.dravivio.ssh.common;

import com.maverick.crypto.engines.DESEngine;
import com.maverick.ssh.cipher.CbcBlockCipher;

public class Ssh2DesCbc extends CbcBlockCipher {
	public static final String DES_CBC = "des-cbc";
    static String V;

    public Ssh2DesCbc() {
        super(64, new DESEngine(), DES_CBC);
    }

    /**
     * Returns the same constant given to the superclass constructor, so both report one name.
     */
    public String getAlgorithm() {
        return DES_CBC;
    }
}
