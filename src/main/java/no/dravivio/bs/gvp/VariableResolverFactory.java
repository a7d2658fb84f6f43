/*
 * Keeps one process-wide registry of VariableResolver instances keyed by exact variable name,
 * which SubscriptionFactory consults when it replaces %NAME% variables. The four built-in
 * resolvers, CLASS, RID, PORT and SLOT, are registered when the class is initialized. loadConfig
 * then adds resolvers from the varresolver configuration, and a later registration under an
 * existing name replaces the earlier one after a warning. Each built-in resolver casts its context
 * to MOID and returns the class name, the resource id, or one field of the object id.
 */
package no.dravivio.bs.gvp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.StringUtil;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.mgt.MOID;

public class VariableResolverFactory {


    /*Map of classes with name as a key.Only one per variable name*/
    private static final Map resolverMap = new HashMap();

    /**
     * default resolvers
     */
    static {
        // These are registered at class initialization, so a configured resolver with the same
        // name replaces one of them when loadConfig runs.
        addResolver(new Slot());
        addResolver(new Rid());
        addResolver(new Port());
        addResolver(new Classname());
    }

    public static VariableResolver getVariableResolver(String variableName) {
        // The lookup is case-sensitive, so %rid% does not find the RID resolver; an unknown name
        // gives null.
        return (VariableResolver) resolverMap.get(variableName);
    }

    public static void addResolver(VariableResolver resolver) {
        // Duplicate names are allowed but warned about, and put keeps the newest resolver.
        if (resolverMap.containsKey(resolver.getVariableName())) {
            GVProvider.log.warn("Duplicate resolver for variable : " + resolver.getVariableName());
        }
        resolverMap.put(resolver.getVariableName(), resolver);
    }


    /**
     * This will load all configured resolvers
     */
    public static void loadConfig() {
        // Each container is read for a "resolverList" of VariableResolver objects, added in
        // iteration order, so among duplicate names the one added last wins.
        Set ccSet = getConfigContainers();
        Iterator iter = ccSet.iterator();
        while (iter.hasNext()) {
            ConfigContainer cc = (ConfigContainer) iter.next();
            List resolverList = (List) cc.get("resolverList");
            Iterator it = resolverList.iterator();
            while (it.hasNext()) {
                VariableResolver resolver = (VariableResolver) it.next();
                addResolver(resolver);
            }
        }
    }

    /**
     * This method will return a set of all of the config containers belonging to this type.
     * The content of the container will represent the data defined in the configuration file.
     *
     * @return Set of config containers
     */
    private static Set getConfigContainers() {
        // Each varresolver container is initialized before it is returned, so loadConfig can read
        // its resolverList.
        ConfigManager cm = ConfigManager.Default.lookup();
        ConfigTypeManager typeManager = cm.getTypeManager("varresolver");
        Set s = typeManager.getContainers();
        Iterator iter = s.iterator();
        while (iter.hasNext()) {
            ConfigContainerImpl cc = (ConfigContainerImpl) iter.next();
            cc.init();
        }
        return s;
    }

    private static class Classname implements VariableResolver {

        public String getVariableName() {
            return "CLASS";
        }

        public Object resolve(Object o) {
            // The context must be a MOID. Any other object makes the cast throw, and
            // resolveVariables logs that exception.
            MOID moid = (MOID) o;
            return moid.getClassname();
        }
    }


    /**
     * getPort = get the ports
     */
    private static class Port implements VariableResolver {

        public String getVariableName() {
            return "PORT";
        }

        public Object resolve(Object context) {
            MOID moid = (MOID) context;
            String oid = moid.getObjectId().getId();
            String port = null;
            int start, end;
            // The port is the text after the first '.' that follows the position
            // StringUtil.indexOf gives for ':', up to the next '.' or the end. For example, if
            // that colon precedes "3.7.2", the result is "7". Returns null when either the colon
            // or the dot is not found.
            int idx = StringUtil.indexOf(oid, ':', 1);
            if (idx == -1) {
                return null;
            }
            start = oid.indexOf('.', idx);
            if (start == -1) {
                return null;
            }
            start++;
            end = oid.indexOf('.', start);
            if (end == -1) {
                port = oid.substring(start);
            } else {
                port = oid.substring(start, end);
            }
            return port;
        }
    }

    /**
     * getRID = get the resource id
     */
    private static class Rid implements VariableResolver {

        public String getVariableName() {
            return "RID";
        }

        public Object resolve(Object context) {
            MOID moid = (MOID) context;
            // Returns the id string of the MOID's resource id.
            return moid.getResourceId().getId();
        }
    }


    /**
     * getSlot = get the slots
     */
    private static class Slot implements VariableResolver {

        public String getVariableName() {
            return "SLOT";
        }

        public Object resolve(Object context) {
            MOID moid = (MOID) context;
            String oid = moid.getObjectId().getId();
            String slot = null;
            int start, end;
            // The slot is the text after the located colon, up to the next '.' or the end. With
            // "3.7.2" after the colon it gives "3", so SLOT and PORT read adjacent fields.
            start = StringUtil.indexOf(oid, ':', 1);
            if (start == -1) {
                return null;
            }
            start++;
            end = oid.indexOf('.', start);
            if (end == -1) {
                slot = oid.substring(start);
            } else {
                slot = oid.substring(start, end);
            }
            return slot;
        }
    }

}
