/*
 * Adapts an RS managed object by reading alarm bits and a PM view flag from the resource and
 * exposing them as craft enums. The LOF, TIM and UAS getters go through getRsStatus, which reads
 * the AlarmStatusBits byte array and passes one bit index to BitsWrap for a severity enum. The
 * RSPMView attribute holds 1 for enabled and 2 for disabled. Two static maps, shared by all RS
 * instances and refilled by each constructor, record each alarm's bit position and attribute.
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
import no.dravivio.mgt.OperationException;

/**
 * Interface class for RS
 */
public class RS extends Interface {

    private static final long serialVersionUID = -7653282643499070137L;

    public RS(MBeanInfo info) {
        super(info);
        alarmToBitPosMapper.put("LOF", new Integer(0));
        alarmToBitPosMapper.put("TIM", new Integer(1));
        alarmToBitPosMapper.put("UASNE", new Integer(2));
        alarmToAttributeMapper.put("LOF", new String("AlarmStatusBits"));
        alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits"));
        alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
    }

    /**
     * Only returned by getPmview_attr; the enable getter and setter use the RSPMView attribute.
     */
    private final String pmview_attr = "EnablePerfMonValRS";


    /**
     * @return the name of the PM view attribute
     */
    protected String getPmview_attr() {
        return pmview_attr;
    }

    private static HashMap<String, Integer> alarmToBitPosMapper =
        new HashMap<String, Integer>();

    private static HashMap<String, String> alarmToAttributeMapper =
        new HashMap<String, String>();

    protected HashMap<String, Integer> getAlarmToBitPosMapper() {
        return alarmToBitPosMapper;
    }

    protected HashMap<String, String> getAlarmToAttributeMapper() {
        return alarmToAttributeMapper;
    }

    /**
     * @return the EnablePerfMonValRS
     */
    public Boolean getEnablePerfMonValRS() {
        return getPMViewEnableVal("RSPMView");
    }

    /**
     * @param val the EnablePerfMonValRS to set
     */
    public void setEnablePerfMonValRS(Boolean val) {
        setPMViewEnableVal("RSPMView", val);
    }

    /**
     * True only for a stored 1. Any other number, a null value (caught as an unboxing failure) or
     * an unlogged error gives false.
     */
    protected Boolean getPMViewEnableVal(String name) {
        Boolean enabled = new Boolean(false);
        try {
            int pmView = (Integer) resource.getAttribute(moid, name);
            enabled = new Boolean((pmView == 1) ? true : false);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (Exception e) {
        }
        return enabled;
    }

    protected void setPMViewEnableVal(String name, Boolean val) {
        // A null val fails while unboxing, before the try, and is not caught.
        Integer enabled = new Integer((val) ? 1 : 2);
        Attribute attribute = new Attribute(name, enabled);
        try {
            setAttribute(moid, attribute);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (Exception e) {
        }
    }


    /**
     * @return the LOF alarm status
     */
    public AxxEnum getLOF() {
        return getRsStatus("LOF");
    }

    /**
     * @return the TIM alarm status
     */
    public AxxEnum getTIM() {
        return getRsStatus("TIM");
    }

    /**
     * @return the UAS alarm status
     */
    public AxxEnum getUASNE() {
        // Looks up the key UAS, which the local map in getRsStatus places at bit 6.
        return getRsStatus("UAS");
    }


    private AxxEnum getRsStatus(String attrName) {
        HashMap<String, Integer> bitIndexMapper =
            new HashMap<String, Integer>();
        bitIndexMapper.put("LOF", new Integer(0));
        // These local indices (0, 3, 6) are separate from the 0, 1, 2 in alarmToBitPosMapper;
        // status reads use only these.
        bitIndexMapper.put("TIM", new Integer(3));
        bitIndexMapper.put("UAS", new Integer(6));
        AxxEnum status = new AxxEnum(6, "MLCRAFT_SEVERITY");
        try {
            ByteArray alarmBits = (ByteArray) resource.getAttribute(moid, "AlarmStatusBits");
            // Without the attribute, the default severity enum built above is returned; any
            // failure is logged and also leaves that default.
            if (alarmBits != null) {
                status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, bitIndexMapper.get(attrName));
            }
        } catch (AttributeOperationException e) {
            Logger.getLogger().warn(e);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }

        return status;
    }


public String getHelpContext() {
    // ML66 nodes get the ML66 help context; all others get null.
    if (MLNEUtil.isML66()) return "ML66";
    else return null;
}

}
