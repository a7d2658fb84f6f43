package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;

/**
 * This model implements the table model for ethernet service table on Network
 * Level
 * 
 */
public class EplConfigureTableModel extends AxxMBTableModel
{
    /**
     * Index list key name. This is the key name used in the map returned by
     * {@link EplUtil#getEthernetEplData()}. This is a list of the index of each
     * row.
     */
    private static final String EPL_TABLE_INDEX_LIST_KEY_NAME = "indexList";

    /**
     * Serial verison number
     */
    private static final long serialVersionUID = 1023627641313319036L;

    /**
     * Indicates the resource of current MO.
     */
    private SnmpResource snmpRerource = null;
    /**
     * All services data by API:EplUtil.getEthernetEplData()
     */
    private Map<?, ?> ethernetData = null;

    /**
     * columns of the EPL table
     */
    enum EplServicesAttributes
    {
        HelpContext, Id,
        IndexInterface1,
        IndexInterface2,
        Interface1,
        Interface2,
        LlfEnable,
        LlfFaultPropagationIF1toIF2,
        LlfFaultPropagationIF2toIF1,
        LinkLossForward,
        RowStatus,
        EplConfigureQoS,
        EplLayer2ControlProtocol,
        EplControlProtocolTable
    };

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void load(final DesktopWindow app)
    {
        snmpRerource = (SnmpResource) SnmpUtil.getSnmpResource();
        ethernetData = EplUtil.getInstance().getEthernetEplData();
        // The edit lock is released once loading ends, also when there is no index list or a row
        // fails to build.
        inProgress = true; // lock editing
        @SuppressWarnings({ "unchecked" })
        List<String> allEplList = (List<String>) ethernetData.get(EPL_TABLE_INDEX_LIST_KEY_NAME);
        if (allEplList != null)
        {
            // Add monitoring is turned off while rows are bulk-loaded, so loaded rows are not
            // treated as user adds. The earlier setting is put back afterwards.
            boolean orgMonitorAdd = isMonitoringAdd();
            setMonitorAdd(false);
            try
            {
                String index;
                for (Iterator<String> iterator = allEplList.iterator(); iterator.hasNext();)
                {
                    index = iterator.next();
                    add(fetchEplRowByIndex(index), getMOID());
                }
            }
            finally
            {
                inProgress = false; // release editing lock
                setMonitorAdd(orgMonitorAdd);
            }
        }
        else
        {
            inProgress = false; // release editing lock
        }

        // Business rules and the status bar update are deferred to the Swing event thread, after
        // loading.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                evaluateBusinessRules();
                if (app != null)
                {
                    app.setStatusProgress(100);
                    app.setStatusText("$READY");
                }
            }
        });
    }

    /**
     * Builds the row values for the EPL entry with the given index
     * 
     * @param index
     *            index of the EPL entry
     * @return row values as a map
     */
    @SuppressWarnings("unchecked")
    private OrderedMap fetchEplRowByIndex(String index)
    {
        Iterator<?> it = filter.keySet().iterator();
        String columName;
        OrderedMap line = new OrderedMap();
        while (it.hasNext())
        {
            columName = it.next().toString();
            // Every filter column must be an enum constant name, or valueOf throws
            // IllegalArgumentException.
            switch (EplServicesAttributes.valueOf(columName))
            {
                case Id:
                    line.put(columName, getRowMOID(index));
                    break;
                case IndexInterface1:
                    line.put(columName, ethernetData.get("xfEthernetEplInterface1." + index));
                    break;
                case IndexInterface2:
                    line.put(columName, ethernetData.get("xfEthernetEplInterface2." + index));
                    break;
                case Interface1:
                    line.put(columName, getInterface1(ethernetData.get("xfEthernetEplInterface1." + index).toString()));
                    break;
                case Interface2:
                    line.put(columName, getInterface2(ethernetData.get("xfEthernetEplInterface2." + index).toString()));
                    break;
                case LlfEnable:
                    line.put(columName, getEplLFEnable(ethernetData.get("xfEthernetEplLLFEnable." + index)));
                    break;
                case LlfFaultPropagationIF1toIF2:
                    line.put(columName, getFaultPropIF1toIF2(ethernetData.get("xfEthernetEplFaultPropagationStatus1To2." + index)));
                    break;
                case LlfFaultPropagationIF2toIF1:
                    line.put(columName, getFaultPropIF2toIF1(ethernetData.get("xfEthernetEplFaultPropagationStatus2To1." + index)));
                    break;
                case LinkLossForward:
                    line.put(columName, getLinkLossForward(ethernetData.get("xfEthernetEplLLFEnable." + index)));
                    break;
                case EplConfigureQoS:
                    // The related-table columns read "Id" from the partly built row. They depend
                    // on the filter listing Id before them; otherwise the MOID is null.
                    line.put(columName, getEplRelatedTable(columName, line.get("Id")));
                    break;
                case EplLayer2ControlProtocol:
                    line.put(columName, getEplRelatedTable(columName, line.get("Id")));
                    break;
                case RowStatus:
                    line.put(columName, getRowStatus(ethernetData.get("xfEthernetEplRowStatus." + index)));
                    break;
                case EplControlProtocolTable:
                    line.put(columName, getEplRelatedTable(columName, line.get("Id")));
                    break;
                default:
                    break;
            }
        }

        return line;
    }

    /**
     * since only index tracks the filds, we have to form the eplMOId
     * 
     * @param index
     *            index
     * @return MOID
     */
    private MOID getRowMOID(String index)
    {
        // The row MOID is rebuilt from the index, and a local MBean is created if missing so that
        // later attribute reads resolve. Creation failures are only logged.
        MOID rowMoid = new MOID(getTableMBean().getRowClassname(), "xfEthernetEplEntry:" + index, getMOID().getResourceId());
        try
        {
            snmpRerource.getContainerDB().getMBean(rowMoid);
        }
        catch (InstanceNotFoundException infe)
        {
            try
            {
                snmpRerource.getContainerDB().create(rowMoid);
            }
            catch (Exception e)
            {
                Logger.getLogger().warn(e);
            }
        }
        return rowMoid;
    }

    /**
     * returns the AxxEnum object for given Interface1
     * 
     * @param index
     *            interface index
     * @return AxxEnum object
     */
    public AxxEnum getInterface1(String index)
    {
        AxxEnumConstraint constraint = new AxxEnumConstraint("Interface1");
        // The interface name map must hold this index, or toString throws NullPointerException.
        // The index must be numeric.
        String mocmoi = EplUtil.getInstance().getEthernetIfNameData().get(index).toString();
        // The constraint holds only this one value, so the enum shows the name with no other
        // choices.
        constraint.addValue(Integer.parseInt(index), mocmoi, null);
        return new AxxEnum(Integer.parseInt(index), constraint);
    }

    /**
     * returns the AxxEnum object for given Interface2
     * 
     * @param index
     *            interface index
     * @return AxxEnum object
     */
    public AxxEnum getInterface2(String index)
    {
        AxxEnumConstraint constraint = new AxxEnumConstraint("Interface2");
        String mocmoi = EplUtil.getInstance().getEthernetIfNameData().get(index).toString();
        constraint.addValue(Integer.parseInt(index), mocmoi, null);
        return new AxxEnum(Integer.parseInt(index), constraint);
    }

    /**
     * returns the AxxEnum object for given Fault propagation status LAN to WAN
     * 
     * @param value
     *            Fault propagation status LAN to WAN value
     * @return AxxEnum object
     */

    public AxxEnum getFaultPropIF1toIF2(Object value)
    {
        Integer status = (Integer) value;
        // A null status fails on unboxing. The enum name is resolved in the container of the
        // current SNMP resource.
        return new AxxEnum(status.intValue(), "ENABLE_STATUS", new ContId(snmpRerource.getRID().toString()));
    }

    /**
     * returns the AxxEnum object for given EPLfault Link Forward
     * 
     * @param value
     *            EPL Link Forward value
     * @return AxxEnum object
     */

    public AxxEnum getEplLFEnable(Object value)
    {
        Integer status = (Integer) value;
        return new AxxEnum(status.intValue(), "ENABLE_STATUS", new ContId(snmpRerource.getRID().toString()));
    }

    /**
     * returns the AxxEnum object for given Fault propagation status WAN to LAN
     * 
     * @param value
     *            Fault propagation status WAN to LAN value
     * @return AxxEnum object
     */
    public AxxEnum getFaultPropIF2toIF1(Object value)
    {
        Integer status = (Integer) value;
        return new AxxEnum(status.intValue(), "ENABLE_STATUS", new ContId(snmpRerource.getRID().toString()));
    }

    /**
     * returns the AxxEnum object for given row status
     * 
     * @param value
     *            row status value
     * @return AxxEnum object
     */
    public AxxEnum getRowStatus(Object value)
    {
        Integer status = (Integer) value;
        return new AxxEnum(status.intValue(), "ROW_STATUS", new ContId(snmpRerource.getRID().toString()));
    }

    /**
     * returns whether link loss forwarding is enabled, or "Not Supported" on
     * NPU3
     * 
     * @param value
     *            link loss forward enable value
     * @return Boolean or "Not Supported"
     */
    public Object getLinkLossForward(Object value)
    {
        Integer enableValue = (Integer) value;

        // NPU3 has no link loss forward, so a string replaces the Boolean there.
        if (EplUtil.getInstance().getNpuClassName().equals("com.ericsson.mlne.im.barebone.npu.NPU3"))
        {
            return "Not Supported";
        }
        else
        {
            // Only the value 1 means enabled; every other value shows as false.
            return new Boolean(enableValue == 1);
        }

    }

    /**
     * returns the given related table attribute of the EPL row
     * 
     * @param attributeName
     *            name of the related table attribute
     * @param rowMoid
     *            MOID of the EPL row
     * @return AttRef object
     */
    public AttRef getEplRelatedTable(String attributeName, Object rowMoid)
    {
        AttRef result = new AttRef();
        try
        {
            // On any failure an empty AttRef is returned instead of null.
            result = (AttRef) MgtUtil.getInstance().getAttribute((MOID) rowMoid, attributeName);
        }
        catch (Exception e)
        {
            Logger.getLogger().error(e);
        }

        return result;
    }
}
