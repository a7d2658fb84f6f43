package no.dravivio.client.appl.mgt.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * Switches an attribute of a managed object to its next value: a boolean to its opposite, an
 * enumeration to the next valid value of its set, the last one going back to the first.
 */
public class ToggleAttributeAction extends AxxAction {

    public ToggleAttributeAction() {
        super("ToggleAttribute", "Toggle Attribute", "Switch an attribute in the Management System to its next value");
    }

    public AxxResult execute(AxxParam param) {
        ToggleAttributeParam p = (ToggleAttributeParam) param;
        String moidStr = p.moid.value();
        String name = p.attribute.value();
        // Both the object id and the attribute name are required.
        if (moidStr == null || name == null) {
            return ERROR;
        }
        MOID moid = MOID.createMOID(moidStr);
        try {
            Object value = MgtUtil.getInstance().getAttribute(moid, name);
            // An enumeration is changed in place and then written back as the same object.
            if (value instanceof AxxEnum) {
                toggleEnumValue((AxxEnum) value);
            } else if (value instanceof Boolean) {
                value = ((Boolean) value).booleanValue() ? Boolean.FALSE : Boolean.TRUE;
            } else {
                // Any other attribute type cannot be toggled, so it is reported as an error and
                // nothing is written.
                return ERROR;
            }
            MgtUtil.getInstance().setAttribute(moid, name, value);
        } catch (Exception e) {
            // A failed read or write is both shown to the user and logged.
            appContext.showErrorDialog(e.getMessage());
            appContext.error(e.getMessage(), e);
            return ERROR;
        }
        return OK;
    }

    /**
     * Sets the enumeration to the next valid value of its set, in the order of the set; the last
     * value goes back to the first. A value without a value set is left as it is.
     *
     * @param value the value to change
     */
    public static void toggleEnumValue(AxxEnum value) {
        AxxEnumConstraint constraint = (AxxEnumConstraint) value.getConstraint();
        if (constraint == null) {
            return;
        }
        AxxEnum[] set = constraint.getAxxValueSet();
        if (set == null || set.length == 0) {
            return;
        }
        // Stays -1 when the current value is not in the set, so the search below then starts at
        // the first entry.
        int current = -1;
        for (int i = 0; i < set.length; i++) {
            if (set[i].value() == value.value()) {
                current = i;
                break;
            }
        }
        // Tries each entry once, wrapping round, and ends at the current value itself. With 3
        // entries and the current value at index 2, the order is 0, 1, 2. If none is valid, the
        // value is left as it was.
        for (int step = 1; step <= set.length; step++) {
            AxxEnum next = set[(current + step) % set.length];
            if (constraint.isValid(next.value())) {
                value.setValue(next.value());
                return;
            }
        }
    }

    public static class ToggleAttributeParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object ID");
        public AxxString attribute = AxxString.create(null, null, "Name of the attribute to toggle");
    }
}
