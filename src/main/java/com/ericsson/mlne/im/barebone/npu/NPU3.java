/*
 * Models an NPU plug-in unit with PLUGIN_UNIT code 47 and an Ethernet forwarding mode handled
 * directly through its resource's SNMP adapter. Reads use the status attribute and writes use the
 * admin attribute, each indexed by the object id string minus its first five characters.
 * setEPLMode waits for a confirmation dialog before writing.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;

public class NPU3 extends NPU implements IMC
{
    private static final long serialVersionUID = 4000572928688420413L;

    private static final String ATTR_FORWARDING_TYPE_STATUS = "xfNPU3EthForwardingTypeStatus";

    private static final String ATTR_FORWARDING_TYPE_CMD = "xfNPU3EthForwardingTypeAdmin";

    private static final String EPL_WARNING_MESSAGE = "Changing Ethernet Layer 1 Connection Mode will "
        + "restart the NPU card. This will also affect traffic. Do you want to continue?";

    private static final String EPL_WARNING_TITLE = "Warning";

    public NPU3(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(47, "PLUGIN_UNIT");
    }

    public String getClockInputInterface()
    {
        return doGetClockInputInterface();
    }

    /**
     * @return the eplModeSupported
     */
    public Boolean getEPLModeSupported()
    {
        Integer eplModeSupported = null;

        // The name is the status attribute, a dot and the trimmed object id; the cast needs the
        // resource to be an SnmpResource.
        String attrName = ATTR_FORWARDING_TYPE_STATUS + "." + moid.getObjectId().toString().substring(5);

        eplModeSupported = (Integer)((SnmpResource) resource).getAdapter().getAttribute(attrName, Boolean.valueOf(true));
        // Support means only that the status read returned non-null; the value itself is ignored.
        return eplModeSupported != null;
    }

    public AxxEnum getEPLMode()
    {
        Integer eplMode = null;
        String attrName = ATTR_FORWARDING_TYPE_STATUS + "." + moid.getObjectId().toString().substring(5);
        eplMode = (Integer)((SnmpResource) resource).getAdapter().getAttribute(attrName, Boolean.valueOf(true));

        // The status integer is wrapped unchanged in the EPL_MODE enum.
        return new AxxEnum(eplMode.intValue(), "EPL_MODE");
    }

    public void setEPLMode(AxxEnum iEPLMode)
    {
        String attrName = ATTR_FORWARDING_TYPE_CMD + "." + moid.getObjectId().toString().substring(5);
        // ask for confirmation before changing the EPL mode
        int chose = AxxJOptionPane.showOptionDialog(null, EPL_WARNING_MESSAGE, EPL_WARNING_TITLE,
            0, 3, null, null, null);
        // Only a dialog result of 0 sends the new value as an Integer; any other result leaves the
        // mode unchanged.
        if (chose == 0) {
            ((SnmpResource) resource).getAdapter()
                .setAttribute(attrName, Integer.valueOf(iEPLMode.value()), Boolean.valueOf(true));

        }
    }

}
