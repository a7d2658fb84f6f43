/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.LicenseManager),
 * written for this build from its callers in 002_com. The stand-in needs no licence:
 * it keeps the text it is handed and grants nothing from it.
 */
package com.maverick.ssh;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the licence texts the program hands in.
 */
public final class LicenseManager {

    private static final List<String> LICENSES = new ArrayList<String>();

    private LicenseManager() {
    }

    /**
     * Keeps the licence text; it unlocks nothing.
     */
    public static synchronized void addLicense(String license) {
        LICENSES.add(license);
    }
}
