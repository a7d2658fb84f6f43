/*
 * Extends the JCE component manager so that its HMAC factory also offers hmac-sha2-256 and
 * hmac-sha2-512, registered before the parent class adds its own HMAC algorithms.
 */
package com.ericsson.mlcraft.ssh;

import com.maverick.ssh.SshException;
import com.maverick.ssh.components.ComponentFactory;
import com.maverick.ssh.components.jce.HmacSha256;
import com.maverick.ssh.components.jce.HmacSha512;
import com.maverick.ssh.components.jce.JCEComponentManager;

import no.dravivio.common.Logger;

public class MlcraftSSHComponentManager extends JCEComponentManager {
    public MlcraftSSHComponentManager() {
        try {
            super.init();
        }
        catch (SshException e) {
            // An init failure is only logged, not thrown, so construction still returns an object.
            Logger.getLogger().error("SSH Component Manager initialize failed");
        }
    }

    protected void initializeHmacFactory(ComponentFactory cf) {

        cf.add("hmac-sha2-256", HmacSha256.class);

        cf.add("hmac-sha2-512", HmacSha512.class);

        super.initializeHmacFactory(cf);

    }

}
