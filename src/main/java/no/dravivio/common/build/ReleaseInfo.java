package no.dravivio.common.build;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Represents information about a deploy unit (App standalone or library)
 */
public class ReleaseInfo {
    /**
     * Per-application records keyed by application name, plus a flat map of all loaded properties.
     */
    private Map<String, Info> map = new HashMap<>();
    private Map<String, String> propMap = new HashMap<>();

    /**
     * get the collection of applications available
     * @return collection of application names
     */
    public Collection<String> getApplications() {
        // Returns the live key set, so it reflects later additions and removals in the map.
        return map.keySet();
    }

    /**
     * Method gets the version of the java runtime environment,
     * that is supported by current application
     * @param application for which details we are looking for
     * @return JRE version, for example "1.3.1_03"
     */
    public String getSupportedJavaVersion(String application) {
        Info info = map.get(application);
        if (info != null) {
            return info.supportedJavaVersion;
        }

        return null;
    }

    /**
     * Method gets the highest version of the java runtime environment,
     * that is supported by current application
     * @param application for which details we are looking for
     * @return JRE version, for example "1.3.1_09"
     */
    public String getSupportedHighJavaVersion(String application) {
        Info info = map.get(application);
        if (info != null) {
            return info.supportedHighJavaVersion;
        }

        return null;
    }

    /**
     * get the release
     * @param application for which details we are looking for
     * @return the release
     */
    public String getRelease(String application) {
        Info info = map.get(application);
        if (info != null) {
            return info.release;
        }

        return null;
    }

    /**
     * get the ics
     * @param application for which details we are looking for
     * @return the ics
     */
    public String getIcs(String application) {
        Info info = map.get(application);
        if (info != null) {
            return info.ics;
        }

        return null;
    }

    /**
     * get the baseics
     * @param application for which details we are looking for
     * @return the baseics
     */
    public String getBaseIcs(String application) {
        Info info = map.get(application);
        if (info != null) {
            return info.baseics;
        }

        return null;
    }

    /**
     * Method gets the name of the product
     * @param application for which details we are looking for
     * @return the product name
     */
    public String getProductName(String application) {
        Info info = map.get(application);
        if (info != null) {
            return info.productName;
        }

        return null;
    }

    /**
     * get a property
     * @return the property value
     */
    public String get(String propName) {
        return propMap.get(propName);
    }

    /**
     * Returns the previous value, or null if the key was new.
     */
    public String set(String propName, String propValue) {
        return propMap.put(propName, propValue);
    }


    /**
     * Method sets the name of the product
     * @param application which details changes
     * @param productName the product name
     */
    public void setProductName(String application, String productName) {
        // Unknown applications and null values are ignored, so the setter never creates an entry.
        Info info = map.get(application);
        if (info != null) {
            if (productName != null) {
                info.productName = productName;
            }
        }
    }

    /**
     * get the product number for application
     * @param application for which details we are looking for
     * @return the product number
     */
    public String getProductNumber(String application) {
        Info info = map.get(application);
        if (info != null) {
            return info.productNumber;
        }

        return null;
    }

    /**
     * Method sets the product number of the product
     * @param application which details changes
     * @param productNumber the product number
     */
    public void setProductNumber(String application, String productNumber) {
        Info info = map.get(application);
        if (info != null) {
            if (productNumber != null) {
                info.productNumber = productNumber;
            }
        }
    }

    /**
     * Method sets the information about the product
     * @param application which details changes
     * @param productName the product name
     * @param release the release
     * @param ics the ics
     * @param baseics the baseics
     * @param productNumber the product number
     */
    public void addApplication(String application, String productName, String release, String ics, String baseics, String productNumber) {
        // This overload leaves both Java version fields null.
        Info info = new Info();
        info.productName = productName;
        info.productNumber = productNumber;
        info.release = release;
        info.ics = ics;
        info.baseics = baseics;

        // Replaces any earlier record for the same application.
        map.put(application, info);
    }

    /**
     * Method sets the information about the product
     * @param application which details changes
     * @param productName the product name
     * @param release the release
     * @param ics the ics
     * @param baseics the baseics
     * @param productNumber the product number
     * @param supportedJavaVersion for example 1.3.1_03
     * @param supportedHighJavaVersion for example 1.3.1_09
     */
    public void addApplication(String application, String productName, String release, String ics, String baseics, String productNumber, String supportedJavaVersion, String supportedHighJavaVersion) {
        Info info = new Info();
        info.productName = productName;
        info.productNumber = productNumber;
        info.release = release;
        info.ics = ics;
        info.baseics = baseics;
        info.supportedJavaVersion = supportedJavaVersion;
        info.supportedHighJavaVersion = supportedHighJavaVersion;

        map.put(application, info);
    }

    /**
     * Method sets all the information about the product(s)
     * @param properties product related information
     */
    public void addProperties(Properties properties) {
        // Properties entries are cast to String; a non-String key or value set through the
        // Hashtable API would throw ClassCastException.
        Iterator iter = properties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            propMap.put((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Information for release
     */
    static class Info {
        String productNumber;
        String productName;
        String release;
        String ics;
        String baseics;
        String supportedJavaVersion;
        String supportedHighJavaVersion;
    }
}
