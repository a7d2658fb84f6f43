/*
 * Builds mapper functions that pick a color by comparing an input value with a threshold read live
 * from an attribute of a managed object. A rule such as "under load" or "over load" names the
 * attribute and the direction, and its color is stored under that attribute name. setMoid names
 * the object and setDefaultValue supplies the fallback color. Every transform call reads the
 * attribute again through MgtUtil. Because each rule overwrites attributeName and type, the last
 * rule added decides the comparison.
 */
package com.ericsson.mlcraft.mgt.funcfac.type;

import java.awt.Color;
import java.util.StringTokenizer;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.funcfac.AbstractMapperFunction;
import no.dravivio.mgt.funcfac.CompositeColor;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionFactory;
import no.dravivio.mgt.funcfac.FunctionType;

public class DynamicRangeColorTransformer implements FunctionType {

    private static final String TYPE_NAME = "DynamicRangeColorTransformer";

    public Function createFunction(final String name, final String group) {
        DynamicRangeColorTransformerFunction f = new DynamicRangeColorTransformerFunction(name,
                group);
        return f;
    }

    public String getTypeName() {
        return TYPE_NAME;
    }

    public static class DynamicRangeColorTransformerFunction extends AbstractMapperFunction {

        private static final long serialVersionUID = 5369499979222318801L;

        private MOID moid;
        private Object defaultColor;

        private static final String STR_OVER = "over";
        private static final String STR_UNDER = "under";
        private String attributeName = null;

        /**
         * Stays null until a rule containing under or over is parsed; while it is null, transform
         * returns the default color.
         */
        private ValueRangeType type;

        private enum ValueRangeType {
            VRT_LessThan, VRT_MoreThan;
        }

        public DynamicRangeColorTransformerFunction(final String name, final String groupName) {
            super(name, groupName);
        }

        public void setMoid(final MOID moid) {
            this.moid = moid;
        }

        @Override
        public Object transform(final Object val) {
            // Both sides are parsed as doubles and compared strictly. With the rule "under load",
            // an attribute value of 80 and an input of 75, the rule's color is returned; an input
            // of 80 or 85 falls back to the default. A null attribute value, an unparsable input
            // or any other exception is logged at debug and also yields the default.
            try {
                double value = Double.parseDouble(MgtUtil.getInstance()
                        .getAttribute(moid, attributeName).toString());
                double transformVal = Double.parseDouble(val.toString());
                Object result = get(attributeName);
                if(ValueRangeType.VRT_LessThan == type && transformVal < value) {
                    return result;
                } else if(ValueRangeType.VRT_MoreThan == type && transformVal > value) {
                    return result;
                }
            } catch (Exception e) {
                FunctionFactory.log.debug("Value:" + (val == null ? "(null)" : val.toString())
                        + " is out of range in function '" + getFunctionName()
                        + "'s value set");
            }
            return this.defaultColor;
        }

        public void addFunctionMap(final String inValueStr, final String outValueStr) {
            if(inValueStr == null || outValueStr == null) {
                FunctionFactory.log.warn("Values are missing in function '" + getFunctionName()
                        + "' value set");
                return;
            }
            try {
                // The input string carries no number, only the keyword and the attribute name. If
                // it holds neither keyword, attributeName and type keep their earlier values. A
                // NumberFormatException here can only come from parsing the color.
                getRangeType(inValueStr);
                Object outValue = getOutValue(outValueStr);
                if(outValue != null) {
                    add(attributeName, outValue);
                }
            } catch (NumberFormatException ne) {
                FunctionFactory.log.warn("Invalid double value (" + inValueStr
                        + ") in function '" + getFunctionName() + "' input set", ne);
            }
        }

        private Object getOutValue(final String colorStr) {
            Object outValue = null;
            // Three color forms are read. "r,g,b;r,g,b" gives a CompositeColor of background and
            // foreground; a lone integer is packed RGB, so 16711680 is 0xFF0000, red; "r,g,b" or
            // "r,g,b,a" gives a single Color.
            if(colorStr.indexOf(';') != -1) {
                StringTokenizer st = new StringTokenizer(colorStr, ";");
                String background = st.nextToken();
                String foreground = st.nextToken();
                outValue = new CompositeColor(createColor(background), createColor(foreground));
            } else if(colorStr.indexOf(',') == -1) {
                int outValueInt = Integer.parseInt(colorStr);
                outValue = new Color(outValueInt);
            } else {
                outValue = createColor(colorStr);
            }
            return outValue;
        }

        private Color createColor(final String colorStr) {
            Color outValue;
            StringTokenizer st = new StringTokenizer(colorStr, ",");
            // Fewer than three components make nextToken throw NoSuchElementException, which the
            // NumberFormatException handler in addFunctionMap does not catch.
            int red = Integer.parseInt(st.nextToken());
            int green = Integer.parseInt(st.nextToken());
            int blue = Integer.parseInt(st.nextToken());
            if(st.hasMoreTokens()) {
                int alpha = Integer.parseInt(st.nextToken());
                outValue = new Color(red, green, blue, alpha);
            } else {
                outValue = new Color(red, green, blue);
            }
            return outValue;
        }

        public void setDefaultValue(final String defaultValueStr) {
            this.defaultColor = getOutValue(defaultValueStr);
        }

        private void getRangeType(final String inValueStr) {
            // under is checked first. The text after the keyword is trimmed, so "under cpuLoad"
            // sets attributeName to cpuLoad.
            if(inValueStr.indexOf(STR_UNDER) != -1) {
                attributeName = inValueStr.substring(
                        inValueStr.indexOf(STR_UNDER) + STR_UNDER.length()).trim();
                this.type = ValueRangeType.VRT_LessThan;
            }
            else if(inValueStr.indexOf(STR_OVER) != -1) {
                attributeName = inValueStr.substring(
                        inValueStr.indexOf(STR_OVER) + STR_OVER.length()).trim();
                this.type = ValueRangeType.VRT_MoreThan;
            }
        }
    }

}
