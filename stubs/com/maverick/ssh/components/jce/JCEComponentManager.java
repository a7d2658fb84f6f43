/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.components.jce.JCEComponentManager),
 * written for this build from its callers in 002_com (com.ericsson.mlcraft.ssh.MlcraftSSHComponentManager
 * extends it).
 */
package com.maverick.ssh.components.jce;

import com.maverick.ssh.SshException;
import com.maverick.ssh.components.ComponentFactory;

/**
 * The registry of algorithm implementations backed by the JCE. A subclass adds its own
 * MACs by overriding initializeHmacFactory.
 */
public class JCEComponentManager {

    private final ComponentFactory hmacs = new ComponentFactory();

    /**
     * Fills the factories.
     *
     * @throws SshException if a registered implementation cannot be used
     */
    protected void init() throws SshException {
        try {
            // Unlike the library, this stub registers no standard MACs, only a subclass's.
            initializeHmacFactory(hmacs);
        } catch (RuntimeException e) {
            throw new SshException("Cannot register the MAC implementations", e);
        }
    }

    /**
     * Registers the MACs; the JCE manager itself adds none beyond what subclasses add.
     */
    protected void initializeHmacFactory(ComponentFactory cf) {
    }
}
