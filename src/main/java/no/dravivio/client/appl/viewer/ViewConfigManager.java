package no.dravivio.client.appl.viewer;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * The views of the managed objects: the addresses an object can be shown with, and the one the
 * user prefers.
 * <p>
 * The views of a class are listed in its repository object (the "RepositoryObject" resource of
 * the class and network element type) under "views"; the first is the default. The view the user
 * picks from the views menu becomes the preferred view of the class; the preferred views are kept
 * in the user's file Views.xml in the configuration folder.
 */
public class ViewConfigManager {
    private static final String FILE = Client.configRoot + "Views.xml";
    private static final String PREFERRED = "preferred";

    private static Logger log = Logger.getLogger(ViewConfigManager.class);

    private static ViewConfigManager instance;

    private Env config = new Env();

    private ViewConfigManager() {
        // The user's file is read once, when the instance is first made.
        config.loadLocalOrDefault(FILE);
    }

    /**
     * Synchronized, so only one instance is ever made.
     */
    public static synchronized ViewConfigManager getInstance() {
        if (instance == null) {
            instance = new ViewConfigManager();
        }
        return instance;
    }

    /**
     * @param moid a managed object
     * @return the views the object can be shown with, or null if it has none
     */
    public Address[] getViews(MOID moid) {
        if (moid == null || moid.getClassname() == null) {
            return null;
        }
        List<Address> list = new ArrayList<Address>();
        try {
            String neType = MgtUtil.getInstance().getNeType(moid);
            // Views are looked up per class and network element type; a failure is logged and the
            // views read before it are still returned.
            Env env = (Env) ResourceService.getInstance().getResource("RepositoryObject", moid.getClassname(), neType);
            List<Object> views = env != null ? env.getList("views") : null;
            if (views != null) {
                for (int i = 0; i < views.size(); i++) {
                    list.add(new Address(views.get(i).toString()));
                }
            }
        } catch (Exception e) {
            log.warn("Unable to read the views of " + moid, e);
        }
        // An empty list comes back as null, never as an empty array, which getPreferredView relies
        // on when it takes views[0].
        return list.size() > 0 ? list.toArray(new Address[list.size()]) : null;
    }

    /**
     * @param moid a managed object
     * @return the view the user picked for the class of the object or, if none, its default
     *         view; null if it has no views
     */
    public synchronized Address getPreferredView(MOID moid) {
        if (moid == null || moid.getClassname() == null) {
            return null;
        }
        Env preferred = config.getEnv(PREFERRED);
        // Preferred views are keyed by class name only, so one choice applies to the class on
        // every network element type.
        String address = preferred != null ? preferred.getString(moid.getClassname()) : null;
        if (address != null) {
            // A stored choice is returned even when the class no longer lists that view.
            return new Address(address);
        }
        Address[] views = getViews(moid);
        return views != null ? views[0] : null;
    }

    /**
     * Makes the view the preferred view of the class of the object.
     *
     * @param moid    a managed object
     * @param address the view
     */
    public synchronized void setPreferredView(MOID moid, Address address) {
        if (moid == null || moid.getClassname() == null || address == null) {
            return;
        }
        Env preferred = config.getEnv(PREFERRED);
        if (preferred == null) {
            preferred = new Env();
            config.set(PREFERRED, preferred);
        }
        // Kept in memory only; written to the file when save is called.
        preferred.set(moid.getClassname(), address.toString());
    }

    /**
     * Writes the preferred views to the user's file.
     */
    public synchronized void save() {
        // Writes the whole configuration, all preferred views at once.
        config.saveLocal(FILE);
    }
}
