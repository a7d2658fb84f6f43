package no.dravivio.common.build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;

/**
 * Represents information about a deploy unit (App standalone or library)
 */
public class Release extends ReleaseInfo {
    /**
     * Release state is static: one shared instance and one current application for the whole
     * process.
     */
    private static Logger log = Logger.getLogger();

    private static String application = null;
    private static Release instance = null;

    private Release() {
    }

    /**
     * Singleton access to the release information hash table
     */
    public static Release getInstance() {
        // Not synchronized; concurrent first calls may create separate instances.
        if (instance == null) {
            instance = new Release();
        }

        return instance;
    }

    /**
     * Only the first caller to create the instance loads a file; later calls with another name
     * only switch the current application, so that name has no release data.
     */
    public static Release getInstance(String appname) {
        if (instance == null) {
            instance = new Release();

            // Create a property instance
            Properties properties = new Properties();

            try {
                // Expects configRoot/<appname>.release.properties, for example
                // "app.release.properties" for appname "app".
                File f = new File(Globals.configRoot, appname + ".release.properties");

                InputStream is = ResourceRepository.getInstance().getResourceInputStream(f);

                // Resolve properties
                if (is != null) {
                    properties.load(is);

                    String supportedJavaVersion = properties.getProperty("supportedJavaVersion", "Unknown version");
                    String supportedHighJavaVersion = properties.getProperty("supportedHighJavaVersion", "Unknown version");
                    String productName = properties.getProperty("productName", "Unknown productName");
                    String productNumber = properties.getProperty("productNumber", "Unkown productNumber");
                    String release = properties.getProperty("release", "Unknown release");
                    String ics = properties.getProperty("ics", "Unknown ics");
                    String baseics = properties.getProperty("baseics", "Unknown subics");
                    // Each missing key gets its own "Unknown ..." text, so the getters below
                    // return that text rather than an empty string.
                    instance.addApplication(appname, productName, release, ics, baseics, productNumber, supportedJavaVersion, supportedHighJavaVersion);

                    // Every key in the file, including the ones above, also becomes readable
                    // through getProp.
                    instance.addProperties(properties);
                } else {
                    log.warn("Not able to find release.properties for '" + appname + "'");
                }
            } catch (FileNotFoundException e) {
                log.error("Problem resolving release information", e);
            } catch (IOException e) {
                log.error("Problem resolving release information", e);
            }
        }

        // Runs on every call, so the current application is whatever name was passed last.
        instance.setApplication(appname);

        return instance;
    }

    /**
     * Method sets the current application
     * @param applic the application
     */
    public void setApplication(String applic) {

        // Written to a static field, so the current application is shared by all callers.
        application = applic;


        String release = getRelease(application);

        // A null release means the name has no entry; this is logged, but the name stays current.
        if (release == null) {
            log.error("Application:" + application + " not defined in Release");
        }
    }

    /**
     * get the current application
     * @return the application
     */
    public String getApplication() {
        return application;
    }

    /**
     * Method gets the version of the java runtime environment,
     * that is supported by current application
     * @return JRE version, for example "1.3.1_03"
     */
    public static String getSupportedJavaVersion() {
        // The static getters return "" when there is no instance or no entry for the current
        // application.
        String retval = null;

        if (instance != null) {
            retval = instance.getSupportedJavaVersion(application);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * Method gets the highest version of the java runtime environment,
     * that is supported by current application
     * @return JRE version, for example "1.3.1_09"
     */
    public static String getSupportedHighJavaVersion() {
        String retval = null;

        if (instance != null) {
            retval = instance.getSupportedHighJavaVersion(application);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * Method gets the name of the product
     * @return the product name
     */
    public static String getProductName() {
        String retval = null;

        if (instance != null) {
            retval = instance.getProductName(application);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * get the product number for application
     * @return the product number
     */
    public static String getProductNumber() {
        String retval = null;

        if (instance != null) {
            retval = instance.getProductNumber(application);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * get the release
     * @return the release
     */
    public static String getRelease() {
        String retval = null;

        if (instance != null) {
            retval = instance.getRelease(application);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * get the ics
     * @return the ics
     */
    public static String getIcs() {
        String retval = null;

        if (instance != null) {
            retval = instance.getIcs(application);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * get the baseics
     * @return the baseics
     */
    public static String getBaseIcs() {
        String retval = null;

        if (instance != null) {
            retval = instance.getBaseIcs(application);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * Reads the flat property map, which is independent of the current application.
     */
    public static String getProp(String propName) {
        String retval = null;

        if (instance != null) {
            retval = instance.get(propName);
        }

        return (retval == null) ? "" : retval;
    }

    /**
     * Writes to the shared instance, not to this object.
     */
    public void setProp(String propName, String propValue) {
        if (instance != null) {
            instance.set(propName, propValue);
        }
    }
}
