/*
 * Resolves the program's directories: the user's home, a per-user data folder named from the
 * current profile and product id, a product storage folder with optional subfolders, and a log
 * folder named after release and build properties. Requested folders are created when missing. The
 * product id used for logging is cached in the static productId field, which getUserLogDir also
 * rewrites with a leading dot.
 */
package no.dravivio.common;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.build.BuildIdWrapper;
import no.dravivio.common.build.Release;
import no.dravivio.common.msg.EnvironmentException;

public class Globals {

    private static final String PRODUCT_STORAGE_DIR_PROPERTY = "product.storage.dir";
    private static final String PRODUCT_USERDATA_DIR_PROPERTY = "product.userdata.dir";
    public static final String PRODUCT_USERLOG_DIR_PROPERTY = "product.userlog.dir";
    public static final String PRODUCT_ID_PROPERTY = "%PRODUCT_ID%";
    /**
     * Used when the profile names no user data folder; the placeholder is swapped for the product
     * id.
     */
    public static final String DEFAULT_USER_DATA_DIR = "." + PRODUCT_ID_PROPERTY;
    private static String productId;
    private static Logger log = Logger.getLogger();

    public static File getUserDataDir() {
        File homeDirectory = getHomeDir();
        String productId = ApplicationRunner.getProductId();

        ServiceProfile currentProfile = ApplicationRunner.getCurrentProfile();
        String userDataDir = currentProfile.getProperty(PRODUCT_USERDATA_DIR_PROPERTY, DEFAULT_USER_DATA_DIR);
        // With the default and product id abc the folder is home/.abc; a null or empty id leaves
        // %PRODUCT_ID% in the name as written.
        if (!emptyProdId(productId)) {
            userDataDir = userDataDir.replace(Globals.PRODUCT_ID_PROPERTY, productId);
        }
        File homeAppDir = new File(homeDirectory, userDataDir);

        if (!homeAppDir.exists()) {
            // mkdirs also creates any missing parent folders.
            homeAppDir.mkdirs();
        }
        return homeAppDir;
    }

    public static File getProductStorageDir() {
        File homeDir = getHomeDir();

        String app = Release.getInstance().getApplication();
        ServiceProfile currentProfile = ApplicationRunner.getCurrentProfile();
        if (currentProfile != null) {
            // A profile property overrides the application name from the release; without a
            // profile the release name is used.
            app = currentProfile.getProperty(PRODUCT_STORAGE_DIR_PROPERTY, app);
        }

        if (app == null) {
            throw new EnvironmentException("Unable to find product storage directory. ");
        }

        File prodDataRoot = new File(homeDir, app);
        // A failure to create the folder is only logged; the path is returned either way.
        if (!prodDataRoot.exists() && !prodDataRoot.mkdirs()) {
            log.warn("Failed creating product storage directory " + prodDataRoot.getPath());
        }

        return prodDataRoot;
    }

    public static File getProductStorageDir(String category) {
        File prodDataRoot = getProductStorageDir();
        File categoryDir = new File(prodDataRoot, category);

        if (!categoryDir.exists() && !categoryDir.mkdirs()) {
            log.warn("Failed creating product storage directory " + categoryDir);
        }

        return categoryDir;
    }

    public static File getHomeDir() {
        String userHomePath = System.getProperty("user.home");
        File homeDir = new File(userHomePath);
        return homeDir;
    }

    public static File getUserLogDir(String appname) {

        // Cached after the first successful lookup; if getProductID throws, productId stays null,
        // the ../log fallback is used and the next call tries again. appname matters only until a
        // value is cached.
        if (productId == null) {
            try {
                productId = getProductID(appname);
            } catch (Exception e) {
                System.err.println("user data log directory created failed " + e);
            }
        }

        File logDir = null;
        if (!emptyProdId(productId)) {
            // The leading dot is written back into the cached field, so later calls find it
            // already there and add no second one.
            if (!productId.startsWith(".")) {
                productId = "." + productId;
            }
            File homeDir = getHomeDir();
            File homeAppDir = new File(homeDir, productId);
            if (!homeAppDir.exists()) {
                homeAppDir.mkdir();
            }

            logDir = new File(homeAppDir, "log");
            if (!logDir.exists()) {
                logDir.mkdir();
            }
        } else {
            // Without a product id, logs go to ../log, resolved against the working directory.
            logDir = new File(new File("../"), "log");
            if (!logDir.exists()) {
                logDir.mkdir();
            }
        }

        return logDir;
    }

    private static String getProductID(String _appname) throws Exception {
        String productName = "", release = "", ics = "", versionLabel = "";
        Properties properties = new Properties();
        File f = new File(configRoot, _appname + ".release.properties");
        InputStream is = ResourceRepository.getInstance().getResourceInputStream(f);
        // When no stream comes back, the Unknown defaults below apply.
        if (is != null) {
            properties.load(is);
        }
        productName = properties.getProperty("productName", "Unknown productName");
        release = properties.getProperty("release", "Unknown release");
        ics = properties.getProperty("ics", "Unknown ics");

        is = ClassLoader.getSystemClassLoader().getResourceAsStream("app.build.properties");
        if (null == is) {
            is = BuildIdWrapper.class.getClassLoader().getResourceAsStream("app.build.properties");
        }
        if (null == is) {
            is = ResourceRepository.getInstance().getResourceInputStream("app.build.properties");
        }
        if (is != null) {
            properties.load(is);
        }
        versionLabel = properties.getProperty("version.label", "");

        StringBuilder sb = new StringBuilder();
        sb.append(productName);
        if (!"".equals(release)) {
            sb.append("-").append(release);
        }
        // A version label, unless empty or the text null, takes the place of ics.
        if (versionLabel != null && !"".equals(versionLabel) && !"null".equals(versionLabel)) {
            sb.append("-").append(versionLabel);
        } else if (!"".equals(ics)) {
            sb.append("-").append(ics);
        }

        // Spaces are removed and slashes become underscores so the id forms one folder name:
        // productName My App, release 2.1 and label b/7 give MyApp-2.1-b_7.
        String prodId = sb.toString();
        prodId = prodId.replace(" ", "");
        prodId = prodId.replace("/", "_");
        prodId = prodId.replace("\\", "_");
        return prodId;
    }

    /**
     * Only null and the empty string count as empty; whitespace does not.
     */
    private static boolean emptyProdId(String _prodId) {
        if (_prodId == null || "".equals(_prodId)) {
            return true;
        }
        return false;
    }
    /**
     * The root directory for this server.
     */
    public static final String resourceRoot = new File("../res/").getAbsolutePath() + "/";

    /**
     * The config root directory where all the config files are placed.
     */
    public static final String configRoot = new File("../res/config/").getAbsolutePath() + "/";

    /**
     * Default properties file for logging property.<br>
     * Default value is: CONFIG_ROOT/logging.properties.
     */
    public static final String defaultLoggingPropsFile = new File("../res/config/logging.properties").getAbsolutePath();

    /**
     * Configuration file for the services.<br>
     * Default value is: CONFIG_ROOT/services.xml.
     */
    public static final String defaultServicesFile = new File("../res/config/services.xml").getAbsolutePath();
}
