/*
 * Models an attached PT unit. It turns the unit's Moi into a rack/slot/position label, reads alarm
 * severities for itself from the fault manager, and builds the parameter string for a CLI tool
 * session. Both alarm lookups filter on a Source equal to a MOID whose instance part is the
 * getMocMoi label, so they match only alarms raised under that exact text. The CLI parameters
 * embed a script read from disk, with the LAN position substituted into it by
 * buildCLIConfigCommands. Every one of these paths depends on getLanMoi being able to parse the
 * Moi.
 */
package com.ericsson.mlne.im.app.attached.pt.physical;

import com.ericsson.mlcraft.common.trap.MLNE_AlarmNotification;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.attached.physical.AttachedUnit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

import org.apache.commons.lang.StringUtils;

/**
 * The Class PT.
 */
public class PT extends AttachedUnit {

    private static final long serialVersionUID = 1826719469484646876L;

    /**
     * Appended after every encoded script line, including the last; URLEncoder turns ';' into %3B,
     * so the delimiter never occurs inside an encoded line.
     */
    private final String COMMAND_DELIMITER = ";SEP;";

    /**
     * Matches the literal placeholder %pt_lan% inside script lines.
     */
    private final Pattern PTLAN_HOLDER_PATTERN = Pattern.compile("\\%pt_lan\\%");

    /**
     * Instantiates a new PT.
     *
     * @param mbi the MBeanInfo
     */
    @SuppressWarnings("deprecation")
	public PT(MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public String getMoc() {
        return "PT";
    }

    @Override
    public String getMocMoi() {


        String moi = (String) validateResponse(resource.getAttribute(moid, "Moi", true));
	// Example: a Moi of "305/1" gives "PT 1/2/5 (PT Radio Channel 305/1)". getLanMoi reads the Moi
	// a second time.
	return "PT " + getLanMoi()  + " (PT Radio Channel " + moi + ")";
    }

    private String getLanMoi() {
        String moi = (String) validateResponse(resource.getAttribute(moid, "Moi", true));
        String[] splitMoi = moi.split("/");
        String r = splitMoi[0];
        int rack = 1;
        // Only the text before the first '/' is used. Its last two digits give the position, and
        // the rest minus one gives the slot; the rack is always 1. Example: "305" gives slot 2 and
        // position 5, so "1/2/5". Fewer than three characters there makes substring or parseInt
        // throw.
        int slot = Integer.parseInt(r.substring(0, r.length() - 2), 10) - 1;
        int pos = Integer.parseInt(r.substring(r.length() - 2), 10);
        return rack + "/" + slot + "/" + pos;

    }


    /**
     * Gets the PT LAN position this unit is connected to.
     *
     * @return the padded position text
     */
    public String getConnectedTo() {
        String input = "PT "+getLanMoi();
        String connectTo =  stupidMapsAreNotDynamicFixWithSpaces(input);
        return connectTo;
    }

    /* Left-pads the text with spaces to a fixed width of 14 characters. */

    private String stupidMapsAreNotDynamicFixWithSpaces(String input) {
	// spaces works out to 14 minus the input length, so shorter input is padded to exactly 14
	// characters: "PT 1/2/5" (8 chars) gets 6 leading spaces. Longer input gives a negative count,
	// and leftPad returns it unchanged.
	int spaces = 6-(input.length() - 8);
	int lengthOfOutput = input.length() + spaces;
	String outPut=StringUtils.leftPad(input, lengthOfOutput);
	return outPut;
    }

    public AxxEnum getConnectionDefect() {
        // Uses the lookup and the fallback values of getSpecifickAlarm with this cause text.
        AxxEnum connectionDefect = getSpecifickAlarm("Radio Link Connection Defect");
        return connectionDefect;

    }

    public AxxEnum getIDMismatch() {
        AxxEnum idMismatch = getSpecifickAlarm("Radio Link ID Mismatch");
        return idMismatch;

    }

    public AxxEnum  getHardwareDefect() {
        AxxEnum hardWareDefect = getSpecifickAlarm("Radio Channel Hardware Defect");
        return hardWareDefect;

    }

    public AxxEnum getSpecifickAlarm(String alarmCause) {


        try {
            // Create the MOID of THIS
            MOID retVal = new MOID(moid.getClassname(), this.getMocMoi(), moid.getResourceId());

            // Create filer for the MOID of this
            Severity sev = null;
            // Source must equal the whole MOID string built above, whose instance part is the
            // getMocMoi label.
            NotExprFilter filter = new NotExprFilter("Source='" + retVal.toString()  + "'");
            AxxIterator<?> iterAlarms = BSLookup.getFaultManager().getActiveAlarms(filter);
            // Only the first 20 active alarms are examined; any further matches are not seen.
            List<?> currentAlarms = iterAlarms.nextN(20);
            for (int i = 0; i < currentAlarms.size(); i++) {
                Object alarmObject = currentAlarms.get(i);
                MLNE_AlarmNotification thisAlarm = (MLNE_AlarmNotification) alarmObject;

                // This is a substring match on the probable-cause qualifier. When several alarms
                // match, the last one in the list sets the severity.
                if (thisAlarm.getProbCauseQual().contains(alarmCause)) {
                    sev = thisAlarm.getSeverity();
                }
            }

            // No matching alarm gives severity value 5. Any exception, including a failed cast of
            // an alarm object, is logged and gives 6.
            return sev != null ? (new AxxEnum(sev.value(), "MLCRAFT_SEVERITY")) : (new AxxEnum(5, "MLCRAFT_SEVERITY"));
        } catch (Exception e) {
            log.error(e);
        }


        return (new AxxEnum(6, "MLCRAFT_SEVERITY"));
    }

    public AxxEnum getSummaryAlarmSeverity() {

        try {
            // Create the MOID of THIS
            MOID retVal = new MOID(moid.getClassname(), this.getMocMoi(), moid.getResourceId());

            NotExprFilter filter = new NotExprFilter("Source='" + retVal.toString() + "'");
            Severity alarmSum = BSLookup.getFaultManager().getMostSevereAlarm(filter);


            // Uses the same Source filter as getSpecifickAlarm; a null result gives 5 and any
            // exception gives 6.
            return alarmSum != null ? (new AxxEnum(alarmSum.value(), "MLCRAFT_SEVERITY")) : (new AxxEnum(5, "MLCRAFT_SEVERITY"));
        } catch (Exception ex) {
            log.error(ex);
            return (new AxxEnum(6, "MLCRAFT_SEVERITY"));
        }


    }

    public String getCliToolParams() {


        String rid = moid.getResourceId().toString();

        // Resolved against the process working directory to the absolute path of
        // ../res/config/CLIToolScript/PT2020Connect.script.
        String scriptPath = new java.io.File("../res/config/" + "CLIToolScript").getAbsolutePath() + File.separator + "PT2020Connect.script";

        StringBuilder paramsSb = new StringBuilder();

        // Result shape: host:<resource id>,scriptpath:<path>,commands:<encoded lines>,login:<User
        // property of the SNMP resource>.
        paramsSb.append("host:").append(rid);
        paramsSb.append(",").append("scriptpath:").append(scriptPath);
        paramsSb.append(",").append("commands:").append(buildCLIConfigCommands(scriptPath));
        paramsSb.append(",").append("login:").append(SnmpUtil.getSnmpResource().getProperties().getProperty("User"));

        return paramsSb.toString();
    }


    private String buildCLIConfigCommands(String spath) {

        StringBuffer sb = new StringBuffer();

        String lanMoi = this.getLanMoi();


        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(spath)))) {

            String line = br.readLine();

            while (line != null) {

                Matcher _matcher = PTLAN_HOLDER_PATTERN.matcher(line);

                if (_matcher.find()) {
                    // Every placeholder in the line is replaced with the rack/slot/position text,
                    // for example "1/2/5".
                    line = _matcher.replaceAll(lanMoi);
                }

                // Encoding also turns ',' and ':' into escapes, so script text cannot clash with
                // the separators used in getCliToolParams.
                sb.append(URLEncoder.encode(line, "utf-8")).append(COMMAND_DELIMITER);

                line = br.readLine();

            }

        } catch (FileNotFoundException e) {
            // A missing or unreadable script is logged as a warning. Whatever was read so far is
            // returned, which is empty if the file was never opened.
            Logger.getLogger().warn(e);
        } catch (IOException e) {
            Logger.getLogger().warn(e);
        }

        return sb.toString();
    }


}
