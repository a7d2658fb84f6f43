/*
 * Builds mapper functions that turn a number into a color by finding the configured range that
 * holds it. addFunctionMap parses input strings such as "10-20", "under 5", "over 90" or "42" into
 * ValueRange keys, and color strings into Color or CompositeColor values, and stores them in a
 * sorted map. transform wraps the incoming value in a one-point ValueRange and looks it up.
 * Because compareTo treats a point inside a range as equal to it, the sorted map's search lands on
 * the containing entry. When nothing matches, the color from setDefaultValue is returned.
 */
package com.ericsson.mlcraft.mgt.funcfac.type;

import java.awt.Color;
import java.util.Collections;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import no.dravivio.mgt.funcfac.AbstractMapperFunction;
import no.dravivio.mgt.funcfac.CompositeColor;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionFactory;
import no.dravivio.mgt.funcfac.FunctionType;

public class RangeColorTransformer implements FunctionType {

    private static final String TYPE_NAME = "RangeColorTransformer";

    public Function createFunction(final String name, final String group) {
        return new RangeColorTransformerFunction(name, group);
    }

    public String getTypeName() {
        return TYPE_NAME;
    }

    private static class RangeColorTransformerFunction extends AbstractMapperFunction {

        private static final long serialVersionUID = 3148761649138743504L;

        private static final String STR_UNDER = "under";
        private static final String STR_OVER = "over";
        
        private Object defaultColor;
        /**
         * A TreeMap orders and finds keys only through ValueRange.compareTo, not through equals or
         * hashCode. The synchronized wrapper guards each single put or get.
         */
        private Map<Object, Object> rangeMap = Collections.synchronizedMap(new TreeMap<Object, Object>());

        private enum ValueRangeType {
            VRT_Single, VRT_Range, VRT_LessThan, VRT_MoreThan
        }

        /**
         * Key for one rule: a single value, a closed range from first to last, or a one-sided
         * bound where first is the threshold.
         */
        private class ValueRange implements Comparable<ValueRange> {
            private ValueRangeType rangeType;
            private double first;
            private double last;

            public ValueRange(final double value) {
                this.rangeType = ValueRangeType.VRT_Single;
                this.first = value;
                this.last = value;
            }

            public ValueRange(final double from, final double to) {
                this.rangeType = ValueRangeType.VRT_Range;
                this.first = from;
                this.last = to;
            }

            /**
             * Asking for VRT_Range with only one value gives a single point, since a range needs
             * two bounds. For the bound types, first and last both hold the threshold.
             */
            public ValueRange(final ValueRangeType type, final double value) {
                if(type == ValueRangeType.VRT_Range) {
                    this.rangeType = ValueRangeType.VRT_Single;
                } else {
                    this.rangeType = type;
                }
                this.first = value;
                this.last = value;
            }

            // Overlapping ranges compare as equal, so a map lookup finds the range holding a value.
            @Override
            public int compareTo(final ValueRange other) {
                int result = 0;
                if(other.rangeType == rangeType) {
                    if(other.first == first) {
                        result = 0;
                    } else if(other.first > first) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                }
                if(rangeType == ValueRangeType.VRT_Single || rangeType == ValueRangeType.VRT_Range) {
                    switch (other.rangeType) {
                    case VRT_Single:
                    case VRT_Range:
                        // Two points or closed ranges are equal when either contains the other;
                        // otherwise they are ordered by first. For key 10-20 and point 15, the key
                        // contains the point, giving 0. For point 25 the key starts lower, giving
                        // 1. The partly overlapping ranges 10-20 and 15-25 are ordered by first.
                        if((other.first <= first && other.last >= last) || (other.first >= first && other.last <= last)) {
                            result = 0;
                        } else if(other.first > first) {
                            result = -1;
                        } else {
                            result = 1;
                        }
                        break;
                    case VRT_LessThan:
                        // Against an under bound only first is tested: point 3 equals under 5,
                        // while point 7 sorts after it.
                        result = (other.first > first ? 0 : 1);
                        break;
                    case VRT_MoreThan:
                        // Against an over bound, point 95 equals over 90, while point 80 sorts
                        // before it.
                        result = (other.first < first ? 0 : -1);
                        break;
                    default:
                        break;
                    }
                } else if(rangeType == ValueRangeType.VRT_LessThan) {
                    switch (other.rangeType) {
                    case VRT_MoreThan:
                        // An under bound sorts before every over bound, and two under bounds are
                        // ordered by threshold. A point or range equals an under bound when its
                        // first is below the threshold; otherwise the bound sorts first.
                        result = -1;
                        break;
                    case VRT_LessThan:
                        result = Double.compare(first, other.first);
                        break;
                    default:
                        result = (other.first < first ? 0 : -1);
                        break;
                    }
                } else if(rangeType == ValueRangeType.VRT_MoreThan) {
                    switch (other.rangeType) {
                    case VRT_LessThan:
                        // Mirrors the under case: an over bound sorts after every under bound and
                        // equals a point or range whose first is above the threshold.
                        result = 1;
                        break;
                    case VRT_MoreThan:
                        result = Double.compare(first, other.first);
                        break;
                    default:
                        result = (other.first > first ? 0 : 1);
                        break;
                    }
                }

                return result;
            }

            @Override
            public boolean equals(final Object o) {
                if(o instanceof ValueRange) {
                    // Equality follows compareTo, so a point equals any range that holds it.
                    return this.compareTo((ValueRange) o) == 0;
                }
                return false;
            }

            @Override
            public int hashCode() {
                // Mixes the type with the bit patterns of both bounds, then folds the 64-bit sum
                // into an int.
                long bits = rangeType.hashCode();
                bits += Double.doubleToLongBits(first);
                bits += Double.doubleToLongBits(last);
                return (int) (bits ^ (bits >>> 32));
            }
        }

        public RangeColorTransformerFunction(final String name, final String groupName) {
            super(name, groupName);
        }

        public void addFunctionMap(final String inValueStr, final String outValueStr) {
            if(inValueStr == null || outValueStr == null) {
                FunctionFactory.log.warn("Values are missing in function '" + getFunctionName()
                        + "' value set");
                return;
            }
            try {
                // A NumberFormatException from either the input or the color string is logged, and
                // the rule is skipped.
                Object inValue = getInValue(inValueStr);
                Object outValue = getOutValue(outValueStr);
                if(outValue != null) {
                    add(inValue, outValue);
                }
            } catch (NumberFormatException ne) {
                FunctionFactory.log.warn("Invalid double value (" + inValueStr
                        + ") in function '" + getFunctionName() + "' input set", ne);
            }
        }

        @Override
        public Object get(final Object inValue) {
            // Lookups and inserts use rangeMap instead of the parent's storage, so keys must be
            // ValueRange instances for the sorted map to compare them.
            return rangeMap.get(inValue);
        }

        @Override
        public void add(final Object inValue, final Object outValue) {
            // A key that compares equal to an existing one, such as an overlapping range, replaces
            // the color stored with that entry and keeps the older key.
            rangeMap.put(inValue, outValue);
        }

        public void setDefaultValue(final String defaultValueStr) {
            this.defaultColor = getOutValue(defaultValueStr);
        }

        private Object getInValue(final String inValueStr) {
            Object inValue = null;
            // The dash search starts after the first character, so a leading minus sign is read as
            // part of a negative number: "10-20" becomes the range 10 to 20, while "-5" becomes
            // the single value -5.
            if(inValueStr.trim().indexOf('-', 1) != -1) {
                StringTokenizer st = new StringTokenizer(inValueStr, "-");
                Double from = Double.parseDouble(st.nextToken());
                Double to = Double.parseDouble(st.nextToken());
                inValue = new ValueRange(from, to);
            } else if(inValueStr.indexOf(STR_UNDER) != -1) {
                // The text after the keyword is parsed, and Double.parseDouble ignores surrounding
                // spaces, so "under 5" becomes a bound at 5.0.
                Double value = Double.parseDouble(inValueStr.substring(inValueStr
                        .indexOf(STR_UNDER) + STR_UNDER.length()));
                inValue = new ValueRange(ValueRangeType.VRT_LessThan, value);
            } else if(inValueStr.indexOf(STR_OVER) != -1) {
                Double value = Double.parseDouble(inValueStr.substring(inValueStr
                        .indexOf(STR_OVER) + STR_OVER.length()));
                inValue = new ValueRange(ValueRangeType.VRT_MoreThan, value);
            } else {
                Double value = Double.parseDouble(inValueStr);
                inValue = new ValueRange(value);
            }
            return inValue;
        }

        private Object getOutValue(final String colorStr) {
            Object outValue = null;
            // Uses the same color formats as elsewhere: "r,g,b;r,g,b" gives background and
            // foreground, a lone integer is packed RGB, and anything else is read as three or four
            // comma-separated components.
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
            // Missing components make nextToken throw NoSuchElementException, which addFunctionMap
            // does not catch.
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

        @Override
        public Object transform(final Object val) {
            Object outValue = null;
            // Each numeric type becomes a one-point key; a null value goes straight to the
            // default.
            if(val != null) {
                if(val instanceof Double) {
                    outValue = get(new ValueRange(((Double) val).doubleValue()));
                } else if(val instanceof Float) {
                    outValue = get(new ValueRange(((Float) val).doubleValue()));
                } else if(val instanceof Long) {
                    outValue = get(new ValueRange(((Long) val).doubleValue()));
                } else if(val instanceof Integer) {
                    outValue = get(new ValueRange(((Integer) val).floatValue()));
                } else if(val instanceof String) {
                    try {
                        outValue = get(new ValueRange(Double.parseDouble((String) val)));
                    } catch (NumberFormatException e) {
                        // An unparsable string is printed and treated as no match, so the default
                        // color applies.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        outValue = get(new ValueRange(Double.parseDouble(val.toString())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(outValue == null && defaultColor != null) {
                outValue = defaultColor;
            }
            // Reached only when no range holds the value and no default was set; the null is
            // returned after a debug log.
            if(outValue == null) {
                FunctionFactory.log.debug("Value:" + (val == null ? "(null)" : val.toString())
                        + " is out of range in function '" + getFunctionName()
                        + "'s value set");
            }
            return outValue;
        }

    }

}
