package com.ericsson.mlcs.im.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Save callback of the Basic NE form of an MLCS NE. validate() runs the check list of the subclass
 * (customValidate) and then the checks of FormSaveCallback. Each check reads one or two attributes
 * of the equipment root list; on a bad value it shows an error dialog and returns false, and a
 * check that finds its attribute missing passes.
 */
public abstract class NECallback extends FormSaveCallback {

    private static final Logger log = Logger.getLogger(NECallback.class);
    private static final TranslationManager tm = TranslationManager.getInstance();

    /** Printable ASCII without backslash, double quote, New Line and CR. */
    private static final String PATTERN = "[\\p{ASCII}&&[^\\\\\"\\n\\r]]+";
    /**
     * Allows letters, digits, '-' and '.' only. The first and last characters are checked
     * separately.
     */
    private static final String NE_NAME_PATTERN = "[\\p{Alnum}[-\\.]]+";
    private static final String NE_NAME_FIRST_CHAR_PATTERN = "[\\p{Alpha}]";
    private static final String NE_NAME_LAST_CHAR_PATTERN = "[^-\\.]";
    private static final int NE_NAME_MAXIMUM_LEN = 24;
    private static final int MAXIMUM_LEN = 255;
    /** Address prefixes the NE may not use: loopback, multicast and link local. */
    private static final String[] INVALID_IP_RANGES = { "127.", "224.", "169.254." };
    /**
     * Must stay in ascending order, since checkPMStartTime looks minutes up with
     * Arrays.binarySearch.
     */
    private static final int[] ALLOWED_PM_MINUTES = { 0, 15, 30, 45 };

    /**
     * Runs the subclass checks, then the base checks. A failure to read the NE is logged and
     * stops the save.
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        try {
            // The base checks run only when every subclass check passes, so one dialog at most is
            // shown.
            if (!customValidate(appContext, list)) {
                return false;
            }
        } catch (MBeanException e) {
            log.error(e);
            return false;
        }
        return super.validate(appContext, list);
    }

    /**
     * The checks of the NE type, in the order they are to be reported.
     *
     * @return true if the values may be saved
     */
    abstract boolean customValidate(ApplicationContext appContext, MoAttributeList[] list) throws MBeanException;

    /**
     * The NE name may be empty; otherwise 1 to 24 letters, digits, '-' and '.', starting with a
     * letter and not ending with '-' or '.'.
     */
    protected boolean checkNEName(ApplicationContext appContext, MoAttributeList attrList) {
        Object value = getValue(attrList, "Name");
        if (value == null || value.toString().length() == 0) {
            return true;
        }
        String neName = value.toString();
        String error = null;
        // Length is checked first, so a name that is too long reports its length even if its
        // characters are also bad.
        if (neName.length() > NE_NAME_MAXIMUM_LEN) {
            error = "$MLTN.NE_CONF_NAME_TOO_LONG";
        } else if (!Pattern.matches(NE_NAME_PATTERN, neName)) {
            error = "$MLTN.NE_CONF_INVALID_NAME";
        } else if (!Pattern.matches(NE_NAME_FIRST_CHAR_PATTERN, neName.substring(0, 1))) {
            error = "$MLTN.NE_CONF_INVALID_NAME_FIRST_CHAR";
        } else if (!Pattern.matches(NE_NAME_LAST_CHAR_PATTERN, neName.substring(neName.length() - 1))) {
            error = "$MLTN.NE_CONF_INVALID_NAME_LAST_CHAR";
        }
        // fail always returns false, so this is true only when no error was found.
        return error == null || fail(appContext, "$MLTN.NE_CONF_NAME", error);
    }

    protected boolean checkNELocation(ApplicationContext appContext, MoAttributeList attrList) {
        return checkText(appContext, attrList, "NELocation", "$MLTN.NE_CONF_LOCATION");
    }

    protected boolean checkNEContact(ApplicationContext appContext, MoAttributeList attrList) {
        return checkText(appContext, attrList, "Contact", "$MLTN.NE_CONF_CONTACT");
    }

    /**
     * The NE address must be outside the reserved ranges, the mask contiguous, and the address
     * neither the network nor the broadcast address of its subnet. A changed address is saved only
     * after the user confirms it.
     */
    protected boolean checkNEIPAddressAndSubnetMask(ApplicationContext appContext, MoAttributeList attrList) throws MBeanException {
        Object ip = getValue(attrList, "IPAddress");
        Object mask = getValue(attrList, "IPSubnetMask");
        if (ip == null || mask == null) {
            return true;
        }
        // After the format check, the address must also be outside INVALID_IP_RANGES.
        if (!IPAddress.validate(ip.toString()) || !isValidIPAddress(ip.toString())) {
            return fail(appContext, "$MLTN.NE_CONF_IP_ADDRESS", "$MLTN.NE_CONF_INVALID_IP_RANGE");
        }
        if (!IPAddress.validate(mask.toString()) || !isValidNetMask(mask.toString())) {
            return fail(appContext, "$MLTN.NE_CONF_SUBNET_MASK", "$MLTN.NE_CONF_INVALID_SUBNET_MASK");
        }
        // This error concerns both fields together, so it shows no field name.
        if (!isValidHostInSubnet(ip.toString(), mask.toString())) {
            appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
                    tm.getString("$MLTN.NE_CONF_INVALID_SUBNET_MASK_AND_IP_COMBINATION"));
            return false;
        }
        // The confirmation comes last, so the user is asked only about values that passed every
        // check.
        return confirmChange(appContext, attrList, "IPAddress", ip, "$MLTN.NE_CONF_IP_ADDRESS",
                "$MLTN.NE_CONF_WARN_IP_ADDRESS_CHANGED");
    }

    /**
     * The default gateway must be an IPv4 address; a changed gateway is saved only after the user
     * confirms it.
     */
    protected boolean checkDefaultGateway(ApplicationContext appContext, MoAttributeList attrList) throws MBeanException {
        Object gateway = getValue(attrList, "IPDefaultGateway");
        if (gateway == null) {
            return true;
        }
        if (!IPAddress.validate(gateway.toString())) {
            return fail(appContext, "$MLTN.NE_CONF_DEFAULT_GATEWAY", "$MLTN.NE_CONF_INVALID_IP");
        }
        return confirmChange(appContext, attrList, "IPDefaultGateway", gateway, "$MLTN.NE_CONF_DEFAULT_GATEWAY",
                "$MLTN.NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED");
    }

    /**
     * The NTP server may be empty, an IP address or a host name.
     */
    protected boolean checkNTPServer(ApplicationContext appContext, MoAttributeList attrList) {
        return checkEmptyOrHost(appContext, attrList, "DcnNTPAddress", "NTP Server Address");
    }

    /**
     * Each SNMP manager (trap receiver) that is kept must have a valid IPv4 address, and no two
     * of them the same address and port.
     */
    protected boolean checkSNMPTrapReceivers(ApplicationContext appContext, MoAttributeList attrList) {
        Object value = getValue(attrList, "SNMPManagerTable");
        if (!(value instanceof AxxMBTableModel)) {
            return true;
        }
        AxxMBTableModel table = (AxxMBTableModel) value;
        int ipIndex = table.getColumnIndex("IPAddress");
        int portIndex = table.getColumnIndex("Port");
        if (ipIndex == -1 || portIndex == -1) {
            return true;
        }
        Set<String> receivers = new HashSet<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Deleted rows are skipped, so deleting one of two duplicates clears the conflict.
            if (table.isRowDeleted(row)) {
                continue;
            }
            Object ip = table.getValueAt(row, ipIndex);
            if (ip == null || !IPAddress.validate(ip.toString())) {
                return fail(appContext, "$MLTN.NE_CONF_SNMP_MANAGER_IP", "$MLTN.NE_CONF_INVALID_IP");
            }
            if (!receivers.add(ip + ":" + table.getValueAt(row, portIndex))) {
                appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
                        "The combination of IP address and Port for SNMP Manager must be unique.");
                return false;
            }
        }
        return true;
    }

    /**
     * A continent and a city must be selected (value 0 is "none").
     */
    protected boolean checkContinentAndCity(ApplicationContext appContext, MoAttributeList attrList) {
        // && runs the city check only when the continent passes.
        return checkSelected(appContext, getValue(attrList, "TimeContinent"), "Invalid value of Continent.",
                "$MLTN.NE_CONF_NO_CONTINENT_SELECTED")
            && checkSelected(appContext, getValue(attrList, "TimeCity"), "Invalid value of City.",
                "$MLTN.NE_CONF_NO_CITY_SELECTED");
    }

    /**
     * The alarm filter time must be 1.0 to 10.0 seconds, in steps of 0.5.
     */
    protected boolean checkAlarmFilterTime(ApplicationContext appContext, MoAttributeList attrList) {
        Object value = getValue(attrList, "AlarmFilterTime");
        if (value == null) {
            return true;
        }
        boolean ok;
        try {
            double time = Double.parseDouble(value.toString());
            // time * 2 is whole only for multiples of 0.5: 2.5 passes and 2.3 fails. NaN fails
            // every comparison.
            ok = time >= 1 && time <= 10 && time * 2 == Math.floor(time * 2);
        } catch (NumberFormatException e) {
            ok = false;
        }
        return ok || fail(appContext, "$MLTN.NE_CONF_ALARM_FILTER_TIME", "$MLTN.NE_CONF_INVALID_ALARM_FILTER_TIME");
    }

    /**
     * The PM start time must be hh:mm, hh 0 to 23 and mm 00, 15, 30 or 45.
     */
    protected boolean checkPMStartTime(ApplicationContext appContext, MoAttributeList attrList) {
        Object value = getValue(attrList, "PMStartTime");
        if (value == null) {
            return true;
        }
        // "8:15" and " 8 : 15 " pass. "8:10", "24:00" and "8:15:00" fail.
        String[] time = value.toString().split(":");
        boolean ok = false;
        if (time.length == 2) {
            try {
                int hours = Integer.parseInt(time[0].trim());
                int minutes = Integer.parseInt(time[1].trim());
                ok = hours >= 0 && hours <= 23 && Arrays.binarySearch(ALLOWED_PM_MINUTES, minutes) >= 0;
            } catch (NumberFormatException e) {
                ok = false;
            }
        }
        return ok || fail(appContext, "$MLTN.NE_CONF_PM_START_TIME", "$MLTN.NE_CONF_INVALID_PM_START_TIME");
    }

    /**
     * The DHCP relay server may be empty, an IP address or a host name.
     */
    protected boolean checkDHCPAddress(ApplicationContext appContext, MoAttributeList attrList) {
        return checkEmptyOrHost(appContext, attrList, "DHCPAddress", "DHCP Relay Server Address");
    }

    /**
     * @return the value of the attribute, null if the list lacks it
     */
    private Object getValue(MoAttributeList attrList, String name) {
        Attribute attribute = attrList.getAttribute(name);
        return attribute == null ? null : attribute.getValue();
    }

    /**
     * Shows "'field' problem" as an error and returns false.
     */
    private boolean fail(ApplicationContext appContext, String fieldKey, String problemKey) {
        appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
                "'" + tm.getString(fieldKey) + "': " + tm.getString(problemKey));
        return false;
    }

    /**
     * Free text: at most 255 characters without backslash, double quote or line breaks.
     */
    private boolean checkText(ApplicationContext appContext, MoAttributeList attrList, String name, String fieldKey) {
        Object value = getValue(attrList, name);
        if (value == null || value.toString().length() == 0) {
            return true;
        }
        // Characters are checked before length, so a long text with a bad character reports the
        // character.
        if (!Pattern.matches(PATTERN, value.toString())) {
            return fail(appContext, fieldKey, "$MLTN.NE_CONF_INVALID_CHARACTER");
        }
        if (value.toString().length() > MAXIMUM_LEN) {
            return fail(appContext, fieldKey, "$MLTN.NE_CONF_FIELD_TOO_LONG");
        }
        return true;
    }

    private boolean checkSelected(ApplicationContext appContext, Object value, String invalidMsg, String noneKey) {
        if (!(value instanceof AxxEnum)) {
            return true;
        }
        AxxEnum selection = (AxxEnum) value;
        // A value outside the enum's set shows invalidMsg, which is fixed text and not a
        // translation key.
        if (!selection.isValid()) {
            appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"), invalidMsg);
            return false;
        }
        // Checked only after isValid, so 0 here means that nothing was chosen.
        if (selection.value() == 0) {
            appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"), tm.getString(noneKey));
            return false;
        }
        return true;
    }

    /**
     * A server address may be empty, an IP address or a host name; otherwise "field must be ..."
     * is shown as an error.
     */
    private boolean checkEmptyOrHost(ApplicationContext appContext, MoAttributeList attrList, String name, String field) {
        Object value = getValue(attrList, name);
        // Unlike checkText, text that is only whitespace counts as empty here.
        if (value == null || value.toString().trim().length() == 0
                || IPv4v6Address.validate(value.toString()) || IPAddress.validateHostname(value.toString())) {
            return true;
        }
        appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
                field + " must be a valid IP address, hostname or empty.");
        return false;
    }

    /**
     * Asks the user to confirm when the new value differs from the one in the NE.
     *
     * @return true if the value is unchanged or the user confirmed
     */
    private boolean confirmChange(ApplicationContext appContext, MoAttributeList attrList, String name, Object newValue,
            String fieldKey, String warningKey) throws MBeanException {
        Object current;
        try {
            // Reads the value now in the NE. If the read fails, it is logged and the save stops.
            current = MgtUtil.getInstance().getMgtService().getAttribute(attrList.getMOID(), name);
        } catch (OperationException e) {
            log.warn(e);
            return false;
        }
        // Compared as text. A null current value always asks.
        if (current != null && current.toString().equals(newValue.toString())) {
            return true;
        }
        int answer = appContext.showWarningDialog("'" + tm.getString(fieldKey) + "': " + tm.getString(warningKey),
                tm.getString("$MLTN.NE_CONF_WARN"), 2);
        // Only answer 0 counts as a confirmation.
        return answer == 0;
    }

    private boolean isValidIPAddress(String ip) {
        for (String prefix : INVALID_IP_RANGES) {
            if (ip.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    private static long toLong(String ip) {
        long result = 0;
        for (String part : ip.split("\\.")) {
            result = (result << 8) | Integer.parseInt(part.trim());
        }
        return result;
    }

    /**
     * A mask is valid when its set bits run from the top bit down, without gaps.
     */
    private boolean isValidNetMask(String mask) {
        long bits = toLong(mask);
        long inverted = ~bits & 0xFFFFFFFFL;
        return (inverted & (inverted + 1)) == 0;
    }

    /**
     * The host may be neither the network address nor the broadcast address of its subnet; a
     * 255.255.255.255 or 255.255.255.254 mask leaves no such addresses.
     */
    private boolean isValidHostInSubnet(String ip, String mask) {
        long host = toLong(ip);
        long netMask = toLong(mask);
        long hostPart = host & ~netMask & 0xFFFFFFFFL;
        long hostBits = ~netMask & 0xFFFFFFFFL;
        if (hostBits <= 1) {
            return true;
        }
        return hostPart != 0 && hostPart != hostBits;
    }
}
