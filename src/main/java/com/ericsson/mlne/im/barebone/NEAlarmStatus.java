/*
 * Presents a network element's alarm status as per-attribute severities decoded from one
 * "AlarmStatusBits" byte array read from the connected resource. getAttributes is the central
 * path. It picks a bit-position map from the NE's class and its CN710/CN810/CN810_R2/ML6651
 * checks, and decodes the requested names through BitsWrap. It then adds the derived MaxSeverity
 * and InstallationModeType values and forces power-failure names to 6 when the NE's power
 * redundancy is administratively off. The severity, installation-mode and power-failure getters
 * read back through getAttributes. getMaxSeverityFromLog instead asks the fault manager for logged
 * alarms.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * 
 * Virtual resource implementation for Alarm Status
 * 
 */
public class NEAlarmStatus extends MrBean implements IMC {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Attribute to bit positions mapping.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
    /**
     * Positions used instead of attributeToPosMapper when isUsingCNMapper holds. It shares
     * positions 1, 4, 5 and 7 with the default map, but names 1 and 7 differently. It adds
     * positions 8 and 9 for PowerFailureSlaveDC1 and PowerFailureSlaveDC2.
     */
    private static HashMap<String, Integer> attributeToPosMapperCN = new HashMap<String, Integer>();

    /**
     * Power failure attributes.
     */
    private static final String[] POWER_FAILURE_VALUES = new String[] {
        "PowerFailureLowerInput", "PowerFailureUpperInput", "PowerFailureMasterDC1",
        "PowerFailureMasterDC2", "PowerFailureSlaveDC1", "PowerFailureSlaveDC2" };
    /**
     * Used by getAttributes to test which requested names may be overridden with severity 6. It
     * holds all six power-failure names from both maps.
     */
    private static final Set<String> powerFailureAttributes = new HashSet<String>(Arrays.asList(POWER_FAILURE_VALUES));
    
    /**
     * 
     * Constructor, fill up the attribute to position mapping.
     * 
     * @param info
     *            the resource description.
     */
    public NEAlarmStatus(MBeanInfo info) {
        super(info);
        // Both maps are static, so each construction puts the same keys and values again. Repeated
        // construction leaves their contents unchanged, and every instance reads the same maps.
        attributeToPosMapper.put("PowerFailureLowerInput", new Integer(1));      
        attributeToPosMapper.put("TrafficFailure", new Integer(2));
        attributeToPosMapper.put("ControlFailure", new Integer(3));
        attributeToPosMapper.put("InstallationMode", new Integer(4));
        attributeToPosMapper.put("LowInputVoltage", new Integer(5));
        attributeToPosMapper.put("BidMissing", new Integer(6));
        attributeToPosMapper.put("PowerFailureUpperInput", new Integer(7));
        
        attributeToPosMapperCN.put("PowerFailureMasterDC1", new Integer(1));
        attributeToPosMapperCN.put("InstallationMode", new Integer(4));
        attributeToPosMapperCN.put("LowInputVoltage", new Integer(5));
        attributeToPosMapperCN.put("PowerFailureMasterDC2", new Integer(7));
        attributeToPosMapperCN.put("PowerFailureSlaveDC1", new Integer(8));
        attributeToPosMapperCN.put("PowerFailureSlaveDC2", new Integer(9));
    }

    /**
     * Return the most severe attribute from pos attributes.
     * 
     * @return XForm Alarm severity value
     */
    public AxxEnum getMaxSeverity() {
        // Takes its names from the position map that applies to this NE, which never contains
        // MaxSeverity. The call to getAttributes therefore cannot come back into this method.
        String[] attrs = getPosMap().keySet().toArray(new String[0]);
        AttributeList attrList = getAttributes(attrs);
        // Starting at 0 means the result is 0 when every value is 0, the map is empty or the
        // resource is disconnected (a null attribute list).
        int val = 0;
        int severity = 0;
        for (int i = 0; attrList != null && i < attrs.length; i++) {
            val = ((AxxEnum) attrList.getValue(attrs[i])).value();
            // Keeps the largest decoded value; for example, values 2, 0 and 5 give severity 5.
            if (val > severity) {
                severity = val;
            }
        }

        return new AxxEnum(severity, "XF_SEVERITY");
    }
    
    /**
     * Each attribute of the default position map is mapped to a probable cause through the
     * AlarmHandlingStrategy, using this bean's own class name; the CN map is never consulted. The
     * fault manager then returns the most severe alarm for that cause on realMoid. The smallest
     * severity value wins, starting from 5, so with no matching alarm the result stays 5. If the
     * causes give 3 and 1, the result is 1.
     */
    public AxxEnum getMaxSeverityFromLog(MOID realMoid) {
        int severity = 5;

        String[] attrs = attributeToPosMapper.keySet().toArray(new String[0]);
        AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup(
                "AlarmHandlingStrategy", true);
        for (int i = 0; i < attrs.length; i++) {
            String probcause = null;
            try {
                probcause = (String) strategy
                        .mapAlarmAttribute(moid.getClassname(), attrs[i], "probcauseq");
            }
            catch (Exception e) {
                // A failed mapping is logged and leaves probcause null, so only that attribute is
                // skipped and the loop goes on.
                Logger.getLogger().warn(e);
            }
            if (probcause != null) {
                Severity sev =
                        BSLookup.getFaultManager().getMostSevereAlarm(
                                AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] { probcause }));
                if (sev != null && sev.value() < severity) {
                    severity = sev.value();
                }
            }
        }

        return new AxxEnum(severity, "MLCRAFT_SEVERITY");
    }
    
    /**
     * True only for a CN710 NE whose InstallationMode value is 4. On a disconnected resource the
     * mode falls back to 6, so the result is false.
     */
    public Boolean getIsCN710InstallationMode() {
        boolean isCN710 = isCN710(moid.getResourceId());
        boolean isNPUInstallationMode = getInstallationModeType().getValue().equals(4);
        return isCN710 && isNPUInstallationMode;
    }
    
    public AxxEnum getInstallationModeType() {
        int val = 0;
        AxxEnum installMode = null;
        String[] attributes = null;
        // Both branches start from the default 6, which is returned unchanged when the resource is
        // disconnected. CN nodes request only InstallationMode and others request five names, but
        // only the InstallationMode value is read from either list.
        if(isCN(moid.getResourceId())){
            installMode = new AxxEnum(6, "INSTALLATION_MODE");
            String[] cnAttributes = {"InstallationMode"};
            attributes = cnAttributes;
        }else{
            installMode = new AxxEnum(6, "INSTALLATION_MODE");
            String[] mlneAttributes = new String[] { "PowerFailureLowerInput",
                    "TrafficFailure", "ControlFailure",
                    "InstallationMode", "LowInputVoltage" };
            attributes = mlneAttributes;
        }
       
        AttributeList attrList = getAttributes(attributes);
        if (attrList != null) {
            // InstallationMode sits at bit position 4 in both maps, so this key works whichever
            // map getAttributes picked.
            val = ((AxxEnum) attrList.getValue("InstallationMode")).value();
            installMode = new AxxEnum(val, "INSTALLATION_MODE");
        }
        return installMode;
    }

    
    /**
     * Ignores realMoid and reads the live status bits, unlike getMaxSeverityFromLog.
     */
    public AxxEnum getInstallationModeTypeFromLog(MOID realMoid) {
        return getInstallationModeType();
    }
    
    public AxxEnum getPowerFailure() {
        String[] attributes = new String[] { "PowerFailureLowerInput",
                "TrafficFailure", "ControlFailure",
                "InstallationMode", "LowInputVoltage" };
        
        AttributeList attrList = getAttributes(attributes);
        if (attrList != null) {
            return (AxxEnum) attrList.getValue("InstallationMode");
        }
        return null;
    }
    /**
     * Returns the power failure alarm value of the NE's upper input.
     *
     * @return Power failure alarm value of the NE's upper input.
     */
    public AxxEnum getPowerFailureUpperInput() {
        // Like the four DC getters below, it returns null on a disconnected resource. It returns
        // severity 6 when the NE's power redundancy is administratively off.
        return getPowerFailureAlarm("PowerFailureUpperInput");
    }
    //CN specific attributes
    public AxxEnum getPowerFailureMasterDC1(){
        return getPowerFailureAlarm("PowerFailureMasterDC1");
    }

    public AxxEnum getPowerFailureMasterDC2(){
        return getPowerFailureAlarm("PowerFailureMasterDC2");
    }
    
    public AxxEnum getPowerFailureSlaveDC1(){
        return getPowerFailureAlarm("PowerFailureSlaveDC1");
    }
    
    public AxxEnum getPowerFailureSlaveDC2(){
        return getPowerFailureAlarm("PowerFailureSlaveDC2");
    }
    
    /**
     * Reads one name through getAttributes and returns null when the resource is disconnected, the
     * list is empty or it has no entry for that name.
     */
    private AxxEnum getPowerFailureAlarm(String powerFailureAlarmAttr){
        AxxEnum powerFailureAlarm = null;
        AttributeList al = getAttributes(new String[] { powerFailureAlarmAttr });
        if (al != null && al.size() > 0) {
            Attribute attr = al.getAttribute(powerFailureAlarmAttr);
            if (attr != null) {
                powerFailureAlarm = (AxxEnum) attr.getValue();
            }
        }
        return powerFailureAlarm;
    }

    /**
     * Get the attributes specified in the attrList argument. Alarm severities
     * are read from the alarm status bits.
     * 
     * @param attrList
     *            Array with the attributes to retrieve.
     * @return An AttributeList array, or null if the resource is not connected.
     */
    @Override
    public AttributeList getAttributes(String attrList[]) {
        // A disconnected resource yields null, and each caller in this class checks for that
        // before reading values.
        if (resource.isConnected()) {

            ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmStatusBits");

            // All requested names go to BitsWrap together with the position map for this NE. The
            // loop below then adds derived entries or replaces decoded ones.
            AttributeList result = BitsWrap.getSeveritiesfromBits(attrList, bits, getPosMap(), "XF_SEVERITY");
            // add to attribute list MaxSeverity value and installation alarm
            // type value
            for (int i = 0; i < attrList.length; i++) {
                // MaxSeverity and InstallationModeType are not bit positions. Each is computed by
                // a call that enters getAttributes again with other names and reads the status
                // bits a second time.
                if (attrList[i].compareTo("MaxSeverity") == 0) {
                    AxxEnum severity = getMaxSeverity();
                    Attribute maxSeverity = new Attribute("MaxSeverity", severity);
                    result.add(maxSeverity);
                } else if (attrList[i].compareTo("InstallationModeType") == 0) {
                    AxxEnum type = getInstallationModeType();
                    Attribute installModeType = new Attribute("InstallationModeType", type);
                    result.add(installModeType);
                } else if (powerFailureAttributes.contains(attrList[i]) && isPowerFailureAlarmNA(attrList[i])) {
                    result.set(attrList[i], new AxxEnum(6, "XF_SEVERITY"));
                }
            }

            return result;
        }
        return null;
    }
    
    /**
     * Returns <tt>true</tt> if the power failure alarm should be N/A.
     */
    private boolean isPowerFailureAlarmNA(String powerFailureAlarm) {
        boolean powerFailureAlarmNA = false;
        final MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        final Boolean powerRedundancy = (Boolean) IMUtil.getInstance().getAttribute(neMoid,
                "PowerRedundancyAdminStatus");
        if (powerRedundancy != null && !powerRedundancy) {
            powerFailureAlarmNA = true;
        }
        return powerFailureAlarmNA;
    }
    
    /**
     * Only NEs of the MLCN class are checked. Any exception while reading or unboxing IsCN710, a
     * null value included, is logged and gives false.
     */
    private boolean isCN710(RID resourceId) {
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        if(neMoid!=null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
            try {
                boolean isCN710 = (Boolean)(IMUtil.getInstance().getAttribute(neMoid, "IsCN710"));
                return isCN710;
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
        return false;
    }

    /**
     * Same pattern as isCN710, reading IsCN810.
     */
    private boolean isCN810(RID resourceId) {
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        if(neMoid!=null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
            try {
                boolean isCN810 = (Boolean)(IMUtil.getInstance().getAttribute(neMoid, "IsCN810"));
                return isCN810;
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
        return false;
    }
    
    /**
     * Same pattern as isCN710, reading IsCN810_R2.
     */
    private boolean isCN810_R2(RID resourceId) {
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        if (neMoid!=null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
            try {
                boolean  isCN810_R2 = (Boolean)(IMUtil.getInstance().getAttribute(neMoid, "IsCN810_R2"));
                return  isCN810_R2;
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
        return false;
    }
    
    /**
     * Decided only by the NE's class name; when no NE is found, the result is false.
     */
    private boolean isCN(RID resourceId) {
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        if(neMoid!=null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
            return true;
        }
        return false;
    }
    
    /**
     * The CN map applies only to CN NEs that are none of CN710, CN810 or CN810_R2 and whose node
     * type is not ML6651. A CN710, for example, uses the default map. Each check resolves the NE
     * again.
     */
    private boolean isUsingCNMapper(RID resourceId){
        return (isCN(resourceId)
                && !isCN710(resourceId)
                && !isCN810(resourceId)
                && !isCN810_R2(resourceId)
                && !MLNEUtil.isType(MLNE.NodeType.ML6651));
    }
    
    /**
     * The map is chosen on each call and never cached, so it follows the NE's current attributes.
     * The shared static map itself is returned.
     */
    private HashMap<String, Integer> getPosMap(){
        HashMap<String, Integer> posMap = attributeToPosMapper;

        if(isUsingCNMapper(moid.getResourceId())){
            posMap =  attributeToPosMapperCN;
        }
        
        return posMap;
    }
    
}
