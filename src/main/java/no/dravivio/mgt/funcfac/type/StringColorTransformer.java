package no.dravivio.mgt.funcfac.type;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.mgt.funcfac.AbstractMapperFunction;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionFactory;
import no.dravivio.mgt.funcfac.FunctionType;

/**
 * The type of the functions that give a color for a value by its text: the values are mapped by
 * their string form (a severity by its name, such as "Critical"), the colors are configured as
 * in {@link Color#decode(String)} ("#FF0000").
 */
public class StringColorTransformer implements FunctionType {

    private static final String TYPE_NAME = "StringColorTransformer";

    public Function createFunction(String name, String group) {
        return new StringColorTransformerFunction(name, group);
    }

    public String getTypeName() {
        return TYPE_NAME;
    }

    /**
     * Keys are the string forms of the inputs and values are Colors.
     */
    private static class StringColorTransformerFunction extends AbstractMapperFunction {

        private static final long serialVersionUID = -3317146658226331250L;

        private Color defaultColor;

        public StringColorTransformerFunction(String name, String groupName) {
            super(name, groupName);
        }

        public void addFunctionMap(String inValueStr, String outValueStr) {
            // A value tag lacking in or out is logged and skipped.
            if (inValueStr == null || outValueStr == null) {
                FunctionFactory.log.warn("Values are missing in function '" + getFunctionName() + "' value set");
                return;
            }
            Color color = toColor(outValueStr);
            // An invalid color is logged by toColor and not mapped, so that input falls to the
            // default color.
            if (color != null) {
                add(inValueStr, color);
            }
        }

        public void setDefaultValue(String defaultValueStr) {
            // A null or invalid default leaves no default, so unmapped inputs transform to null.
            defaultColor = defaultValueStr == null ? null : toColor(defaultValueStr);
        }

        public Object transform(Object value) {
            // Looked up by string form, so a severity finds the color of its name; a null input
            // gives the default.
            Object color = value == null ? null : get(value.toString());
            return color == null ? defaultColor : color;
        }

        /**
         * The mapping, looked up by the string form of the value: a severity finds the color of
         * its name.
         */
        public Map<Object, Object> getFunctionMap() {
            // Only get converts the key to its string form; containsKey and the other lookups
            // still need the string key.
            Map<Object, Object> map = new LinkedHashMap<Object, Object>() {
                private static final long serialVersionUID = 1L;

                public Object get(Object key) {
                    return super.get(key == null ? null : key.toString());
                }
            };
            map.putAll(super.getFunctionMap());
            return map;
        }

        private Color toColor(String text) {
            try {
                // Trimmed so that surrounding spaces in the config do not fail the decode;
                // "#FF0000" gives red.
                return Color.decode(text.trim());
            } catch (NumberFormatException e) {
                FunctionFactory.log.warn("Invalid color (" + text + ") in function '" + getFunctionName() + "'");
                return null;
            }
        }
    }
}
