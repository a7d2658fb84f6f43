/*
 * Stand-in for the SSHTools profile library (com.sshtools.profile.ResourceProfile),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.profile;

import java.util.Properties;

/**
 * A named resource to connect to, with the settings of the applications that use it
 * (e.g. "terminal.bufferSize" for a terminal).
 */
public class ResourceProfile {

    private final String name;
    private final Properties applicationProperties = new Properties();

    public ResourceProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the setting, or defaultValue where it is not set
     */
    public String getApplicationProperty(String key, String defaultValue) {
        return applicationProperties.getProperty(key, defaultValue);
    }

    public void setApplicationProperty(String key, String value) {
        applicationProperties.setProperty(key, value);
    }
}
