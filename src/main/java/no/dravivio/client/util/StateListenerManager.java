/*
 * Loads state listener definitions from every ".statelisteners.xml" file under the client
 * configuration root into one singleton list, then finds and runs those listeners for a given
 * managed object. The constructor turns each "listeners" entry into one listener per target MOID.
 * refresh and lazyRefresh match listeners by class, object id and resource id through
 * findMatchingListeners, then call them in order and flag the first call. cleanUp is passed on to
 * every listener.
 */
package no.dravivio.client.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ClientUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;

/**
 * Utility class, holding and maintaining StateListeners.
 */
public class StateListenerManager implements ICleanUp {

    private static StateListenerManager instance;
    private static Logger log = Logger.getLogger(StateListenerManager.class);
    /**
     * Filled only in the constructor and kept in file and entry order, which is the order refresh
     * calls them in.
     */
    private ArrayList<GUIMOIDStateListener> listeners = new ArrayList<GUIMOIDStateListener>();
    private static final String file_extension = ".statelisteners.xml";
    
    
   
    private StateListenerManager() {
        // Only keyed by MOID and type to warn about duplicates; duplicate listeners are still
        // added.
        Map<String, String> checkMap = new HashMap<String, String>();
        File[] allfiles = ResourceRepository.getInstance().listFiles(new File(ClientUtil.configRoot), new StateListenersFileFilter(), true);
        for (int f = 0 ; f < allfiles.length ; f++) {
            File cFile = allfiles[f];
            if (ResourceRepository.getInstance().exists(cFile)) {
                Env config = new Env(cFile.getPath(), false);
                ArrayList<Env> list = config.getEnvList("listeners");
                if (list != null) {
                    Iterator<Env> i = list.iterator();
                    while (i.hasNext()) {
                        // A missing or unknown type name keeps 10, the index of "label" in the
                        // table below.
                        int type = 10;
                        Env lcfg = i.next();
                        String typeStr = lcfg.getString("type");
                        if (typeStr != null) {
                            // The position of the matched name becomes the type, so "bottom_right"
                            // gives 3 and "icon" gives 11. The null slots 6 to 9 can never match,
                            // since equals with null is false.
                            String[] types = new String[] { "top_left", "top_right", "bottom_left", "bottom_right", "bottom", "center", null, null, null, null, "label", "icon"};
                            for (int j = 0 ; j < types.length ; j++) {
                                if (typeStr.equals(types[j])) {
                                    type = j;
                                    break;
                                }
                            }
                        }
                        String att = lcfg.getString("attribute");
                        String labelLayout = lcfg.getString("label");
                        boolean ref = lcfg.getBoolean("refresh", true);
                        // When a "moids" list is present it takes over from the single
                        // moid.class/oid/rid keys, and one listener is made per listed MOID, all
                        // sharing the same settings.
                        List<Env> multiMoids = lcfg.getEnvList("moids");


                        String cls = lcfg.getString("moid.class");
                        String oid = lcfg.getString("moid.oid");
                        String ridStr = lcfg.getString("moid.rid");
                        Env mapping = lcfg.getEnv("mapping");
                        Env tooltip = lcfg.getEnv("tooltip");
                        Env condition = lcfg.getEnv("condition");
                        // Absent keys stay null, and a null class, object id or resource id acts
                        // as a wildcard when matching.
                        RID rid = ridStr == null ? null : new RID(ridStr);

                        MOID[] listener_src = null;
                        if (multiMoids == null) {
                            listener_src = new MOID[1];
                            listener_src[0] = new MOID(cls, oid, rid);
                        } else {
                            List<MOID> holder = new ArrayList<MOID>();
                            for (Env next_moid : multiMoids) {
                                cls = next_moid.getString("moid.class");
                                oid = next_moid.getString("moid.oid");
                                ridStr = next_moid.getString("moid.rid");
                                rid = ridStr == null ? null : new RID(ridStr);
                                holder.add(new MOID(cls, oid, rid));
                            }
                            listener_src = new MOID[holder.size()];
                            listener_src = holder.toArray(listener_src);
                        }

                        if (listener_src != null) {
                            for (int j = 0 ; j < listener_src.length ; j++) {
                                GUIMOIDStateListener l = new GUIMOIDStateListener(att, listener_src[j], type, mapping, tooltip, labelLayout, ref, condition);
                                // The duplicate key ignores the attribute, so two listeners on the
                                // same MOID and type are flagged even if they show different
                                // attributes.
                                String  key = listener_src[j] + "; TYPE:" + (type);
                                if (checkMap.containsKey(key))
                                    log.warn("Duplicate listeners : " + key + "?");
                                checkMap.put(key, "OK");
                                listeners.add(l);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized so concurrent first calls build only one instance; building reads configuration
     * files, so the first caller pays that cost.
     */
    public static synchronized void create() {
        if (instance == null) {
            instance = new StateListenerManager();
        }
    }

    /**
     * Builds the instance on demand, so calling create first is optional.
     */
    public static synchronized StateListenerManager getInstance() {
        if (instance == null) {
            create();
        }
        return instance;
    }

    public void cleanUp() {
        for (int i = 0 ; i < listeners.size() ; i++) {
            GUIMOIDStateListener l = listeners.get(i);
            l.cleanUp();
        }
    }


    /**
     * Find all the listeners matching the GUIMOID
     * @param moid  GUIMOID with receiver of event
     * @return  ArrayList with matching listeners
     */
    private ArrayList<GUIMOIDStateListener>  findMatchingListeners(MOID moid) {
        // A listener matches when its class is null, equals the event's class, or the management
        // service reports the object as an instance of it. Its object id and resource id must then
        // each be null or equal. A listener for class X with null oid and rid therefore matches
        // every object the service counts as an X. An exception from isInstanceOf is logged and
        // counted as no match.
        ArrayList<GUIMOIDStateListener> list = new ArrayList<GUIMOIDStateListener>();
        Iterator<GUIMOIDStateListener> i = listeners.iterator();
        while (i.hasNext()) {
            GUIMOIDStateListener l = i.next();
            MOID m = l.getMOID();
            String cls = m.getClassname();
            if (cls != null) {
                if (cls.equals(moid.getClassname())) {
                    cls = null; // This is a match
                } else {
                    try {
                        if (MgtUtil.getInstance().getMgtService().isInstanceOf(moid, cls)) {
                            cls = null; // This is a match
                        }
                    } catch (Exception e) {
                        log.warn("Unexpected error when pairing statelisteners", e);
                    }
                }
            }
            if (cls == null) {
                OID oid = m.getObjectId();
                if ((oid == null) || (oid.equals(moid.getObjectId()))) {
                    RID rid = m.getResourceId();
                    if ((rid == null) || (rid.equals(moid.getResourceId()))) {
                        list.add(l);
                    }
                }
            }
        }

        // The conflict scan only runs at debug level, as its Javadoc requires.
        if (log.isDebugEnabled()) {
            checkForConflicts(moid, list);
        }

        return list;
    }

    /**
     * Refresh the state of the component from all matching listeners.
     * @param moid
     */
    public void refresh(GUIMOID moid) {
        // Listeners are called in list order with first true only for the first, so three matches
        // get true, false, false. The object is marked refreshed here only when some listener
        // matched.
        boolean first = true;
        ArrayList<GUIMOIDStateListener> l = findMatchingListeners(moid);
        Iterator<GUIMOIDStateListener> i = l.iterator();
        while (i.hasNext()) {
            GUIMOIDStateListener listener = i.next();
            listener.refreshState(moid, first);
            moid.setRefreshed(true);
            first = false;
        }
    }

    /**
     * Check if this MOID has already been refreshed, and then refresh lazily only if not done before
     * @param moid
     */
    public void lazyRefresh(GUIMOID moid) {
        if (!moid.isRefreshed()) {
            refresh(moid);
            // Set here as well, so an object with no matching listener is not looked up again.
            moid.setRefreshed(true);
        }
    }

    /**
     * Sanity check for possible conflicting StateListeners.  I.e.: two of the listeners are listening on "bottom_right" for the same type of MO.
     * Call only if log.isDebugEnabled().
     *
     * @param src   MOID the listeners are listening on
     * @param list  List with listeners to check
     */
    private void checkForConflicts(MOID src, ArrayList<GUIMOIDStateListener> list) {
        // Remembers the first MOID seen per listener type, and each later listener with the same
        // type is logged against it.
        Map<String,MOID> checkMap = new HashMap<String, MOID>();
        if (list.size() > 1) {
            Iterator<GUIMOIDStateListener> iterator = list.iterator();
            while (iterator.hasNext()) {
                GUIMOIDStateListener sl = iterator.next();
                String id = "" + sl.getListenerType();
                if (checkMap.containsKey(id)) {
                    String conflict = checkMap.get(id) + " - " + sl.getMOID();
                    log.warn("Possible conflict in listners for " + src + " --> " + conflict);
                } else {
                    checkMap.put(id, sl.getMOID());
                }
            }
        }


    }


    static class StateListenersFileFilter implements FileFilter {
        public boolean accept(File file) {
            // Matches by name suffix only; whether subdirectories are searched depends on the
            // recursive flag given to listFiles.
            if (file.getName().endsWith(".statelisteners.xml")) {
                return true;
            }
            return false;
        }
    }
}
