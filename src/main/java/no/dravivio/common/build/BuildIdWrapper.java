package no.dravivio.common.build;

import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;

/**
 * Reads build metadata from app.build.properties once and serves each key with a fixed default
 * when it is missing.
 */
public class BuildIdWrapper {

    private static Properties prop = null;
    private static Logger log = Logger.getLogger();

    /**
     * Loads lazily without synchronization, so two first callers may each load the file; the last
     * assignment wins.
     */
    private static Properties getProperties() {
        if (prop == null) {
            try {
                Properties p = new Properties();

                // Load properties as a stream
                InputStream is = getInputStream();

                // Resolve
                p.load(is);

                prop = p;
            } catch (Throwable e) {
                log.debug("Unable to load app.build.properties: " + e);
                // On any load failure, including a null stream, a fallback set with Baseline
                // "(DEV)" and the current time as Date is cached, so the file is not looked for
                // again.
                prop = new Properties();
                prop.put("Baseline", "(DEV)");
                prop.put("Date", new Date().toString());
            }
        }

        return prop;
    }

    /**
     * Tries the system class loader, then this class's loader, then the resource repository;
     * returns null if none finds the file.
     */
    private static InputStream getInputStream() {
        InputStream is = null;

    	// Access properties from classloaded resource
        is = ClassLoader.getSystemClassLoader().getResourceAsStream("app.build.properties");

    	if (null == is) {
    	    is = BuildIdWrapper.class.getClassLoader().getResourceAsStream("app.build.properties");
    	}

        // Fallback - ordinary resource
    	if (null == is) {
    	    is = ResourceRepository.getInstance().getResourceInputStream("app.build.properties");
    	}

        return is;
    }

    /**
     * Get the build id
     * @return the build id
     */
    public static String getBuildId() {
        return getProperties().getProperty("BuildId", "Unknown Build Id");
    }

    /**
     * Get the version label
     * @return the version label (empty if not set)
     */
    public static String getVersionLabel() {
        return getProperties().getProperty("version.label", "");
    }

    /**
     * Get the build date
     * @return the build date
     */
    public static String getBuildDate() {
        return getProperties().getProperty("Date", "Unknown Build Date");
    }

    /**
     * Get the build description
     * @return the build description/BASELINE
     */
    public static String getBuildDesc() {
        return getProperties().getProperty("Baseline", "Unknown Baseline");
    }

    /**
     * Get the serial number (read from resourcefile config/serialno)
     * @return the serial number
     */
    public static String getSerialNo() {
        return SerialNoReader.readSerialNo();
    }

}
