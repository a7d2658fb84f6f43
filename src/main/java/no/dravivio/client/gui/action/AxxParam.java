package no.dravivio.client.gui.action;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxValue;

/**
 * The parameters of an ICommand.
 * <p>
 * A command declares its named parameters in a static inner subclass, as public
 * AxxValue fields (AxxString, AxxInteger, AxxEnum ...) holding the defaults:
 * <pre>
 *   public static class OpenParam extends AxxParam {
 *       public AxxString filename = AxxString.create("default.txt", null, null);
 *   }
 * </pre>
 * When a command string such as "App.Open(filename:'a.txt')" is executed, create
 * sets the value of each field named by a parameter. Every given parameter, also
 * one that names no field, is kept as text in the variable map and in the Env of
 * the parameters.
 */
public class AxxParam {

    private static Logger log = Logger.getLogger(AxxParam.class);

    private Map variableMap = new HashMap();
    private Env env = new Env();

    /**
     * Get the parameter data of a command filled with the given parameters.
     *
     * @param cmd the command to be executed
     * @param params the parameters as name/value strings, may be null. A value
     *        given without a name (stored under the key null) is the first
     *        positional parameter (see getOrder).
     * @return the parameters; a plain AxxParam if the command has no parameter data
     */
    public static AxxParam create(ICommand cmd, Map params) {
        // Declared fields that are not named keep the values they already hold.
        AxxParam p = cmd.getParamData();
        if (p == null) {
            p = new AxxParam();
        }
        p.setParams(params);
        return p;
    }

    /**
     * The order of positional parameters, i.e. parameters given without a name.
     * Subclasses that accept positional parameters override this.
     *
     * @return the names of the parameters in positional order, or null
     */
    public String[] getOrder() {
        return null;
    }

    /**
     * @return all parameters given to the command, name to value (text)
     */
    public Map getVariableMap() {
        return variableMap;
    }

    /**
     * @return all parameters given to the command as an environment, name to value (text)
     */
    public Env getEnv() {
        return env;
    }

    /**
     * The names of the declared parameters (the public AxxValue fields), those
     * named by getOrder first.
     *
     * @return a list of names (String)
     */
    public List getVariables() {
        List list = new ArrayList();
        // Example: order {"file", "mode"} with fields mode, file and size gives [file, mode,
        // size]. Names in the order that are not fields are skipped.
        String[] order = getOrder();
        if (order != null) {
            for (int i = 0; i < order.length; i++) {
                if (getField(order[i]) != null) {
                    list.add(order[i]);
                }
            }
        }
        // getFields returns public fields only, inherited ones included. Their order is not
        // defined by Java.
        Field[] fields = getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (isVariable(fields[i]) && !list.contains(fields[i].getName())) {
                list.add(fields[i].getName());
            }
        }
        return list;
    }

    /**
     * @param name the name of a declared parameter
     * @return the value class of the parameter (e.g. AxxString), or null if there is no such parameter
     */
    public Class getVariableClass(String name) {
        Field field = getField(name);
        return field != null ? field.getType() : null;
    }

    /**
     * Take parameters from an environment (its top level names and values), e.g.
     * the configuration of an application started from the program.
     *
     * @param params the parameters
     */
    public void setParams(Env params) {
        Map map = new HashMap();
        if (params != null) {
            for (Iterator i = params.keyIterator(); i.hasNext();) {
                String name = (String) i.next();
                Object value = params.getObject(name);
                // Values become text; a null value stays null.
                map.put(name, value != null ? value.toString() : null);
            }
        }
        setParams(map);
    }

    /**
     * Take the given parameters: replaces the variable map and the environment,
     * and sets the declared parameters that are named.
     */
    private void setParams(Map params) {
        // New maps are made so names from an earlier call are dropped. The declared fields are not
        // reset.
        variableMap = new HashMap();
        env = new Env();
        if (params == null) {
            return;
        }
        Iterator i = params.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            // Keys and values must be Strings or null; anything else fails the cast.
            String name = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (name == null) {
                // A value without a name: the first positional parameter
                List variables = getVariables();
                if (variables.isEmpty()) {
                    log.warn("Parameter without name ignored: " + value);
                    continue;
                }
                // With the OpenParam of the class comment, a nameless value sets filename.
                name = (String) variables.get(0);
            }
            // Undeclared names are still kept in the map and the Env.
            variableMap.put(name, value);
            env.setObject(name, value);
            setVariable(name, value);
        }
    }

    /**
     * Set the value of a declared parameter; a name that is not declared is ignored.
     */
    private void setVariable(String name, String value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        try {
            AxxValue v = (AxxValue) field.get(this);
            if (v != null) {
                // The value class turns the text into its own value.
                v.setValue(value);
            } else {
                log.warn("Parameter " + name + " of " + getClass().getName() + " has no value object");
            }
        } catch (Exception ex) {
            log.warn("Unable to set parameter " + name + " to '" + value + "'", ex);
        }
    }

    private Field getField(String name) {
        try {
            // Fields that are not public, are static, or are not AxxValue give null.
            Field field = getClass().getField(name);
            return isVariable(field) ? field : null;
        } catch (NoSuchFieldException ex) {
            return null;
        }
    }

    private static boolean isVariable(Field field) {
        return !Modifier.isStatic(field.getModifiers())
                && AxxValue.class.isAssignableFrom(field.getType());
    }
}
