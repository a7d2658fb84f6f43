package no.dravivio.bs.gvp;

import java.io.File;
import java.nio.file.Files;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;

/**
 * The graphical view provider service. Maps are stored in the data source their address names
 * ("map://" maps in the "map" data source, "template://" ones in "template"), which the addresses
 * of the clients read from, and maps named by a file path in that file. Its variable resolvers (VariableResolverFactory)
 * are loaded from the "varresolver" configuration when the service is created.
 */
public class GVProvider extends DefaultMo implements GVProviderMBean {

    public static final Logger log = Logger.getLogger("bs.gvp.GVProvider");

    /** The data source of the maps, and the protocol of their addresses. */
    public static final String MAP_SOURCE = "map";

    private static final String MAP_PREFIX = MAP_SOURCE + "://";

    /**
     * ".map", added to the simple class name to name the default map of an object.
     */
    private static final String MAP_SUFFIX = "." + MAP_SOURCE;

    public void onCreate() {
        // Resolvers are read once, when the service is created, so a change to the configuration
        // takes effect only after the service is recreated.
        VariableResolverFactory.loadConfig();
    }

    /**
     * The name of the map within its data source: the location without its protocol ("map://")
     * and without any query part.
     */
    private static String getMapPath(String location) {
        String path = location;
        int protocol = path.indexOf("://");
        if (protocol != -1) {
            path = path.substring(protocol + 3);
        }
        // The query part is cut only after the protocol is removed, so a '?' can end the path but
        // never the protocol.
        int query = path.indexOf('?');
        if (query != -1) {
            path = path.substring(0, query);
        }
        return path;
    }

    private IDataview getMapView(String source) throws Exception {
        IDataview view = Storage.getInstance().getDataview(source);
        // A missing data source becomes an exception, so callers never see a null view.
        if (view == null) {
            throw new IllegalStateException("No '" + source + "' data source");
        }
        return view;
    }

    /**
     * Stores the map, replacing a map stored under the same name.
     */
    public void saveMap(String location, MapData data) throws MBeanException {
        String path = getMapPath(location);
        int protocol = location.indexOf("://");
        try {
            if (protocol == -1 || location.startsWith("file://")) {
                // a map of a local folder, read back as the map viewers read a file address
                Files.write(new File(path).toPath(), data.getBytes());
            } else if (!getMapView(location.substring(0, protocol)).insert(path, data.getBytes(), true)) {
                // insert is called with replace set to true, so false means the map was not
                // stored, not that a map with that name already existed.
                throw new IllegalStateException("Map not stored");
            }
            log.debug("Map saved : " + path);
        } catch (Exception e) {
            log.error("Could not save map " + location, e);
            // Every failure, file or data source, reaches the caller as an MBeanException after it
            // is logged.
            throw new MBeanException(e, "Could not save map " + location);
        }
    }

    /**
     * The default map of an object is the map named after its class (simple name), e.g.
     * "map://Port.map" for class a.b.Port, when the map data source has such a map; otherwise the
     * default map of the environment ("maps.default").
     */
    public String getDefaultMapId(MOID moid) {
        String classname = moid.getClassname();
        if (classname != null && classname.length() > 0) {
            // For example, "a.b.Port" gives "Port.map". A name without a dot is used whole,
            // because lastIndexOf returns -1 and -1 + 1 is 0.
            String mapName = classname.substring(classname.lastIndexOf('.') + 1) + MAP_SUFFIX;
            try {
                // Any failure here, including a missing "map" data source, is logged at debug
                // level only and falls back to the environment default.
                if (getMapView(MAP_SOURCE).get(mapName) != null) {
                    return MAP_PREFIX + mapName;
                }
            } catch (Exception e) {
                log.debug("No map " + mapName + " for " + moid);
            }
        }
        return Env.getInstance().getString("maps.default");
    }
}
