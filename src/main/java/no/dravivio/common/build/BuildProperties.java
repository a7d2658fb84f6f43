package no.dravivio.common.build;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import no.dravivio.common.Logger;

/**
 * Holds build.properties from the system class path as a process-wide singleton.
 */
public class BuildProperties {

    private static final String BUILD_PROPERTIES = "build.properties";
    private static Properties properties = null;

    // Logger
    private static Logger log = Logger.getLogger();

    private BuildProperties() {
    }

    /**
     * Singleton access
     * Loads the build properties
     *
     * @return the build properties
     */
    public static synchronized Properties getInstance() {
    	// When the resource is missing, properties stays null, so every later call looks again and
    	// returns null.
    	if (properties == null) {
            // Attempt to load resource
            InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(BUILD_PROPERTIES);

            // check not null (null if not found...)
            if (is != null) {
                try {
                    // Assigned before load, so a failed load leaves a partly filled, non-null set
                    // that is kept for all later calls.
                    properties = new Properties();
                    properties.load(is);

                } catch (IOException e) {
                    log.error("Failed to load properties", e);
                }
            }
        }
        return properties;
    }
}
