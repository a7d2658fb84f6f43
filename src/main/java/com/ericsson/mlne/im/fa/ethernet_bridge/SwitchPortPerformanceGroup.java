/*
 * Builds the field list for a performance grid from the management server: one header row, one row
 * per switch port, and an optional last row for a link aggregation group. The constructor sets the
 * title and whether automatic switch port assignment is on. addFieldInfo then adds the rows, using
 * getConnectedIfMoid to find each port's attached interface and getIfAsCommand to make that
 * interface's name open its status form. Every row adds ten entries, the same count as the header.
 * LACP support reported by LAGUtil decides whether the ninth column holds a label or a blank.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;

import java.util.List;

import javax.swing.SwingConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SwitchPortPerformanceGroup extends AttributeGroupHelper implements IEthernetLang {

    /**
     * Optional LAG object; when it is null, addFieldInfo adds no LAG row.
     */
    private MOID lagMoid = null;
    /**
     * Read once in the constructor; it selects the title and which label cells are left empty.
     */
    private boolean autoSwPortAssignmentSupported = false;

    public SwitchPortPerformanceGroup(String id, MOIDList moids, MOID lag, MBeanContext context) {
        super(id, null, moids, context);
        this.lagMoid = lag;

        autoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        if (autoSwPortAssignmentSupported) {
            this.title = "$ETHERNET.LAG_AND_SWITCH_PORT_PERF_TITLE_AUTO_SWPORT_ASSIGN";
        } else {
            this.title = "$ETHERNET.LAG_AND_SWITCH_PORT_PERF_TITLE";
        }
    }

    private boolean isShowLACPPerformanceCol() {
        return LAGUtil.getInstance().isLACPSupported();
    }

    /**
     * A port gets its LACP link cell only when the LACP column is shown and LAGUtil has counter
     * data for that port's index; otherwise the row falls back to N/A or a blank.
     */
    private boolean isDisplayLACPPerformance(int port) {
        return isShowLACPPerformanceCol() && LAGUtil.getInstance().isExistLACPCountersData(port);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // With no ports nothing is added at all, not even the header or the LAG row.
        if (!moids.isEmpty()) {
            LabelOptions headerOption = new LabelOptions(true, SwingConstants.CENTER, 1.0, null);
            // The leading blank of the header sits over the port label column, so the header's ten
            // entries line up with the ten each port and LAG row adds.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            if (autoSwPortAssignmentSupported) {
                // With automatic assignment the connected-to header is blank, matching the empty
                // port labels below it.
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "", headerOption));
            } else {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.STATUS_CONNECTED_TO_LABEL", headerOption));
            }
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS_WIDE", headerOption));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.STATUS_DELAY_EXCEEDED_DISCARDS_LABEL", headerOption));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.STATUS_MTU_EXCEEDED_DISCARDS_LABEL", headerOption));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.STATUS_INCOMING_BRIDGING_FRAMES", headerOption));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.STATUS_OUTGOING_BRIDGING_FRAMES", headerOption));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.STATUS_FILTERED_BRIDGING_FRAMES", headerOption));
            // Without LACP support the column is kept as a blank cell rather than dropped, so the
            // header still has ten entries.
            if (isShowLACPPerformanceCol()) {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.STATUS_LACP_LINK_STATUS_LABEL", headerOption));
            } else {
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            }
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            // Rows are added in the order moids has after this sort.
            sort(moids);
            LabelOptions leftAlignLabel = new LabelOptions(false, SwingConstants.LEFT, 1.0, "#DEFAULT");

            LabelOptions labelOptions = new LabelOptions(false);

            ValueOptions leftAlignValue = new ValueOptions(false, SwingConstants.CENTER, 1.0, null);
            ValueOptions alertValue = new ValueOptions(false, SwingConstants.LEFT, 1.0, "#DEFAULT");
            LabelOptions naLabelOptions = new LabelOptions(false, SwingConstants.LEFT, 1.0, null);

            for (int ii = 0; ii < moids.size(); ii++) {
                MOID ifmoid = moids.get(ii);
                try {
                    // Reading the label is the first step that can fail, and no cell of this row
                    // exists yet, so on failure the error is logged and the port's row is skipped
                    // whole.
                    String mocMoi = (String) context.getManagementServer().getAttribute(ifmoid, "Label");

                    if (autoSwPortAssignmentSupported) {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "", ifmoid, null, null, leftAlignLabel, leftAlignValue));
                    } else {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, ifmoid, null, null, leftAlignLabel, leftAlignValue));
                    }
                    MOID connectedIfMoid = getConnectedIfMoid(ifmoid);
                    // A new options object is made for each row because the command that opens the
                    // connected interface's status form differs per interface.
                    alertValue = new ValueOptions(false, SwingConstants.LEFT, 1.0, getIfAsCommand(connectedIfMoid));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, ifmoid, "SwitchPortsConfigAndStatus.ConnectedInterfaceName", null, labelOptions, alertValue));

                    // Operational status is read from the connected interface, not from the switch
                    // port itself.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, connectedIfMoid, "OperStatus", null, labelOptions, leftAlignValue));

                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, ifmoid, "SwitchPortStatus.DelayExcedeedDiscards", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, ifmoid, "SwitchPortStatus.MTUExcedeedDiscards", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, ifmoid, "SwitchPortStatus.IncomingBridgingFrames", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, ifmoid, "SwitchPortStatus.OutgoingBridgingFrames", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, ifmoid, "SwitchPortStatus.FilteredBridgingFrames", null, labelOptions, leftAlignValue));
                    // The LACP cell has three cases. It is a "Link" label bound to an
                    // LACPPerformance object named with the port index on the port's resource; for
                    // example, index 3 gives "LACP Link Status and Counters:3". It is "N/A" when
                    // the column exists but this port has no counter data. It is a blank when LACP
                    // is not supported.
                    if (isDisplayLACPPerformance(Util.getIndex(ifmoid))) {
                        MOID lacpPerfMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LACPPerformance",
                                "LACP Link Status and Counters:" + Util.getIndex(ifmoid), ifmoid.getResourceId());
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Link", lacpPerfMoid, null, null, leftAlignLabel, leftAlignValue));
                    } else if (isShowLACPPerformanceCol()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", ifmoid, null, null, naLabelOptions, leftAlignValue));
                    } else {
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                    }
                    fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                } catch (MBeanException e) {
                    log.error(e);
                } catch (OperationException e) {
                    log.error(e);
                }
            }
            // In the LAG row the counters come from LAGPerformance on the LAG object, and status
            // cells that have no LAG value show N/A.
            if (lagMoid != null) {
                try {
                    LabelOptions lagLabelOptionsLeft = new LabelOptions(false, SwingConstants.LEFT, 1.0, null);
                    LabelOptions lagLabelOptionsCenter = new LabelOptions(false, SwingConstants.CENTER, 1.0, null);

                    String mocMoi = (String) context.getManagementServer().getAttribute(lagMoid, "Label");
                    // With automatic assignment the first cell is blank and the LAG label moves
                    // into the second column; otherwise the label comes first and the connected-to
                    // column shows N/A. Both branches add two cells.
                    if (autoSwPortAssignmentSupported) {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "", lagMoid, null, null, lagLabelOptionsLeft, leftAlignValue));
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, lagMoid, null, null, lagLabelOptionsLeft, leftAlignValue));
                    } else {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, lagMoid, null, null, lagLabelOptionsLeft, leftAlignValue));
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", lagMoid, null, null, lagLabelOptionsCenter, leftAlignValue));
                    }
                    // Operational status column, which has no value for the LAG.
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", lagMoid, null, null, lagLabelOptionsCenter, leftAlignValue));

                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, lagMoid, "LAGPerformance.DelayExcedeedDiscards", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, lagMoid, "LAGPerformance.MTUExcedeedDiscards", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, lagMoid, "LAGPerformance.IncomingBridgingFrames", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, lagMoid, "LAGPerformance.OutgoingBridgingFrames", null, labelOptions, leftAlignValue));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, lagMoid, "LAGPerformance.FilteredBridgingFrames", null, labelOptions, leftAlignValue));
                    if (isShowLACPPerformanceCol()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", lagMoid, null, null, lagLabelOptionsLeft, leftAlignValue));
                    } else {
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                    }
                    fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                } catch (MBeanException e) {
                    log.error(e);
                } catch (OperationException e) {
                    log.error(e);
                }
            }
        }
    }

    /**
     * Reads the port's ConnectedInterfaceIndex, then queries for an Interface object on the same
     * resource whose name matches "*:" plus that index; for example, index 2 gives "*:2". If the
     * read fails, the index stays -1 and the query still runs with it. Returns the first match, or
     * MOID.NULL when nothing matches.
     */
    private MOID getConnectedIfMoid(MOID switchPortMoid) {
        Integer connectedIfcIdx = -1;
        try {
            connectedIfcIdx = (Integer)MgtUtil.getInstance().getAttribute(switchPortMoid, "SwitchPortsConfigAndStatus.ConnectedInterfaceIndex");
        } catch (Exception e) {
        }
        MOIDList mList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface",
                "*:" + connectedIfcIdx, switchPortMoid.getResourceId()));
        return mList.size() == 0 ? MOID.NULL : mList.get(0);
    }

    /**
     * Builds a Viewer.Open command whose address embeds the interface MOID in escaped quotes, then
     * fills the two %s slots. A class name containing LanInterface gives LanInterfaceStatus.form
     * with help id LanInterface.STS_ALARMS; any other class gets the WanInterface pair.
     */
    private String getIfAsCommand(MOID ifMoid) {
        String command = "Viewer.Open(address:'form://../res/forms/fa/ethernet/%s?moid=\\'" + ifMoid
                + "\\',help_id=%s')";
        boolean isLanInterface = ifMoid.getClassname().contains("LanInterface");
        return isLanInterface ? String.format(command, "LanInterfaceStatus.form", "LanInterface.STS_ALARMS")
                : String.format(command, "WanInterfaceStatus.form", "WanInterface.STS_ALARMS");
    }

}
