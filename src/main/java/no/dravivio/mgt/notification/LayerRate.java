/*
 * Gives each layer rate one shared instance: every constant registers itself by its short value,
 * from_short looks that value up, and readResolve sends deserialized copies through the same
 * lookup so they resolve to the registered instance.
 */
package no.dravivio.mgt.notification;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The transmission layer rate an alarm applies to, numbered as in the TMF 814 layer rates.
 * There is one instance per value.
 */
public class LayerRate implements Serializable {

    private static final long serialVersionUID = 2967231478052611938L;

    /**
     * Must be declared above the constants: static initializers run in text order, so otherwise
     * the constructor would put into a null map.
     */
    private static final Map<Short, LayerRate> VALUES = new HashMap<Short, LayerRate>();

    public static final LayerRate LR_Not_Applicable = new LayerRate((short) 1, "LR_Not_Applicable");
    public static final LayerRate LR_E1_2M = new LayerRate((short) 5, "LR_E1_2M");
    public static final LayerRate LR_E3_34M = new LayerRate((short) 7, "LR_E3_34M");
    public static final LayerRate LR_TU12_VC12 = new LayerRate((short) 11, "LR_TU12_VC12");
    public static final LayerRate LR_TU3_VC3 = new LayerRate((short) 13, "LR_TU3_VC3");
    public static final LayerRate LR_AU4_VC4 = new LayerRate((short) 15, "LR_AU4_VC4");
    public static final LayerRate LR_VC4_4c = new LayerRate((short) 16, "LR_VC4_4c");
    public static final LayerRate LR_VC4_16c = new LayerRate((short) 17, "LR_VC4_16c");

    private final short value;
    private final String name;

    private LayerRate(short value, String name) {
        this.value = value;
        this.name = name;
        // A second constant with the same value would replace the first one here.
        VALUES.put(Short.valueOf(value), this);
    }

    /**
     * Returns the layer rate with the given value.
     *
     * @throws IllegalArgumentException if no layer rate has the value
     */
    public static LayerRate from_short(short value) {
        // For example, from_short((short) 15) returns LR_AU4_VC4, while 2 matches no constant and
        // throws.
        LayerRate lr = VALUES.get(Short.valueOf(value));
        if (lr == null) {
            throw new IllegalArgumentException("Unknown layer rate value: " + value);
        }
        return lr;
    }

    public boolean equals(Object o) {
        return (o instanceof LayerRate) && ((LayerRate) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return name;
    }

    /**
     * An unknown value in the stream makes deserialization fail with IllegalArgumentException.
     */
    private Object readResolve() throws ObjectStreamException {
        return from_short(value);
    }
}
