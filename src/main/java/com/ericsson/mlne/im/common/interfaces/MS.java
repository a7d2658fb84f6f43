/*
 * Adapts an MS managed object for the craft view by reading a PM view flag and an alarm bit field
 * from the resource and turning them into enum values. Each alarm getter calls getMsStatus, which
 * reads the AlarmStatusBits byte array and passes one bit index to BitsWrap to get a severity
 * enum. The two unavailable-seconds getters first check that the MSPMView attribute equals 1. The
 * enable flag is stored as 1 for on and 2 for off, and getMSPMView reports the same 1 or 2 as a
 * NOTIFICATION_STATUS enum. Two static maps, shared by every MS instance, record each alarm's bit
 * position and source attribute.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class MS extends Interface {
    private static final long serialVersionUID = 6375091475373022095L;

    protected MOID mAu4Vc4IfMoid = null;
    protected MOID Au4Moid = null;
    protected MOID Vc4Moid = null;

    public MS(MBeanInfo info) {
        super(info);
        // These puts run on every construction; putting the same keys again only overwrites them,
        // so the static maps keep six entries.
        alarmToBitPosMapper.put("AIS", new Integer(0));
        alarmToBitPosMapper.put("RDI", new Integer(1));
        alarmToBitPosMapper.put("EXC", new Integer(2));
        alarmToBitPosMapper.put("DEG", new Integer(3));
        alarmToBitPosMapper.put("UASNE", new Integer(4));
        alarmToBitPosMapper.put("UASFE", new Integer(5));

        alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits"));
        alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits"));
        alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits"));
        alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits"));
        alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
        alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits"));

    }

    private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();

    private static HashMap<String, String> alarmToAttributeMapper = new HashMap<String, String>();

    protected HashMap<String, Integer> getAlarmToBitPosMapper() {
        return alarmToBitPosMapper;
    }

    protected HashMap<String, String> getAlarmToAttributeMapper() {
        return alarmToAttributeMapper;
    }

    /**
     * @return the EnablePerfMonValMS
     */
    public Boolean getEnablePerfMonValMS() {
        return getPMViewEnableVal("MSPMView");
    }


    /**
     * @param val the EnablePerfMonValMS to set
     */
    public void setEnablePerfMonValMS(Boolean val) {
        setPMViewEnableVal("MSPMView", val);
    }

    /**
     * Returns true only when the attribute reads back as 1. A 2, any other number, or a null value
     * (its unboxing throws and lands in the silent catch) all give false.
     */
    protected Boolean getPMViewEnableVal(String name) {
        Boolean enabled = new Boolean(false);
        try {
            int pmView = (Integer) resource.getAttribute(moid, name);
            enabled = new Boolean(pmView == 1);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (Exception e) {
        }
        return enabled;
    }

    protected void setPMViewEnableVal(String name, Boolean val) {
        // Unboxing val happens before the try, so a null val throws out of this method instead of
        // being caught.
        Integer enabled = new Integer(val ? 1 : 2);
        Attribute attribute = new Attribute(name, enabled);
        try {
            setAttribute(moid, attribute);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (Exception e) {
        }
    }


    public AxxEnum getMSPMView() {
        AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
        Boolean res = getPMViewEnableVal("MSPMView");
        // Enabled maps to 1 and disabled to 2, matching what setPMViewEnableVal writes.
        notif.setValue(res ? 1 : 2);

        return notif;
    }

    public AxxEnum getAIS() {
        return getMsStatus("AIS");
    }

    public AxxEnum getRDI() {
        return getMsStatus("RDI");
    }

    public AxxEnum getEXC() {
        return getMsStatus("EXC");
    }

    public AxxEnum getDEG() {
        return getMsStatus("DEG");
    }

    public AxxEnum getUASNE() {
        // With MSPMView off, this default severity enum is returned without reading the alarm
        // bits.
        AxxEnum status = new AxxEnum(6, "MLCRAFT_SEVERITY");
        if (getPMViewEnableVal("MSPMView")) {
            return getMsStatus("UASNE");
        }
        return status;
    }

    public AxxEnum getUASFE() {
        AxxEnum status = new AxxEnum(6, "MLCRAFT_SEVERITY");
        if (getPMViewEnableVal("MSPMView")) {
            return getMsStatus("UASFE");
        }
        return status;
    }

    private AxxEnum getMsStatus(String attrName) {
        // These bit positions are rebuilt on each call and match alarmToBitPosMapper; for example,
        // DEG reads bit 3.
        HashMap<String, Integer> bitIndexMapper = new HashMap<String, Integer>();
        bitIndexMapper.put("AIS", new Integer(0));
        bitIndexMapper.put("RDI", new Integer(1));
        bitIndexMapper.put("EXC", new Integer(2));
        bitIndexMapper.put("DEG", new Integer(3));
        bitIndexMapper.put("UASNE", new Integer(4));
        bitIndexMapper.put("UASFE", new Integer(5));
        AxxEnum status = new AxxEnum(6, "MLCRAFT_SEVERITY");
        try {
            ByteArray alarmBits =
                (ByteArray) resource.getAttribute(moid, "AlarmStatusBits");
            // If the attribute is missing, the default severity enum built above is returned.
            if (alarmBits != null) {
                status =
                    BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, bitIndexMapper.get(attrName));
            }
        } catch (AttributeOperationException e) {
            Logger.getLogger().warn(e);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }

        return status;
    }


    public String getHelpContext() {
        // Only ML66 nodes get a help context; every other node gets null.
        if (MLNEUtil.isML66()) return "ML66";
        else return null;
    }


}
