/*
 * Validates and adjusts the basic network-element settings form before it is saved, then updates
 * the stored login entry and the window title after saving. validate picks the NE and FTP
 * attribute lists out of the saved lists by class name and keeps them, with the application
 * context, in fields. Every later check, and both preSave and postSave, read those fields, so
 * validate must have run on the instance first. Each check either throws
 * ValidationFailedException, which validate shows in an error dialog, or asks the user to confirm
 * a risky change and throws WarningException on Cancel, which makes validate return false
 * silently. Many checks run only when the form node is marked edited, and some compare the edited
 * value with the value read now from the NE through the SNMP resource.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.session.InstallationModeHandler;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.NeNameUpdatedNotification;
import com.ericsson.mlne.utils.DefaultGatewayValidator;
import com.ericsson.mlne.utils.DefaultIPv6GatewayValidator;
import com.ericsson.mlne.utils.IPv4HostAddrValidator;
import com.ericsson.mlne.utils.IPv4LanDcnHostAddrValidator;
import com.ericsson.mlne.utils.MMUUtil;
import com.ericsson.mlne.utils.NeHostIpv6AddressValidator;
import com.ericsson.mlne.utils.SubnetMaskValidator;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPAddressNoneZero;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

/**
 * Extends FormSaveCallback and hands over to the superclass in postSave, in preSave after its own
 * list rewrites, and in validate only once every local check has passed.
 */
public class BasicNECallback extends FormSaveCallback {

    /**
     * Attribute name of the NE name; isNeNameUpdated tests whether it is present in a saved list,
     * and checkNeName and postSave read its value.
     */
    private static final String NE_NAME = "Name";
    /**
     * Error text for checkDateAndTime, which accepts years 1999 through 2037 inclusive.
     */
    private static final String DATE_AND_TIME_MUST_BE_BETWEEN_YEAR_1999_AND_2037 = "Date and Time must be between year 1999 and 2037.";

    /**
     * Shared translator used for the invalid-character text in the remote FTP user-name and
     * host-name errors.
     */
    private static TranslationManager tm = TranslationManager.getInstance();

    /**
     * Management service obtained at construction; checkDateAndTime uses it to test whether the NE
     * MOID is an instance of the MLNE class.
     */
    private ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
    private Logger log = Logger.getLogger(BasicNECallback.class);

    /**
     * Pattern string for valid characters which are allowed in MLTN and MLCN.
     */
    private static final String PATTERN = "[\\p{ASCII}&&[^\\\\\"\\n\\r]]+"; // ASCII chars without backslash, quote, New Line and CR
    /**
     * Used by checkNENotes; like PATTERN, the + needs at least one character, so callers skip the
     * match for empty text by checking the length first.
     */
    private static final String NOTES_PATTERN = "[\\p{ASCII}&&[^\\\\\"]]+"; // Like above, but New Line and CR allowed
    /**
     * Whole-name alphabet for validateHostName: letters, digits, hyphen and dot in any order; the
     * first- and last-character rules come from the two patterns below, each matched against a
     * single character.
     */
    private static final String NE_NAME_PATTERN = "[\\p{Alnum}[-\\.]]+"; // NE Name pattern
    private static final String NE_NAME_FIRST_CHAR_PATTERN = "[\\p{Alpha}]";
    private static final String NE_NAME_LAST_CHAR_PATTERN = "[^-\\.]";
    /**
     * Host-name alphabet for the NTP server when IPv6 is unsupported; IPV6_NTP_SERVER_PATTERN adds
     * the colon so IPv6-style text also passes.
     */
    private static final String NTP_SERVER_PATTERN = "[\\p{Alnum}[-_.]]+"; // NTP Server pattern
    private static final String IPV6_NTP_SERVER_PATTERN = "[\\p{Alnum}[-_.:]]+"; // IPv6 NTP Server pattern
    private static final String IP_PATTERN = "^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$"; 
    /**
     * NE name limits used by getMaxNeNameLengthAllowed: 63 outside operational mode, and 24 in
     * operational mode when the NE reports its SysNameLength capability as -1.
     */
    private static final int NE_NAME_MAXIMUM_SHORT_LEN = 24;
    private static final int NE_NAME_MAXIMUM_LEN = 63;
    /**
     * Length limits for contact and location (255) and for notes (800), each checked after the
     * character pattern.
     */
    private static final int MAXIMUM_LEN = 255;
    private static final int MAXIMUM_NOTES_LEN = 800;

    private static final String BASIC_NE_CONF_NAME = "NE Name";
    private static final String BASIC_NE_CONF_LOCATION = "NE Location";
    private static final String BASIC_NE_CONF_NOTES = "NE Notes";
    private static final String BASIC_NE_CONF_CONTACT = "NE Contact";
    public static final String BASIC_NE_CONF_IPV6_LOOPBACK_INTERFACE_ADDRESS = "NE Loopback Interface Address";
    public static final String BASIC_NE_CONF_IPV6_USB_INTERFACE_ADDRESS = "USB Interface Address";
    private static final String BASIC_NE_CONF_ALARM_FILTER_TIME = "Alarm Filter Time";
    private static final String BASIC_NE_CONF_PM_START_TIME = "PM Start Time";
    private static final String BASIC_NE_CONF_NTP_SERVER = "NTP Server";
    private static final String BASIC_NE_CONF_TITLE = "Configure Basic NE";
    private static final String BASIC_NE_CONF_WARN_IPV4_ADDRESS_CHANGED = "The IPv4 address of the Network Element is\n"
            + "modified. You may lose contact with the Network Element.\nDo you want to continue?";
    private static final String BASIC_NE_CONF_WARN_IPV6_ADDRESS_CHANGED = "The IPv6 address of the Network Element is\n"
            + "modified. You may lose contact with the Network Element.\nDo you want to continue?";    
    private static final String BASIC_NE_CONF_WARN_SUBNET_MASK_CHANGED = "The Subnet Mask of NE Host Address is modified.  \n"
            + "You may lose contact with the Network Element.\nDo you want to continue?";
    private static final String SUBNET_MASK_255_255_255_255_WARNING = "Setting NE's Subnet Mask to 255.255.255.255 will make this NE a single host, some NE may not support this setting.\nDo you want to continue?";
    private static final String BASIC_NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED = "The default gateway of the Network Element\n"
            + "is modified. You may lose contact with the Network Element.\nDo you want to continue?";
    /**
     * Message tails appended to a field label, e.g. BASIC_NE_CONF_PM_START_TIME +
     * BASIC_NE_CONF_INVALID_PM_START_TIME reads PM Start Time must be formatted as hh:mm...
     */
    private static final String BASIC_NE_CONF_INVALID_ALARM_FILTER_TIME = " must be a value between\n1.0 and 10.0 seconds, in steps of 0.5.";
    private static final String BASIC_NE_CONF_INVALID_PM_START_TIME = " must be formatted as hh:mm, where\n" + "hh is 00-23 and mm is 00, 15, 30 or 45.";
    private static final String BASIC_NE_CONF_EMPTY_FIELD_NOT_ALLOWED = " must not be empty.";
    private static final String BASIC_NE_CONF_FIELD_TOO_LONG = "No more than 255 characters are allowed.";
    private static final String BASIC_NE_CONF_NE_NOTES_TOO_LONG = "No more than 800 characters are allowed.";
    /**
     * Head and tail placed around the limit from getMaxNeNameLengthAllowed, giving for example NE
     * Name No more than 24 characters are allowed.
     */
    private static final String BASIC_NE_CONF_NE_NAME_OVERSIZED_HEAD = "NE Name No more than ";
    private static final String BASIC_NE_CONF_NE_NAME_OVERSIZED_TAIL = " characters are allowed.";
    private static final String BASIC_NE_CONF_INVALID_CHARACTER = "Only the following characters are allowed:\n\n"
            + "A-Z, a-z, 0-9, Space, ! # $ % & ( ) [ ] { } * + - = ,  : ; < > ? @  ^ ` / _  ' . ~\n\n"
            + "New Line characters (Carriage Return or Line Feed) are not allowed.";
    private static final String BASIC_NE_NOTES_INVALID_CHARACTER = "Only the following characters are allowed:\n\n"
            + "A-Z, a-z, 0-9, Space, New Line characters, ! # $ % & ( ) [ ] { } * + - = ,  : ; < > ? @  ^ ` / _  ' . ~";
    private static final String BASIC_NE_CONF_INVALID_NE_NAME = "Only characters A-Z, a-z, 0-9, - and . are allowed.";
    private static final String BASIC_NE_CONF_INVALID_NE_NAME_FIRST_CHAR = "Only letters A-Z or a-z are allowed as first character.";
    private static final String BASIC_NE_CONF_INVALID_NE_NAME_LAST_CHAR = "Letters - or . are not allowed as last character.";
    private static final String BASIC_NE_CONF_NO_CONTINENT_SELECTED = "A continent must be selected.";
    private static final String BASIC_NE_CONF_NO_CITY_SELECTED = "A city must be selected.";
    /**
     * When IPv6 is supported the two parts are joined around ", :" so that the message also lists
     * the colon among the allowed host-name characters.
     */
    private static final String BASIC_NE_CONF_INVALID_NTP_SERVER_FIRST_PART = " must contain a valid IP address or host name.\n" + "Characters A-Z, a-z, 0-9, -, _";
    private static final String BASIC_NE_CONF_INVALID_NTP_SERVER_LAST_PART = " and . are allowed for host name.";
    private static final String BASIC_NE_CONF_INVALID_USERNAME = "User Name must be 1 to 15 characters.";
    private static final String BASIC_NE_CONF_INVALID_PASSWORD = "Password must be no more than 15 characters.";
    private static final String INVALID_HOST_NAME_OR_IP_DESC = " must be a valid IP address or hostname.";
    private static final String INVALID_HOST_NAME_DESC = " must be a valid hostname.";
    private static final String WARNING_OF_REVERT_V4_NE_HOST_ADDR = "You're about to revert the IPv4 NE Host Address to its default address (192.168.0.1).\n"
            + "You may lose contact with the Network Element.\nDo you want to continue?";
    private static final String WARNING_OF_REVERT_V6_NE_HOST_ADDR = "You're about to revert the IPv6 NE Host Address to its default address (0::0).\n"
            + "You may lose contact with the Network Element.\nDo you want to continue?";
    private static final String WARNING_OF_REVERT_V4_DEFUALT_GATEWAY = "The default gateway of the Network Element will be reverted to 0.0.0.0. \n"
            + "You may lose contact with the Network Element.\nDo you want to continue?";
    private static final String WARNING_OF_REVERT_V6_DEFUALT_GATEWAY = "The default gateway of the Network Element will be reverted to 0::0. \n"
            + "You may lose contact with the Network Element.\nDo you want to continue?";
    private static final String WARNING_OF_PREFIX_LENGTH_CHANGED = "Setting NE Host Prefix Length to 0 will revert the NE Host \n"
            + "Prefix Length and the NE Host Address to their default values.\n"
            + "You may lose contact with the Network Element.\nDo you want to continue?\n";

    /**
     * Set on every validate call and used for all dialogs and by getFormNode; it is null until
     * validate has run.
     */
    private ApplicationContext appCtx;

    /**
     * The MLTN or MLCN attribute list found in the last validate call; nearly every check, preSave
     * and postSave read it, and a call whose lists hold neither class leaves the previous value in
     * place.
     */
    private MoAttributeList neAttrlist;

    /**
     * The FtpConfig list from the last validate call, read only by the remote FTP checks.
     */
    private MoAttributeList ftpAttrlist;

    /**
     * Reference values used in comparisons and in added attributes: the default-constructed
     * IPAddress is the zero IPv4 address, and 0::0 is the IPv6 default.
     */
    private static final IPAddress ZERO_IPV4_ADDR = new IPAddress();
    private static final IPv6Address DEFAULT_IPV6_ADDRESS = new IPv6Address("0::0");

    public BasicNECallback() {
        super();
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        // The superclass handling and the DC-bypass restart warning run only for a non-null list;
        // the warning appears only when the time helper returns false and the first list carries
        // RadioLinkPowerDcBypass.
        if (moList != null) {
            super.postSave(appContext, moList);
            if (!BasicSettingsTimeHelper.rebootIfTimeOrTimeZoneIsEdited(appContext, moList) && (moList[0].getAttribute("RadioLinkPowerDcBypass") != null)) {
                appContext.showWarningDialog((TranslationManager.getInstance().getString("$MLTN.NE_CONF_DC_BYPASS_RESTART")));
            }
        }
        // Runs even when moList is null and reads neAttrlist, so validate must already have stored
        // it; when the saved name is blank, the resource ID of the NE MOID becomes the name shown
        // in the window title.
        String currentIp = neAttrlist.getMOID().getResourceId().toString().trim();
        String currentNeName = neAttrlist.getAttribute(NE_NAME).getValue().toString().trim();
        if (currentNeName.equals("")) {
            currentNeName = currentIp;
            setWindowTitle(currentNeName);
        }
        // The login preference is rewritten only when the name attribute was among the saved
        // attributes, using the trimmed name or, if that was blank, the resource ID.
        if (isNeNameUpdated(moList)) {
            updateNeNameForLoginProperty(currentNeName);
        }
    }

    /**
     * Checks whether the NE name attribute is among the saved attributes.
     * 
     * @param moList
     */
    private boolean isNeNameUpdated(MoAttributeList[] moList) {
        // Returns true at the first list that holds a Name attribute, whatever its value; a null
        // array, or lists without that attribute, give false.
        if (moList != null) {
            for (MoAttributeList list : moList) {
                if (list.getAttribute(NE_NAME) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rewrites the name part of the CRAFT.IP.0 login preference, whose fields are separated by " -
     * ". It then writes the preference out and broadcasts a NeNameUpdatedNotification if a
     * NotificationHandler service is registered.
     */
    private void updateNeNameForLoginProperty(String neName) {
        String DEFAUL_IP = "CRAFT.IP.0";
        String val = LoginPreferenceUtils.get(DEFAUL_IP, null);
        // Lazily matches the first field wrapped in "- " and " -", which in a four-field value is
        // the second: for "a - old - b - c" the match is "- old -".
        String regEx = "-\\s.*?\\s-";

        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(val);
        boolean fd = matcher.find();

        // Fallback built from the split fields with element 1 replaced; String.format takes the
        // first four elements, so "a - old - b - c" with the name New becomes "a - New - b - c".
        String[] valArray = val.split(" - ");
        valArray[1] = neName;
        String ip_format = String.format("%s - %s - %s - %s", valArray);

        // if find "- *** -" then replace it else replace original format
        String res = fd ? val.replace(matcher.group(0), "- " + neName + " -") : ip_format;

        // flush is called after set so that the change is written out at once.
        LoginPreferenceUtils.set(DEFAUL_IP, res);
        LoginPreferenceUtils.flush();

        // The lookup is made with false; a null result only skips the notification.
        NotificationHandler nh = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", false);
        if (nh != null) {
            // The notification carries MOID.NULL and the next global sequence number.
            NeNameUpdatedNotification notification = new NeNameUpdatedNotification(neName, MOID.NULL, SequenceNumberGenerator.getInstance().getSequnceNumber());
            nh.handleNotification(notification, "Ne name updated");
        }
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
        // Both capability flags are read from neAttrlist and unboxed from Boolean, so validate
        // must have run and both attributes must be present in that list.
        boolean isIpv4LoopbackSupported = (Boolean) neAttrlist.getAttribute("IsIPv4LoopbackSupported").getValue();
        boolean IsIPv6HostOnLanDcnSupported = (Boolean) neAttrlist.getAttribute("IsIPv6HostOnLanDcnSupported").getValue();
        // Outside ML66, when both the IPv6 loopback address and its prefix length are being saved,
        // every IPv6LoopbackAddress entry is removed and the first one found is appended again.
        // This leaves a single entry, placed after the prefix length in the list.
        if (!MLNEUtil.isML66()) {
            Attribute loopbackAddress = moList[0].getAttribute("IPv6LoopbackAddress");
            Attribute prefixLength = moList[0].getAttribute("IPv6LoopbackPrefixLength");
            if (loopbackAddress != null && prefixLength != null) {
                moList[0].removeAllAttributes("IPv6LoopbackAddress");
                moList[0].add(loopbackAddress);
            }
        }

        // The host-interface rewrites run only for NEs that report the matching capability; they
        // decide which address attributes are sent.
        if (isIpv4LoopbackSupported) {
            changeHostInterface(moList[0]);
        }

        if (IsIPv6HostOnLanDcnSupported) {
            changeIPv6HostInterface(moList[0]);
        }
        // The superclass preSave runs after the rewrites, so it sees the adjusted first list.
        super.preSave(appContext, moList);

    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        try {
            appCtx = appContext;
            // pick the NE and FTP attribute lists by their class names
            for (int i = 0; i < list.length; i++) {
                // MLTN and MLCN both serve as the NE list; if both appear, the one later in the
                // array wins.
                if ("com.ericsson.mltn.im.MLTN".equals(list[i].getMOID().getClassname())) {
                    neAttrlist = list[i];
                } else if ("com.ericsson.mlcn.im.MLCN".equals(list[i].getMOID().getClassname())) {
                    neAttrlist = list[i];
                } else if ("com.ericsson.mlne.im.FtpConfig".equals((list[i].getMOID().getClassname()))) {
                    ftpAttrlist = list[i];
                }
            }
            validateBasicNEAttributes();
        } catch (WarningException e) {
            return false;
        } catch (ValidationFailedException e) {
            showErrorMsg(e.getErrorMsg());
            return false;
        }

        return super.validate(appContext, list);
    }

    /**
     * Builds the confirmation text for leaving the loopback interface, naming IPv4 or IPv6; it
     * mentions L3 VLAN only when the first eqroot MBean reports IsDcnOverL3Supported as true.
     */
    private String getChangingLoopbackWarningMsg(boolean isIpv4Addr) {
        MOID neMoid = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(null, "eqroot", null)).get(0);
        String ipAddress = isIpv4Addr ? "IPv4 address" : "IPv6 address";
        String result = "You're about to change host interface from Loopback to LAN-DCN. \r\n"
                + "This action will remove the " + ipAddress + " of the Loopback interface and may make \r\n"
                + "the node become inaccessible. \r\nDo you want to continue?";
        Boolean dcnOverL3Supported = null;
        // A failed read leaves the flag null, which selects the plain LAN-DCN text.
        try {
            dcnOverL3Supported = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsDcnOverL3Supported");
        } catch (Exception e) {
            // ignore
        }
        if (dcnOverL3Supported != null && dcnOverL3Supported) {
            result = "You're about to change host interface from Loopback to LAN-DCN / L3 VLAN. \r\n"
                    + "This action will remove the " + ipAddress + " of the Loopback interface and may make \r\n"
                    + "the node become inaccessible. \r\nDo you want to continue?";
        }
        return result;
    }

    private void validateBasicNEAttributes() throws WarningException, ValidationFailedException {
        // Order matters: the first check that throws stops the rest, so a cancelled host-interface
        // warning prevents every later address warning and all of the time and FTP checks.
        checkBasicNeData();
        checkGeneralSetting();
        checkClockSetting();
        // The date range is enforced only when the clock node was edited; the time helper's
        // warning is then called in every case.
        if (isAttributeEdited("SystemClock")) {
            checkDateAndTime();
        }
        BasicSettingsTimeHelper.warnUserAboutTimeAndTimeZone(appCtx);
        // The remote FTP and protection-role checks run last, after any time warning.
        checkRemoteFTPServer();
        checkProtectionRole();
    }

    private void checkGeneralSetting() throws ValidationFailedException {
        checkAlarmFilterTime();
        checkPMStartTime();
    }

    private void checkBasicNeData() throws WarningException, ValidationFailedException {
        // The identity text fields come first, then the IPv4 host settings, then the IPv6 group
        // only when IsIPv6Supported is true, and the NTP server address last.
        checkNeName();
        checkLocation();
        checkContact();
        checkNENotes();
        checkNeHostInterface();
        checkNeHostAddress();
        checkNEHostSubnetMask();
        checkIPDefaultGateway();
        if (isIPv6Supported()) {
            checkIPv6DefaultGateway();
            checkIPv6Address();
            checkIPv6HostPrefixLength();
        }
        checkNtpServerAddress();
    }

    private void checkNtpServerAddress() throws ValidationFailedException {
        // Unlike the NTP part of checkClockSetting, this runs whether or not the field was edited;
        // an empty or null value passes, and any other value must pass IPv4v6Address.validate or
        // IPAddress.validateHostname.
        if (neAttrlist == null) {
            return;
        }
        Object valueObject = neAttrlist.getAttribute("DcnNTPAddress").getValue();
        String ntpServer = (valueObject != null) ? valueObject.toString() : null;
        if (ntpServer != null && ntpServer.length() != 0) {
            if ((!IPv4v6Address.validate(ntpServer)) && (!IPAddress.validateHostname(ntpServer))) {
                throw new ValidationFailedException("NTP Server Address must be a valid IP address, hostname or empty.");
            }
        }
    }

    private void checkDateAndTime() throws ValidationFailedException {
        // Only NEs whose MOID is an MLNE instance are checked. The year is read in the default
        // calendar and time zone, so a date late in 2037 passes and any date in 2038 fails.
        if (neAttrlist != null && mgtServer.isInstanceOf(neAttrlist.getMOID(), "com.ericsson.mlne.im.MLNE")) {
            Date date = (Date) neAttrlist.getAttribute("SystemClock").getValue();
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            if (year <= 1998 || year >= 2038) {
                throw new ValidationFailedException(DATE_AND_TIME_MUST_BE_BETWEEN_YEAR_1999_AND_2037);
            }
        }
    }

    private void checkClockSetting() throws ValidationFailedException {
        // With local time supported, the continent and city enums must each be valid and have a
        // non-zero hashCode, which this code treats as a made selection; the invalid case is
        // reported before the not-selected case.
        boolean localTimeSupported = (Boolean) neAttrlist.getAttribute("LocalTimeSupported").getValue();
        if (localTimeSupported) {
            boolean ret;
            Object tmp = neAttrlist.getAttribute("TimeContinent").getValue();
            AxxEnum continent = (AxxEnum) tmp;
            ret = !(continent.hashCode() == 0);
            if (!continent.isValid()) {
                throw new ValidationFailedException("Invalid value of Continent.");
            }
            if (!ret) {
                throw new ValidationFailedException(BASIC_NE_CONF_NO_CONTINENT_SELECTED);
            }
            tmp = neAttrlist.getAttribute("TimeCity").getValue();
            AxxEnum city = (AxxEnum) tmp;
            ret = !(city.hashCode() == 0);
            if (!city.isValid()) {
                throw new ValidationFailedException("Invalid value of City.");
            }
            if (!ret) {
                throw new ValidationFailedException(BASIC_NE_CONF_NO_CITY_SELECTED);
            }
        }

        // The NTP format is checked here only when its node was edited. With IPv6 support, IPv6
        // literals and colons in host names pass; without it, only empty text, an IPv4 address or
        // the plain host-name alphabet pass.
        if (isAttributeEdited("DcnNTPAddress")) {
            boolean ret;
            String ntpServer = neAttrlist.getAttribute("DcnNTPAddress").getValue().toString();
            if (isIPv6Supported()) {
                ret = ((ntpServer.length() == 0) || (IPv6Address.validate(ntpServer)) || (IPAddress.validate(ntpServer)) || (Pattern.matches(IPV6_NTP_SERVER_PATTERN, ntpServer)));
            } else {
                ret = ((ntpServer.length() == 0) || (IPAddress.validate(ntpServer)) || (Pattern.matches(NTP_SERVER_PATTERN, ntpServer)));
            }
            if (!ret) {
                throw new ValidationFailedException(BASIC_NE_CONF_NTP_SERVER
                        + (isIPv6Supported() ? BASIC_NE_CONF_INVALID_NTP_SERVER_FIRST_PART + ", :" + BASIC_NE_CONF_INVALID_NTP_SERVER_LAST_PART
                                : BASIC_NE_CONF_INVALID_NTP_SERVER_FIRST_PART + BASIC_NE_CONF_INVALID_NTP_SERVER_LAST_PART));
            }
        }
    }

    private void checkPMStartTime() throws ValidationFailedException {
        // Requires exactly one colon-separated hour and minute: "07:15" gives 7 and 15 and passes,
        // "7:20" fails because 20 is not a quarter hour, "12" fails on the part count, and a
        // non-numeric part fails through NumberFormatException.
        boolean ret = true;
        final int MIN_HOUR = 0;
        final int MAX_HOUR = 23;

        Object tmp = neAttrlist.getAttribute("PMStartTime").getValue();
        String[] pmStartTime = tmp.toString().split(":");
        if (pmStartTime.length != 2) {
            ret = false;
        }
        if (ret) {
            // binarySearch needs a sorted array, which these four values are; a non-negative
            // result means the minute is one of them.
            int[] allowedMinutesValues = { 0, 15, 30, 45 };

            try {
                int hours = new Integer(pmStartTime[0]);
                int minutes = new Integer(pmStartTime[1]);
                ret = (hours >= MIN_HOUR && hours <= MAX_HOUR);
                ret = ret && Arrays.binarySearch(allowedMinutesValues, minutes) >= 0;
            } catch (NumberFormatException nfe) {
                ret = false;
            }
        }

        if (!ret) {
            throw new ValidationFailedException(BASIC_NE_CONF_PM_START_TIME + BASIC_NE_CONF_INVALID_PM_START_TIME);
        }
    }

    private void checkAlarmFilterTime() throws ValidationFailedException {
        // Accepts 1.0 to 10.0 inclusive in half-second steps: 2.5 doubles to 5.0, which equals its
        // integer part, and passes; 2.3 doubles to 4.6 against 4 and fails; 0.5 already fails the
        // range test.
        boolean ret = true;

        final int MAX_TIME = 10;
        final int MIN_TIME = 1;

        Object tmp = neAttrlist.getAttribute("AlarmFilterTime").getValue();
        Double alarmFilterTime = null;
        try {
            alarmFilterTime = new Double(tmp.toString());
            if (alarmFilterTime < MIN_TIME || alarmFilterTime > MAX_TIME) {
                ret = false;
            }
        } catch (NumberFormatException nfe) {
            ret = false;
        }

        // alarmFilterTime is non-null here, because ret stays true only when parsing succeeded.
        if (ret) {
            Double tmpValidate1 = new Double(alarmFilterTime * 2);
            Integer tmpValidate2 = new Integer(tmpValidate1.intValue());

            ret = tmpValidate1.doubleValue() == tmpValidate2.doubleValue();
        }

        if (!ret) {
            throw new ValidationFailedException(BASIC_NE_CONF_ALARM_FILTER_TIME + BASIC_NE_CONF_INVALID_ALARM_FILTER_TIME);
        }
    }

    private void checkNeHostInterface() throws WarningException {
        // IPv4 is always checked and IPv6 only when supported; each warns only if its interface
        // node was edited and now holds 1, the value for which the preSave rewrites drop the
        // loopback address.
        checkNeHostInterface(true);
        if (isIPv6Supported()) {
            checkNeHostInterface(false);
        }
    }

    private void checkNeHostInterface(boolean isIpv4Addr) throws WarningException {
        AxxEnum neHostInterface = (AxxEnum) neAttrlist.getAttribute(isIpv4Addr ? "HostInterfaceIPv4" : "HostInterfaceIPv6").getValue();
        if (isAttributeEdited(isIpv4Addr ? "HostInterfaceIPv4" : "HostInterfaceIPv6") && neHostInterface.value() == 1) {
            // Any answer other than 0 from the OK/Cancel dialog counts as Cancel and stops
            // validation; the same rule holds for every warning in this class.
            if (appCtx.showWarningDialog(getChangingLoopbackWarningMsg(isIpv4Addr), BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                throw new WarningException();
            }
        }
    }

    private void checkNeHostAddress() throws WarningException, ValidationFailedException {
        checkNeHostIpv4Address();
        if (isIPv6Supported()) {
            checkNeHostIpv6Address();
        }
    }

    private void checkNeHostIpv4Address() throws WarningException, ValidationFailedException {
        // Loopback checks apply only when the NE supports an IPv4 loopback and the interface enum
        // is 2; every other case, including NEs without loopback support, goes through the LAN-DCN
        // checks.
        boolean isIpv4LoopbackSupported = (Boolean) neAttrlist.getAttribute("IsIPv4LoopbackSupported").getValue();
        AxxEnum hostInterfaceIpv4 = (AxxEnum) neAttrlist.getAttribute("HostInterfaceIPv4").getValue();
        if (isIpv4LoopbackSupported && hostInterfaceIpv4.value() == 2) {
            checkLoopbackIpv4Addr();
        } else {
            checkLanDcnIpv4Addr();
        }
    }

    private void checkLanDcnIpv4Addr() throws WarningException, ValidationFailedException {
        IPAddress ipv4Addr = (IPAddress) neAttrlist.getAttribute("IPAddress").getValue();
        IPAddress subnetMask = (IPAddress) neAttrlist.getAttribute("IPSubnetMask").getValue();

        // Runs only when the IPAddress node was edited and the value differs from the one read now
        // from the NE, so re-entering the current address triggers neither warnings nor
        // validation.
        if (isAttributeEdited("IPAddress") && isHostAddressChanged(ipv4Addr)) {
            // A zero address first asks for confirmation of the revert, and the general
            // address-changed warning still follows, so the user must confirm twice.
            if (ZERO_IPV4_ADDR.equals(ipv4Addr) && appCtx.showWarningDialog(WARNING_OF_REVERT_V4_NE_HOST_ADDR, BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                throw new WarningException();
            }
            if (appCtx.showWarningDialog(BASIC_NE_CONF_WARN_IPV4_ADDRESS_CHANGED, BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                throw new WarningException();
            }
            
            //no further checking when DCN over L3 VLAN is used
            Attribute hostInterface = neAttrlist.getAttribute("HostInterfaceIPv4");
            // L3 VLAN is recognised by the interface's text form; in that case the address is
            // accepted without the LAN-DCN address and subnet check.
            if(hostInterface != null) {
                String value = hostInterface.getValue().toString();
                if (value.contains("L3 VLAN")) {
                    return;
                }
            }

            // Validated together with the subnet mask currently in the form, which may itself have
            // been edited.
            IPv4LanDcnHostAddrValidator.validate(ipv4Addr, subnetMask);
        }
    }

    private void checkLoopbackIpv4Addr() throws WarningException, ValidationFailedException {
        IPAddress ipv4LoopbackAddr = (IPAddress) neAttrlist.getAttribute("DCNLoopbackAddress").getValue();
        IPAddress loopbackSubnetMask = (IPAddress) neAttrlist.getAttribute("DCNLoopbackSubnetMask").getValue();

        // Once the loopback node is edited, the address is always validated against the loopback
        // mask. The warning appears only when isHostAddressChanged finds it differs from the NE's
        // current IPAddress value.
        if (isAttributeEdited("DCNLoopbackAddress")) {
            if (isHostAddressChanged(ipv4LoopbackAddr)) {
                if (appCtx.showWarningDialog(BASIC_NE_CONF_WARN_IPV4_ADDRESS_CHANGED, BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                    throw new WarningException();
                }
            }
            IPv4HostAddrValidator.validate(ipv4LoopbackAddr, loopbackSubnetMask);
        }
    }

    private void checkNeHostIpv6Address() throws WarningException, ValidationFailedException {
        AxxEnum hostInterfaceIpv6 = (AxxEnum) neAttrlist.getAttribute("HostInterfaceIPv6").getValue();
        // The IPv6 branch is chosen by the enum alone (2 takes the loopback path), with no
        // capability flag as in the IPv4 case.
        if (hostInterfaceIpv6.value() == 2) {
            checkLoopbackIpv6Addr();
        } else {
            checkLanDcntIpv6Addr();
        }
    }

    private void checkLoopbackIpv6Addr() throws WarningException, ValidationFailedException {
        IPv6Address ipv6LoopbackAddr = (IPv6Address) neAttrlist.getAttribute("IPv6LoopbackAddress").getValue();
        // setInetAddress is called on every pass, before the edited test, the validation and the
        // comparison.
        ipv6LoopbackAddr.setInetAddress();
        if (isAttributeEdited("IPv6LoopbackAddress")) {
            // Validation comes before the warning, so an invalid address is reported without a
            // dialog; the comparison is with the NE's current IPv6HostAddress value.
            NeHostIpv6AddressValidator.validate(ipv6LoopbackAddr);
            if (isHostIPv6AddressChanged(ipv6LoopbackAddr) && appCtx
                    
                    .showWarningDialog(BASIC_NE_CONF_WARN_IPV6_ADDRESS_CHANGED, BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                throw new WarningException();
            }
        }

    }

    /**
     * 
     * if LAN-DCN will be going to be enabled (from Loopback) -> warning <br>
     * if LAN-DCN is enabled and the IPv6 address will be set to 0::0 -> warning <br>
     * if LAN-DCN is enabled and the IPv6 address will be set to something else -> warning
     * 
     * @throws ValidationFailedException
     */
    private void checkLanDcntIpv6Addr() throws WarningException, ValidationFailedException {
        AxxEnum hostInterfaceIpv6 = (AxxEnum) neAttrlist.getAttribute("HostInterfaceIPv6").getValue();
        
        // Same condition and dialog as checkNeHostInterface(false), which runs earlier in
        // checkBasicNeData when IPv6 is supported.
        if (isAttributeEdited("HostInterfaceIPv6") && hostInterfaceIpv6.value() == 1 && 
               appCtx.showWarningDialog(getChangingLoopbackWarningMsg(false),
                    BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                  throw new WarningException();
        }
        
        IPv6Address ipv6HostAddress = (IPv6Address) neAttrlist.getAttribute("IPv6HostAddress").getValue();
        ipv6HostAddress.setInetAddress();

        // Unlike the IPv4 path, the address is validated before any warning, so an invalid address
        // fails with no dialog; exactly one of the two warnings follows, chosen by whether the
        // value equals 0::0.
        if (isAttributeEdited("IPv6HostAddress") && isHostIPv6AddressChanged(ipv6HostAddress)) {
            NeHostIpv6AddressValidator.validate(ipv6HostAddress);
            if (DEFAULT_IPV6_ADDRESS.equals(ipv6HostAddress)
                    && (appCtx.showWarningDialog(WARNING_OF_REVERT_V6_NE_HOST_ADDR, BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL)
                            != 0)) {
                throw new WarningException();
            }
            if ((!DEFAULT_IPV6_ADDRESS.equals(ipv6HostAddress))
                    && (appCtx.showWarningDialog(BASIC_NE_CONF_WARN_IPV6_ADDRESS_CHANGED, BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL)
                            != 0)) {
                throw new WarningException();
            }          
            
            //no further checking when DCN over L3 VLAN is used
            Attribute hostInterface = neAttrlist.getAttribute("HostInterfaceIPv6");
            if(hostInterface != null) {
                String value = hostInterface.getValue().toString();
                if (value.contains("L3 VLAN")) {
                    return;
                }
            }
        }
    }

    private void checkNEHostSubnetMask() throws ValidationFailedException, WarningException {
        IPAddress neHostAddr = (IPAddress) neAttrlist.getAttribute("IPAddress").getValue();
        IPAddress subnetMask = (IPAddress) neAttrlist.getAttribute("IPSubnetMask").getValue();
        if (isAttributeEdited("IPSubnetMask")) {
            if (appCtx.showWarningDialog(BASIC_NE_CONF_WARN_SUBNET_MASK_CHANGED, 
                    BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                throw new WarningException();
            }

            if (subnetMask.equals(new IPAddress("255.255.255.255"))) {
                if (appCtx.showWarningDialog(SUBNET_MASK_255_255_255_255_WARNING, 
                        BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                    throw new WarningException();
                }
            } else {
                SubnetMaskValidator.validate(subnetMask, neHostAddr);
            }
        }
    }

    private void checkIPDefaultGateway() throws ValidationFailedException, WarningException {

        IPAddressNoneZero defaultGateway = null;
        // Any exception while reading or casting the value, such as a missing attribute or a value
        // of another type, skips the whole check.
        try {
            defaultGateway = (IPAddressNoneZero) neAttrlist.getAttribute("IPDefaultGateway").getValue();
        } catch (Exception e) {
            return;
        }
        if (isAttributeEdited("IPDefaultGateway")) {
            if (defaultGateway.toString().length() == 0) {
                if (appCtx.showWarningDialog(WARNING_OF_REVERT_V4_DEFUALT_GATEWAY, 
                        BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                    throw new WarningException();
                }
                defaultGateway.setValue("0.0.0.0");
            } else {
                if (appCtx.showWarningDialog(BASIC_NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED, 
                        BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                    throw new WarningException();
                }
            }
            DefaultGatewayValidator.validate(defaultGateway);
        }
    }

    private void checkIPv6DefaultGateway() throws ValidationFailedException, WarningException {
        IPv6Address defaultGateway = null;
        try {
            defaultGateway = (IPv6Address) neAttrlist.getAttribute("IPv6DefaultGateway").getValue();
        } catch (Exception e) {
            return;
        }
        if (isAttributeEdited("IPv6DefaultGateway")) {
            // setInetAddress runs before the empty test; empty text gets the revert warning, but
            // unlike the IPv4 path the value is not rewritten before validation.
            defaultGateway.setInetAddress();
            if (defaultGateway.toString().length() == 0) {
                if (appCtx.showWarningDialog(WARNING_OF_REVERT_V6_DEFUALT_GATEWAY, 
                        BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                    throw new WarningException();
                }
            } else {
                if (appCtx.showWarningDialog(BASIC_NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED, BASIC_NE_CONF_TITLE,
                        ApplicationContext.TYPE_OK_CANCEL) != 0) {
                    throw new WarningException();
                }
            }
            DefaultIPv6GatewayValidator.validate(defaultGateway);
        }
    }

    private void checkIPv6HostPrefixLength() throws WarningException {
        AxxInteger hostPrefixLength = (AxxInteger) neAttrlist.getAttribute("IPv6HostPrefixLength").getValue();
        AxxInteger loopbackPrefixLength = (AxxInteger) neAttrlist.getAttribute("IPv6LoopbackPrefixLength").getValue();
        AxxEnum hostInterfaceIpv6 = (AxxEnum) neAttrlist.getAttribute("HostInterfaceIPv6").getValue();
        
        // Warns when either prefix node was edited and the prefix of the active interface is 0:
        // interface 1 uses the host prefix and interface 2 the loopback prefix. For example,
        // interface 2 with loopback prefix 0 warns even if only the host prefix was edited.
        if ((isAttributeEdited("IPv6HostPrefixLength") || isAttributeEdited("IPv6LoopbackPrefixLength")) && ((hostInterfaceIpv6.value() == 1 && hostPrefixLength.value() == 0) || (hostInterfaceIpv6.value() == 2 && loopbackPrefixLength.value() == 0))
                && appCtx.showWarningDialog(WARNING_OF_PREFIX_LENGTH_CHANGED, BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) != 0) {
            throw new WarningException();

        }
    }

    private void checkIPv6Address() throws WarningException, ValidationFailedException {
        // The only call is inside the IPv6 block of checkBasicNeData, so this test always holds
        // there.
        if (isIPv6Supported()) {
            checkIfNewNELoopbackAddrSameAsUsbIfAddr();
        }
    }

    private boolean isIPv6Supported() {
        // A missing IsIPv6Supported attribute counts as unsupported; every IPv6 check and every
        // IPv6 message variant depends on this result.
        Attribute isIPv6SupportedAttr = neAttrlist.getAttribute("IsIPv6Supported");
        return isIPv6SupportedAttr != null ? isIPv6SupportedAttr.getBooleanValue() : false;
    }

    private void checkIfNewNELoopbackAddrSameAsUsbIfAddr() throws ValidationFailedException {
        // Compares the text forms of the edited IPv6 host address and the USB interface address
        // read from the NE; 0::0 is exempt, so two default addresses never clash.
        if (isAttributeEdited("IPv6HostAddress")) {
            IPv6Address ipv6HostAddr = (IPv6Address) neAttrlist.getAttribute("IPv6HostAddress").getValue();
            IPv6Address ipv6UsbAddr = getUsbIpv6Addr();

            if (!ipv6HostAddr.equals(DEFAULT_IPV6_ADDRESS) && ipv6HostAddr.toString().equals(ipv6UsbAddr.toString())) {
                throw new ValidationFailedException(BASIC_NE_CONF_IPV6_LOOPBACK_INTERFACE_ADDRESS + " can not be the same as "
                        + BASIC_NE_CONF_IPV6_USB_INTERFACE_ADDRESS + ".");
            }
        }
    }

    private void checkContact() throws ValidationFailedException {
        String neContact = neAttrlist.getAttribute("Contact").getValue().toString();
        int neContactLen = neContact.length();
        // Empty contact text passes; otherwise the character check runs before the length check,
        // so over-long text with a forbidden character reports the character error.
        if (neContactLen > 0) {
            if (!Pattern.matches(PATTERN, neContact)) {
                throw new ValidationFailedException(BASIC_NE_CONF_CONTACT + " " + BASIC_NE_CONF_INVALID_CHARACTER);
            }
        }
        if (neContactLen > MAXIMUM_LEN) {
            throw new ValidationFailedException(BASIC_NE_CONF_CONTACT + " " + BASIC_NE_CONF_FIELD_TOO_LONG);
        }
        if (neContactLen > MAXIMUM_LEN) {
            throw new ValidationFailedException(BASIC_NE_CONF_CONTACT + " " + BASIC_NE_CONF_FIELD_TOO_LONG);
        }
    }

    private void checkLocation() throws ValidationFailedException {
        Object tmp = neAttrlist.getAttribute("NELocation").getValue();
        String neLocation = tmp.toString();
        int neLocationLen = neLocation.length();
        // Same order as the contact check: empty text passes, then the character pattern, then the
        // 255-character limit.
        if (neLocationLen > 0) {
            if (!Pattern.matches(PATTERN, neLocation)) {
                throw new ValidationFailedException(BASIC_NE_CONF_LOCATION + " " + BASIC_NE_CONF_INVALID_CHARACTER);
            }
        }
        if (neLocationLen > MAXIMUM_LEN) {
            throw new ValidationFailedException(BASIC_NE_CONF_LOCATION + " " + BASIC_NE_CONF_FIELD_TOO_LONG);
        }
    }

    private void checkNENotes() throws ValidationFailedException {
        Object tmp = neAttrlist.getAttribute("NENotes").getValue();
        // A null value passes, whereas contact and location call toString directly; notes also
        // allow line breaks and have an 800-character limit.
        if (tmp == null) {
            return;
        }
        String neNotes = tmp.toString();
        int neNotesLen = neNotes.length();
        if (neNotesLen > 0) {
            if (!Pattern.matches(NOTES_PATTERN, neNotes)) {
                throw new ValidationFailedException(BASIC_NE_CONF_NOTES + " " + BASIC_NE_NOTES_INVALID_CHARACTER);
            }
        }
        if (neNotesLen > MAXIMUM_NOTES_LEN) {
            throw new ValidationFailedException(BASIC_NE_CONF_NOTES + " " + BASIC_NE_CONF_NE_NOTES_TOO_LONG);
        }
    }

    private void checkNeName() throws ValidationFailedException {
        String neName = neAttrlist.getAttribute(NE_NAME).getValue().toString();
        int neNameLen = neName.length();
        // An empty name passes here, and postSave then shows the resource ID in the title;
        // otherwise the length limit is checked before the host-name rules, so its message wins.
        if (neNameLen == 0) {
            return;
        }
        int limit = getMaxNeNameLengthAllowed();
        if (neNameLen > limit) {
            throw new ValidationFailedException(BASIC_NE_CONF_NE_NAME_OVERSIZED_HEAD + limit + BASIC_NE_CONF_NE_NAME_OVERSIZED_TAIL);
        }
        validateHostName(neName, BASIC_NE_CONF_NAME);
    }

    private int getMaxNeNameLengthAllowed() {
        // Stays 63 unless the NE is in operational mode, where the SysNameLength capability from
        // the SNMP resource is used, or 24 when that reports -1; an MBeanException is logged and
        // leaves 63.
        int maxNeNameLengthAllowed = NE_NAME_MAXIMUM_LEN;
        InstallationModeHandler installationModeHandler = new InstallationModeHandler(neAttrlist.getMOID().getResourceId());
        try {
            if (installationModeHandler.isOperationalMode()) {
                int NE_NAME_MAXIMUM_LONG_LEN = MLNEUtil.getCapability("SysNameLength", (SnmpResource) SnmpUtil.getSnmpResource());
                maxNeNameLengthAllowed = ((NE_NAME_MAXIMUM_LONG_LEN != -1) ? NE_NAME_MAXIMUM_LONG_LEN : NE_NAME_MAXIMUM_SHORT_LEN);
            }

        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        }

        return maxNeNameLengthAllowed;
    }

    private void checkRemoteFTPServer() throws ValidationFailedException {
        final int OLD_FTP_ATTR_USED = 1;
        AxxEnum ftpVersion = (AxxEnum) neAttrlist.getAttribute("FtpVersion").getValue();
        // The remote FTP fields are checked only when FtpVersion holds 1, in the order address,
        // user name, password, and the first failure is reported.
        if (((Integer) ftpVersion.getValue()).intValue() == OLD_FTP_ATTR_USED) {
            checkRemoteFTPAddress();
            checkRemoteFTPUserName();
            checkRemoteFTPPassword();
        }
    }

    private void checkRemoteFTPPassword() throws ValidationFailedException {
        Object value = ftpAttrlist.getAttribute("FTPPassword1").getValue();
        // Concatenation turns a null value into the four-character text null; any password longer
        // than 15 characters fails, and an empty one passes.
        String password = value + "";
        if (password.length() > 15) {
            throw new ValidationFailedException(BASIC_NE_CONF_INVALID_PASSWORD);
        }
    }

    private void checkRemoteFTPUserName() throws ValidationFailedException {
        Object ftpUserName1 = ftpAttrlist.getAttribute("FTPUserName1").getValue();
        String userName = ftpUserName1 + "";
        // User names must have 1 to 15 characters and match PATTERN, so they may not contain a
        // backslash, a quote or a line break.
        if (userName.length() == 0 || userName.length() > 15) {
            throw new ValidationFailedException(BASIC_NE_CONF_INVALID_USERNAME);
        }
        if (!Pattern.matches(PATTERN, userName)) {
            throw new ValidationFailedException("Remote FTP Server must have a valid User Name." + "\n" + tm.getString("$MLTN.NE_CONF_INVALID_CHARACTER"));
        }
    }

    private void checkRemoteFTPAddress() throws ValidationFailedException {
        Object ftpAddress1 = ftpAttrlist.getAttribute("FTPAddress1").getValue();
        String remoteServerAddress = ftpAddress1 + "";
        // Only 1 to 15 characters are allowed. Text shaped like a dotted quad must also pass
        // IPAddress.validate, and any other text must pass validateHostName with the label Remote
        // FTP Server.
        if (remoteServerAddress.length() > 15 || remoteServerAddress.length() == 0) {
            throw new ValidationFailedException("Remote FTP Server must be 1 to 15 characters.");
        }

        if (!"".equals(remoteServerAddress.trim())
                && Pattern.matches(IP_PATTERN, remoteServerAddress) && !IPAddress.validate(remoteServerAddress)) {
            throw new ValidationFailedException("Remote FTP Server must be a valid IP address or hostname.\n"
                    + "Hostname should meet the following requirements:\n"
                    + "1. Only characters A-Z, a-z, 0-9, - and . are allowed.\n"
                    + "2. Only letters A-Z or a-z are allowed as first character.\n" + "3. Letters - or . are not allowed as last character.");
        }
        if (!Pattern.matches(IP_PATTERN, remoteServerAddress)) {
            validateHostName(remoteServerAddress, "Remote FTP Server");
        } else {
            if (!"".equals(remoteServerAddress.trim())
                    && !Pattern.matches(IP_PATTERN, remoteServerAddress)
                    && !Pattern.matches(PATTERN, remoteServerAddress)) {
                throw new ValidationFailedException("Remote FTP Server must be a valid Host Name." + "\n"
                        + tm.getString("$MLTN.NE_CONF_INVALID_CHARACTER"));
            }
        }
    }

    private void validateHostName(String hostName, String attrName) throws ValidationFailedException {
        // Rejects a dotted quad with a trailing dot, such as 1.2.3.4., then requires letters,
        // digits, hyphens and dots only, a letter first and no hyphen or dot last: ne-1 passes,
        // while 1ne and ne- fail.
        int neNameLen = (hostName + "").length();
        if (neNameLen == 0) {
            return;
        }
        String restriction = " must meet the following requirements:\n" + "1. Only characters A-Z, a-z, 0-9, - and . are allowed.\n"
                + "2. Only letters A-Z or a-z are allowed as first character.\n" + "3. Letters - or . are not allowed as last character.";
        String desc = INVALID_HOST_NAME_OR_IP_DESC;
        String restrictionPrefix = "\nHostname";
        // For the NE name the message says it must be a valid hostname and starts with It; every
        // other caller gets the IP-or-hostname wording.
        if (BASIC_NE_CONF_NAME.equals(attrName)) {
            desc = INVALID_HOST_NAME_DESC;
            restrictionPrefix = "\nIt";
        }

        String errorMsg = attrName + desc + restrictionPrefix + restriction;
        // For a one-character name this gives empty text, which never matches IP_PATTERN, so that
        // case falls through to the character rules.
        String tmp = hostName.substring(0, hostName.length() - 1); // remove the last character that might be '.'
        if (Pattern.matches(IP_PATTERN, tmp) && hostName.lastIndexOf(".") == hostName.length() - 1) {
            throw new ValidationFailedException(errorMsg);
        }

        if (!Pattern.matches(NE_NAME_PATTERN, hostName)
                || !Pattern.matches(NE_NAME_FIRST_CHAR_PATTERN, hostName.substring(0, 1))
                || !Pattern.matches(NE_NAME_LAST_CHAR_PATTERN, hostName.substring(neNameLen - 1, neNameLen))) {
            throw new ValidationFailedException(errorMsg);
        }

    }

    private AxxFormNode getFormNode(String nodeId) {
        // Reaches the form model through the viewer stored under the key status in the context's
        // object store, so every isAttributeEdited call needs that viewer to be present.
        MLCraftFormViewer view = (MLCraftFormViewer) appCtx.getObjectStore().get("status");
        AxxFormContainer formContainer = view.getFormContainer();
        AxxFormModel formModel = formContainer.getModel();
        return formModel.getNode(nodeId);
    }

    private boolean isAttributeEdited(String nodeName) {
        // Node IDs are the attribute names, for example IPAddress or DcnNTPAddress.
        AxxFormNode node = getFormNode(nodeName);
        return node.isEdited();
    }

    private void showErrorMsg(String message) {
        // A null message shows no dialog, although validate has already decided to return false.
        if (null == message) {
            return;
        }
        appCtx.showErrorDialog(BASIC_NE_CONF_TITLE, message);
    }

    private boolean isHostAddressChanged(IPAddress editedHostAddress) {
        // Compares with the IPAddress value read now from the NE through the SNMP resource, not
        // with the value the form was loaded with.
        IPAddress currentHostAddress = (IPAddress) getAttributeValue(neAttrlist.getMOID(), "IPAddress");
        return !editedHostAddress.equals(currentHostAddress);
    }
    
    private boolean isHostIPv6AddressChanged(IPv6Address editedHostAddress) {
        // Same comparison for IPv6, against the NE's current IPv6HostAddress value.
        IPv6Address currentHostAddress = (IPv6Address) getAttributeValue(neAttrlist.getMOID(), "IPv6HostAddress");
        return !editedHostAddress.equals(currentHostAddress);
    }

    private Object getAttributeValue(MOID moid, String attrName) {
        return MLNEUtil.getSnmpResource().getAttribute(moid, attrName);
    }

    private IPv6Address getUsbIpv6Addr() {
        // The USB address is held on a separate ConfigureSecurity MOID built from the NE's
        // resource ID.
        MOID usbIpv6Moid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity", neAttrlist.getMOID().getResourceId());
        return (IPv6Address) getAttributeValue(usbIpv6Moid, "IPv6UsbAddress");
    }

    private boolean isHostInterfaceChanged(Attribute hostInterfaceIpv4Attr) {
        AxxEnum hostInterfaceIpv4 = (AxxEnum) hostInterfaceIpv4Attr.getValue();
        IPAddress loopbackIpv4Addr = (IPAddress) getAttributeValue(neAttrlist.getMOID(), "DCNLoopbackAddress");
        if (loopbackIpv4Addr.equals(ZERO_IPV4_ADDR)) {
            return hostInterfaceIpv4.value() != 2;
        }
        return hostInterfaceIpv4.value() == 2;
    }

    /*
     * Adjusts the attributes to save according to HostInterfaceIPv4. For LAN-DCN the loopback address is dropped and,
     * once the user confirms the warning, reset to 0.0.0.0. For Loopback the LAN-DCN address and subnet mask are dropped.
     */
    private void changeHostInterface(MoAttributeList moList) {
        Attribute hostInterfaceIpv4Attr = moList.getAttribute("HostInterfaceIPv4");
        // Reads the NE's current loopback address rather than the form value, to decide whether
        // clearing it needs confirmation.
        IPAddress loopbackIpv4Addr = (IPAddress) getAttributeValue(neAttrlist.getMOID(), "DCNLoopbackAddress");
        if (hostInterfaceIpv4Attr != null) {
            AxxEnum hostInterfaceIpv4 = (AxxEnum) hostInterfaceIpv4Attr.getValue();
            if (hostInterfaceIpv4.value() == 1 ) {
                moList.remove(moList.getAttribute("DCNLoopbackAddress"));
                // A dialog result of 0 (OK) adds an explicit zero loopback address; Cancel only
                // leaves the address out of the save and does not stop it.
                if (!loopbackIpv4Addr.equals(ZERO_IPV4_ADDR) && appCtx.showWarningDialog(getChangingLoopbackWarningMsg(true), BASIC_NE_CONF_TITLE, ApplicationContext.TYPE_OK_CANCEL) == 0) {
                    moList.add(new Attribute("DCNLoopbackAddress", ZERO_IPV4_ADDR));
                }
            } else if (hostInterfaceIpv4.value() == 2) {
                moList.remove(moList.getAttribute("IPAddress"));
                moList.remove(moList.getAttribute("IPSubnetMask"));
                Attribute loopbackIpv4Attr = moList.getAttribute("DCNLoopbackAddress");
                // When loopback is selected and the save list has no address or a zero address, a
                // zero DCNLoopbackAddress entry is appended.
                if (loopbackIpv4Attr == null || ZERO_IPV4_ADDR.equals((IPAddress) loopbackIpv4Attr.getValue())) {
                    moList.add(new Attribute("DCNLoopbackAddress", ZERO_IPV4_ADDR));
                }
            }
        }
    }

    /**
     * Adjusts the IPv6 attributes to save according to HostInterfaceIPv6.
     * 
     * @param moList
     */
    private void changeIPv6HostInterface(MoAttributeList moList) {
        Attribute hostInterfaceIpv6Attr = moList.getAttribute("HostInterfaceIPv6");
        if (hostInterfaceIpv6Attr != null) {
            AxxEnum hostInterfaceIpv6 = (AxxEnum) hostInterfaceIpv6Attr.getValue();
            // Interface 1 always replaces any loopback entry with 0::0, and unlike the IPv4 path
            // it shows no dialog.
            if (hostInterfaceIpv6.value() == 1 ) {
                moList.remove(moList.getAttribute("IPv6LoopbackAddress"));
                moList.add(new Attribute("IPv6LoopbackAddress", DEFAULT_IPV6_ADDRESS));
            } else if (hostInterfaceIpv6.value() == 2) {
                // Interface 2 removes the interface attribute itself from the save list, then
                // appends 0::0 when the loopback entry is absent or already 0::0.
                moList.remove(moList.getAttribute("HostInterfaceIPv6"));
                Attribute loopbackIpv6Attr = moList.getAttribute("IPv6LoopbackAddress");
                if (loopbackIpv6Attr == null || DEFAULT_IPV6_ADDRESS.equals(loopbackIpv6Attr.getValue())) {
                    moList.add(new Attribute("IPv6LoopbackAddress", DEFAULT_IPV6_ADDRESS));
                }
            }
        }
    }
    
    /**
     * 
     * Validate if 'Protection Role' is set to 'standalone' and remote radio link is protected
     * 
     * @throws ValidationFailedException
     */
    private void checkProtectionRole() throws ValidationFailedException {
        final String protectionRoleName = "ProtectionRole";
        Attribute protectionRoleAttr = neAttrlist.getAttribute(protectionRoleName);
        // Checked only when the attribute exists and its node was edited; value 1 together with a
        // protected radio link fails.
        if (protectionRoleAttr != null && isAttributeEdited(protectionRoleName)) {
            AxxEnum protectionRole = (AxxEnum) protectionRoleAttr.getValue();
            if (protectionRole.value() == 1 && isRadioProtected()) {
                throw new ValidationFailedException("Please split radio link to 1+0 mode before passing from master to standalone.");
            }
        }
    }

    /**
     * Checks if radio is protected
     * 
     * @return true if radio is protected
     */
    private boolean isRadioProtected() {
        final String RADIO_LINK_HOP_MLTN = "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
        final String TERMINAL_MLTN = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
        final String PROTECTION_NAME = "Protection";
        final int PROT_NONE = 2;
        final int PROT_NONE_MODEM = 5;
        
        // Searches Radio_Link_Hop children of the equipment MOID stored in Env, passing 2 to
        // getChildren, and reads Protection only from the first Radio_Link_Terminal of each hop;
        // any value other than 2 and 5 returns true at once.
        MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        MOIDList hopList = RelationSearchUtil.getChildren(neMoid, RADIO_LINK_HOP_MLTN, 2);
        for (MOID hopMoid : hopList) {
            MOIDList list = RelationSearchUtil.getChildren(hopMoid, TERMINAL_MLTN, 1);
            if (list.size() > 0) {
                Integer protection = (Integer) getAttributeValue(list.get(0), PROTECTION_NAME);
                if (protection.intValue() != PROT_NONE && protection.intValue() != PROT_NONE_MODEM) {
                    return true;
                }
            }            
        }
        
        return false;
    }

    /**
     * Set current craft title
     */
    private void setWindowTitle(String currentNeName) {
        // Expects the desktop title as "A (B) - user": splitting on " - " gives "A (B)" and
        // "user", and splitting the first part on "(" gives "A " and "B)". With defaultIp the name
        // replaces B, giving "A (TN-ne-1) - user" for the name ne.1 on a TN node; otherwise it
        // replaces A, giving "TN-ne-1 (B) - user".
        Boolean defaultIp = new Boolean(LoginPreferenceUtils.getDefaultPerfsTitleIp());
        MOID selectedNE = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        boolean isCN = MMUUtil.isCN(selectedNE);
        boolean isTN = MMUUtil.isTN(selectedNE);

        String desktopTitilOld = no.dravivio.client.gui.Desktop.getInstance().getTitle();
        String tmp[] = desktopTitilOld.split(" - ");
        String subTmp[] = tmp[0].split("\\(");
        // Dots become hyphens, and a CN- or TN- prefix is added by node type, with CN taking
        // precedence when both tests hold.
        String neStr = currentNeName.replace(".", "-");
        String userStr = tmp[1].trim();
        String title = "";
        currentNeName = isCN ? ("CN-" + neStr) : (isTN ? ("TN-" + neStr) : neStr);
        title = defaultIp
                ? subTmp[0].trim() + " (" + currentNeName + ") - " + userStr
                : currentNeName + " (" + subTmp[1].trim() + " - " + userStr;
        no.dravivio.client.gui.Desktop.getInstance().setTitle(title);
    }

}
