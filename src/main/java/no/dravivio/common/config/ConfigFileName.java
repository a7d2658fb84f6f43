package no.dravivio.common.config;

import java.io.File;
import java.util.Arrays;

import no.dravivio.common.Globals;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.msg.EnvironmentException;

/**
 * A utility class for resolving configuration file names
 */
public class ConfigFileName {

    /**
     * A file name prefix based on the current profile's name.
     * If the prefix is not empty, then it ends with a dot.
     */
    public static final String prefix = ApplicationRunner.getCurrentProfile().getName() + '.';

    /**
     * Returns a name for a configuration file that is to be read
     */
    public static String getConfigReadPath(final String fileName) throws EnvironmentException {
        // Lookup order: profile-prefixed file in the user data dir, then profile-prefixed in
        // configRoot, then the unprefixed name in configRoot; the first existing one wins.
        File[] configCandidates = {
                new File(Globals.getUserDataDir(), prefix + fileName),
                new File(Globals.configRoot + prefix + fileName),
                new File(Globals.configRoot + fileName)
        };

        for (File configFile : configCandidates) {
            if (configFile.exists()) {
                return configFile.getPath();
            }
        }

        // The message lists every candidate path tried, in search order.
        throw new EnvironmentException(String.format("Cannot find any of config files: %s%n",
                Arrays.toString(configCandidates)));
    }

    /**
     * Returns a name for a configuration file that is to be written
     */
    public static String getConfigWritePath(final String fileName) {
        // Writes always go to the profile-prefixed file in the user data dir, so a later read
        // picks it up first.
        File configFile = new File(Globals.getUserDataDir(), prefix + fileName);
        return configFile.getPath();
    }

}
