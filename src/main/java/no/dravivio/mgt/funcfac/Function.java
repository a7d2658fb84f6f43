package no.dravivio.mgt.funcfac;

import java.io.Serializable;
import java.util.Map;

/**
 * A named function that turns attribute values into something to show, such as a color or
 * an image name. Functions are made by their FunctionType, configured with the value map and
 * a default value, and handed out by the FunctionFactory.
 */
public interface Function extends Serializable {

    /**
     * The value of the function for the input.
     */
    Object transform(Object value);

    /**
     * This is the key FunctionFactory stores the function under. A function added later with the
     * same name replaces it.
     */
    String getFunctionName();

    /**
     * The group the function belongs to, may be null.
     */
    String getGroupName();

    /**
     * The mapping of the function, input to output.
     */
    Map<Object, Object> getFunctionMap();

    /**
     * Adds a mapping of the function, both values as configured.
     */
    void addFunctionMap(String inValueStr, String outValueStr);

    /**
     * Sets the value given for inputs the mapping does not cover, as configured.
     */
    void setDefaultValue(String defaultValueStr);
}
