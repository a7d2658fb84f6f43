package no.dravivio.mgt.funcfac;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.mgt.DefaultMo;

/**
 * The MBean that holds the configured functions, by name. The configuration adds the
 * functions with addFunction: when made, the functions of the config type "funcfac"
 * (DEFAULT.funcfac.xml, read by FunctionLoader).
 */
public class FunctionFactory extends DefaultMo implements FunctionFactoryMBean {

    private static final long serialVersionUID = 2904711865536216003L;

    /** The log of the function framework. */
    public static Logger log = Logger.getLogger("mgt.funcfac");

    private final Map<String, Function> functions = Collections.synchronizedMap(new HashMap<String, Function>());

    /** The config type of the functions, and the configuration read. */
    private static final String CONFIG_TYPE = "funcfac";

    private static final String CONFIG_NAME = "DEFAULT";

    /**
     * Adds the configured functions.
     */
    public void onCreate() {
        super.onCreate();
        // Any RuntimeException while reading the configuration is logged, and the factory is
        // created without functions.
        try {
            ConfigContainer cc = ConfigManager.Default.lookup().getContainer(CONFIG_TYPE, CONFIG_NAME, true);
            // No container means no functions, and nothing is logged.
            if (cc != null) {
                Iterator iter = cc.iterator();
                while (iter.hasNext()) {
                    // Functions are added in container order, so a later one with the same name
                    // replaces an earlier one.
                    addFunction((Function) iter.next());
                }
            }
        } catch (RuntimeException e) {
            log.error("No functions configured (" + CONFIG_NAME + "." + CONFIG_TYPE + ".xml)", e);
        }
    }

    /**
     * Adds the function; a function of the same name is replaced.
     */
    public void addFunction(Function function) {
        functions.put(function.getFunctionName(), function);
    }

    public Function getFunction(String name) throws FunctionException {
        Function f = functions.get(name);
        // An unknown name throws instead of giving null, so getFunctionMap and getValue always
        // have a function to call.
        if (f == null) {
            throw new FunctionException("No function named '" + name + "'");
        }
        return f;
    }

    public List getFunctionGroup(String group) {
        List<String> result = new ArrayList<String>();
        // Iterating the values of a synchronized map needs its lock.
        synchronized (functions) {
            Iterator<Function> iter = functions.values().iterator();
            while (iter.hasNext()) {
                Function f = iter.next();
                // A null group selects the functions that have no group.
                if (group == null ? f.getGroupName() == null : group.equals(f.getGroupName())) {
                    result.add(f.getFunctionName());
                }
            }
        }
        // The names are sorted, since the map has no order.
        Collections.sort(result);
        return result;
    }

    public Map getFunctionMap(String name) throws FunctionException {
        return getFunction(name).getFunctionMap();
    }

    public Object getValue(String name, Object in) throws FunctionException {
        return getFunction(name).transform(in);
    }
}
