/*
 * Dispatches form callback events to per-attribute sub-callbacks found by reflection. Subclasses
 * fill the static map from full attribute name (MO class, a dot, then the attribute) to callback
 * class name, through the hook that validate calls first. validate, preSave and postSave then walk
 * that map. For each entry whose MO class matches an entry in the passed lists, they invoke the
 * same-named method on a cached instance of the callback class, and the first failure stops the
 * walk with false. Only validate runs the hook, so preSave and postSave use whatever entries the
 * static map, shared by all instances, already holds.
 */
package com.ericsson.mlcraft.client.gui.forms;

import com.ericsson.mlcraft.IMC;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MoAttributeList;

public class MultiCallbackCombiner implements IFormCallback, IMC {
    // Full attribute of Moid (like ospfIfEntry.ospfIfType) to callback class hash map
    protected static HashMap<String, String> fullAttributeAndCallbackMapper = new HashMap<String, String>();

    // Full attribute of Moid (like ospfIfEntry.ospfIfType) to callback class instance hash map
    private HashMap<String, Object> fullAttributeAndCallbackInstanceMapper = new HashMap<String, Object>();

    private MoAttributeList attrList = null;

    String validateFunc = "validate";
    String preSaveFunc = "preSave";
    String postSaveFunc = "postSave";

    String skipValidationFunc = "skipValidation";

    /**
     * Slots of the Object[] built by generateMethodData and read back in invokeSubCallbackMethod;
     * both sides must use these same indexes.
     */
    protected final int methodNamePosition = 0;
    protected final int callbackInstancePosition = 1;
    protected final int argListPosition = 2;

    private final int numberOfMethodData = 3;
    /**
     * Every sub-callback method is looked up with exactly these two parameter types, so a method
     * with any other signature raises NoSuchMethodException and counts as failure.
     */
    private final int numberOfParam = 2; // ApplicationContext and MoAttributeList[]

    private Logger log = Logger.getLogger();

    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // Runs before the walk so a subclass can register its attribute-to-callback entries; the
        // base hook does nothing, and with an empty map validate returns true.
        setFullAttributeAndCallbackMapper();
        return invokeAllSubCallbacksMethod(validateFunc, appContext, list);
    }

    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
        // Unlike validate, the result is discarded and the mapper hook is not called.
        invokeAllSubCallbacksMethod(preSaveFunc, appContext, list);
    }

    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        invokeAllSubCallbacksMethod(postSaveFunc, appContext, list);
    }

    /**
     * Method data as follows: 0 -- method 1 -- callback class instance 2 --
     * actual parameters
     * 
     * @param subCallbackClassName
     * @param attributeName
     * @param methodName
     * @param paramTypes
     * @param param
     * @return
     */
    protected Object[] generateMethodData(String subCallbackClassName, String attributeName, String methodName, Class[] paramTypes, Object[] param) throws ClassNotFoundException,
                                                                                                                                                   NoSuchMethodException,
                                                                                                                                                   SecurityException,
                                                                                                                                                   InstantiationException,
                                                                                                                                                   IllegalAccessException {
        // Class.forName loads the named class only to find the public method matching paramTypes;
        // the instance comes from getCallbackInstance, which resolves the class again through the
        // static map by attribute name.
        Object[] methodData = new Object[numberOfMethodData];
        Class<?> subCallback = Class.forName(subCallbackClassName);
        Method method = subCallback.getMethod(methodName, paramTypes);
        methodData[methodNamePosition] = method;
        methodData[callbackInstancePosition] = getCallbackInstance(attributeName);
        methodData[argListPosition] = param;
        return methodData;
    }

    /**
     * Used for invoking sub call backs "validate", "postSave" and "preSave" methods.
     * 
     * @param methodName The method to invoke
     * @param fullAttrName The full attribute name the callback is registered for
     * @param callbackClassName The class to invoke the method
     * @param appContext The Application context
     * @param list The moaList
     */
    protected boolean invokeSubCallbackMethod(String methodName, String fullAttrName, String callbackClassName, ApplicationContext appContext, MoAttributeList[] list) {
        boolean returnValue = false;
        try {
            Class<?>[] paramTypes = new Class[numberOfParam];
            paramTypes[0] = ApplicationContext.class;
            paramTypes[1] = MoAttributeList[].class;

            Object[] argList = new Object[numberOfParam];
            argList[0] = appContext;
            argList[1] = list;

            Object[] methodData = generateMethodData(callbackClassName, fullAttrName, methodName, paramTypes, argList);

            // Any exception from class lookup, instantiation or the call itself lands in the catch
            // below.
            Object recorded = ((Method) methodData[methodNamePosition]).invoke(methodData[callbackInstancePosition],
                                                                               (Object[]) methodData[argListPosition]);

            // Only an explicit Boolean false counts as failure; a void method (null result) or any
            // non-Boolean return counts as success.
            if ((recorded != null) && (recorded instanceof Boolean) && (!((Boolean) recorded).booleanValue())) {
                returnValue = false;
            } else {
                returnValue = true;
            }
        } catch (Exception e) {
            // Errors are logged and turned into false, so they stop invokeAllSubCallbacksMethod
            // just like a rejected validation.
            log.error("Error happens when calling Ospf Area configuration function: " + callbackClassName + "." + methodName, e);
            returnValue = false;
        }
        return returnValue;
    }

    protected MoAttributeList getAttributeList(MoAttributeList[] list) {
        // Expects a non-empty array; an empty one throws ArrayIndexOutOfBoundsException.
        return list[0];
    }

    /**
     * Empty by default; subclasses override it to put entries into fullAttributeAndCallbackMapper.
     */
    protected void setFullAttributeAndCallbackMapper() {

    }

    private Object getCallbackInstance(String attributeName) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // One instance per attribute name is kept for the life of this combiner, so the object
        // used by validate is the same one later used by preSave and postSave; newInstance needs a
        // public no-argument constructor.
        Object callbackInstance = fullAttributeAndCallbackInstanceMapper.get(attributeName);
        if (callbackInstance == null) {
            callbackInstance = Class.forName(fullAttributeAndCallbackMapper.get(attributeName)).newInstance();
            fullAttributeAndCallbackInstanceMapper.put(attributeName, callbackInstance);
        }
        return callbackInstance;

    }

    /**
     * Returns true when the map is empty or no MO class matches; HashMap iteration order is
     * unspecified, so sub-callbacks run in no fixed order.
     */
    private boolean invokeAllSubCallbacksMethod(String methodName, ApplicationContext appContext, MoAttributeList[] list) {
        boolean returnValue = true;

        Iterator<?> iter = fullAttributeAndCallbackMapper.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String fullAttributeName = (String) entry.getKey();
            String callbackClass = (String) entry.getValue();
            for (MoAttributeList oneList : list) {
                // The callback receives the whole list array, not only the matching entry, and
                // runs once for each entry sharing that MO class.
                if (extractMoidName(fullAttributeName).equals(oneList.getMOID().getClassname())) {
                    attrList = oneList;
                    if (!invokeSubCallbackMethod(methodName, fullAttributeName, callbackClass, appContext, list)) {
                        // Once one callback fails, the remaining entries and callbacks are
                        // skipped.
                        return false;
                    }
                }
            }

        }

        return returnValue;
    }

    private String extractMoidName(String fullAttrName) {
        // Keeps the text before the last dot, e.g. "ospfIfEntry.ospfIfType" gives "ospfIfEntry"; a
        // name without a dot makes lastIndexOf return -1 and substring throw
        // StringIndexOutOfBoundsException, which happens outside the try in
        // invokeSubCallbackMethod.
        return fullAttrName.substring(0, fullAttrName.lastIndexOf("."));
    }

}
