/*
 * Builds the cells of a radio link terminal table for a form as one flat list of FieldInfo
 * entries. getFieldInfo first calls getMoids to find usable radio units under the chassis, and
 * returns an empty list when there are none. Otherwise it adds the header labels, then one row of
 * cells for each near-end terminal taken from the refreshed RadioLinkModelStructure, sorted by the
 * number in its name. Cell values come from management attributes read through MgtUtil and from
 * SNMP attributes read through one shared adapter; helpers format the speed, the TDM allocation
 * and the carrier terminal names. The inherited initialSetupMode flag decides both which units
 * count and whether the far-end columns are shown.
 */
package com.ericsson.mlcraft.app.rl.initialsetup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

import org.jfree.util.Log;

/**
 * 
 * Radio Link Terminals group implementation.
 *
 */
public class RLTerminalsGroupExt extends RLTerminalsGroup implements ICommonStatusLang, IAttributeGroupHelper {

    /**
     * Number of carrier terminal columns per row; a terminal with fewer assigned CTs gets "-" in
     * the rest.
     */
    private final int MAX_NO_OF_CT = 4;
    /**
     * SNMP attribute names; each is read by appending "." and an index, giving for example
     * "xfTDMEnable.3".
     */
    private final String CG_IF_MAX_SPEED = "xfCGIfMaxSpeed";
    private final String TDM_ENABLE = "xfTDMEnable";
    private final String TDM_ALLOCATION = "xfActualTDMAllocation";
    /**
     * Bean class put into the MOID of the command that opens the terminal configuration form.
     */
    private final String BEAN_CLASS_RLT = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink";

    /**
     * 
     * Constructor
     * 
     * @param id
     * @param context
     * @param launchInNewWindow
     * @param initialSetupMode
     */
    public RLTerminalsGroupExt(String id, MBeanContext context, boolean launchInNewWindow, boolean initialSetupMode) {
        super(id, context,  launchInNewWindow, initialSetupMode);
    }

    /**
     * Returns the MOIDs of the radio units that are not in repair and,
     * outside initial setup mode, belong to a radio link hop.
     * 
     * @return MOIDList
     */
    private MOIDList getMoids() {
        MOIDList rlMoids = new MOIDList();
        ManagementServer managementServer = context.getManagementServer();
        // Only the first chassis found for this resource is used; with no chassis the result stays
        // empty.
        MOIDList chassis = managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, context.getResource().getRID()));
        if (chassis.size() != 0) {
            String[] toClasses = { "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC" };
            // Collects units of the listed classes found up to two levels below the chassis.
            MOIDList mList = RelationSearchUtil.getChildren(chassis.get(0), toClasses, 2);
            Iterator<?> itr = mList.iterator();
            while (itr.hasNext()) {
                try {
                    MOID m = (MOID) itr.next();
                    // A unit flagged as in repair is skipped and never shown.
                    Boolean inRepair = (Boolean) managementServer.getAttribute(m, "UnitInRepair");
                    if (inRepair) {
                        continue;
                    }
                    // In initial setup mode every unit not in repair counts; otherwise the unit
                    // also needs a terminal that has a hop parent within two levels.
                    if (!initialSetupMode) {
                        MOID termMoid = RelationSearchUtil.getRLT(m);
                        MOID hopMoid = null;
                        if (termMoid != null) {
                            hopMoid = RelationSearchUtil.getParent(termMoid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", 2);
                        }
                        if (hopMoid == null) {
                            continue; // No info if no Hop.
                        }
                    }
                    rlMoids.add(m);
                } catch (MBeanException e) {
                    log.error("getMoids() got MBeanException.", e);
                }
            }
        }
        return rlMoids;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlcraft.app.rl.initialsetup.RLTerminalsGroup#getFieldInfo()
     */
    @Override
    public List<FieldInfo> getFieldInfo() {
        // The units only decide whether anything is shown, and the first one supplies the resource
        // id used in every row's command.
        MOIDList moids = getMoids();
        List<FieldInfo> fieldInfo = new ArrayList<FieldInfo>();
        if (!moids.isEmpty()) {
            // Define the LABEL and VALUE column
            LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
            // Set Header of RLT Group
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_RLT", headerOptions));
            // Add start empty column
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            // Set Summary.
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
            // Set header - Configuration.
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_RLT_ID", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_RLT_MODE", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_CT_MEMBER_01", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_CT_MEMBER_02", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_CT_MEMBER_03", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_CT_MEMBER_04", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_CFG_SPEED", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_ACT_TDM_ALLOCATION", headerOptions));
            // The far-end header columns appear only outside initial setup mode, matching the
            // three far-end values the row loop adds.
            if (!initialSetupMode) {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_FAR_END_NE_NAME", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_FAR_END_RLT_ID", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.INITSETUP_FAR_END_RLT", headerOptions));
            }

            // Define the VALUE column options
            ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);
            // if there are no mmus - add a all hypens (-) item in the value column on line one
            if (moids.isEmpty()) {
                LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "-");
                FieldInfo fi = new FieldInfo(FieldInfo.TEXT, "-", null, null, null, firstLabelOptions, valueOptions);
                fieldInfo.add(fi);
                // Add IL and State column.
                addFieldData(fieldInfo, "-", "-");

                // Add empty Detail column.
                fi = new FieldInfo(FieldInfo.TEXT, "-", null, null, null, firstLabelOptions, valueOptions);
                fieldInfo.add(fi);

                // Add Most Essential column.
                addFieldData(fieldInfo, "-", "-", "-", "-", "-", "-", "-", "-", "-");
            } else {
                if (!initialSetupMode) {
                }
                // Get the MOID.
                MOID moid = moids.get(0);
                String rltCmd = null;
                // Get SNMP Adapter for RadioLink
                SnmpAdapter snmpAdapter = getAdapter(null);
                // Update RadioLinkModelStructure
                RadioLinkModelStructure.getInstance().update();
                // Get all RadioLinks
                Map<String, IRadioLinkTermNode> rlts = RadioLinkModelStructure.getInstance().getRLTs();
                List<IRadioLinkTermNode> rltList = getNearEndRltList(rlts);
                // Rows are ordered by the number extracted from each terminal's
                // RltDistinguishedName, read live from the management server for each comparison.
                Collections.sort(rltList, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        try {
                            IRadioLinkTermNode rlt1 = (IRadioLinkTermNode) o1;
                            IRadioLinkTermNode rlt2 = (IRadioLinkTermNode) o2;
                            ManagementServer managementServer = context.getManagementServer();
                            String rltName1 = (String) managementServer.getAttribute(rlt1.getMOID(), "RltDistinguishedName");
                            String rltName2 = (String) managementServer.getAttribute(rlt2.getMOID(), "RltDistinguishedName");
                            // Subtracting the two numbers gives ascending order, so "RLT 2" comes
                            // before "RLT 10", unlike a plain string sort.
                            return extractInt(rltName1) - extractInt(rltName2);
                        } catch (MBeanException e) {
                            // The sort runs outside the try below, so this unchecked exception
                            // leaves getFieldInfo instead of being logged.
                            throw new RuntimeException(e);
                        }
                    }

                    int extractInt(String s) {
                        // "FRLT " is stripped before "RLT " so no stray "F" is left; for example
                        // "RLT 1/2" becomes "1/2", then "12", giving 12, and "FRLT 3+" becomes 3.
                        String num = s.replaceAll("FRLT ", "");
                        num = num.replaceAll("RLT ", "");
                        num = num.replaceAll("/", "");
                        num = num.replaceAll("\\+", "");
                        // A name with nothing left gives 0; any other leftover text that is not a
                        // number throws NumberFormatException out of the sort.
                        return num.isEmpty() ? 0 : Integer.parseInt(num);
                    }
                });
                // Get Resource ID
                RID rid = moid.getResourceId();
                // Details
                try {
                    // Far ends were already removed by getNearEndRltList; the check below skips
                    // them again.
                    for (IRadioLinkTermNode rlt : rltList) {
                        if (!rlt.isFarEnd()) {
                            // The command is passed as the last LabelOptions argument of the name
                            // cell, built from this terminal's index, its far end and the first
                            // unit's resource id.
                            rltCmd = getConfigRltCmd(rlt, rid);
                            MOID rltMoid = rlt.getMOID();
                            String rltName = (String) MgtUtil.getInstance().getAttribute(rltMoid, "RltDistinguishedName");

                            LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, rltCmd);

                            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, rltName, null, null, null, firstLabelOptions, valueOptions));
                            LabelOptions lo = new LabelOptions(false, 0, 1.0, null);
                            lo.setShowLabel(false); // Icon only.
                            // Alarm cell for the terminal's SummaryAlarm attribute, shown as an
                            // icon with its label hidden.
                            fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, rltMoid, "SummaryAlarm", "MLCraft Severity", lo, valueOptions));
                            String rltId = MgtUtil.getInstance().getAttribute(rltMoid, "RltId").toString();
                            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, convertValue(rltId), new LabelOptions(false, 0, 1.0, null)));
                            AxxEnum mode = (AxxEnum) MgtUtil.getInstance().getAttribute(rltMoid, "RltMode");
                            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mode.getLabel(), new LabelOptions(false, 0, 1.0, null)));
                            // Get Carrier Terminals for this RLT if any.
                            Collection<ICarrierTermNode> cts = rlt.getAssignedCTs();
                            // Copied to an array so carrier terminals can be picked by position.
                            ICarrierTermNode[] ctList = cts.toArray(new ICarrierTermNode[cts.size()]);
                            int noOfEntries = cts.size();
                            String ctName = "-";
                            // Read once per terminal; a failed read counts as not supported.
                            boolean isCtAutoSelectionSupported = isCtAutoSelectionSupported(rlt);
                            // Index runs 1 to 4; with auto selection the CTs are taken in
                            // collection order, otherwise getCT picks by suffix, so CTs ".../1"
                            // and ".../3" fill column 1 with "/1" and column 2 with the fallback,
                            // the last entry "/3".
                            for (int index = 1; index <= MAX_NO_OF_CT; index++) {

                                if (index <= noOfEntries) {
                                    ICarrierTermNode ct = null;
                                    if (isCtAutoSelectionSupported) {
                                        ct = ctList[index - 1];
                                    } else {
                                        ct = getCT(ctList, index);
                                    }
                                    MOID ctMoid = ct.getMOID();
                                    ctName = (ct != null) ? (String) MgtUtil.getInstance().getAttribute(ctMoid, "DistinguishedName") : "-";
                                    ctName = convertValue(ctName);
                                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, ctName, new LabelOptions(false, 0, 1.0, null)));
                                } else {
                                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "-", new LabelOptions(false, 0, 1.0, null)));
                                }

                            }

                            // Speed is read for the terminal's INTERFACE relation index, not its
                            // own index.
                            String confSpeed = getConfiguredSpeed(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE), snmpAdapter);
                            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, confSpeed, new LabelOptions(false, 0, 1.0, null)));

                            String selectedE1s = getActualTDMAllocation(rlt, snmpAdapter);
                            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, selectedE1s, new LabelOptions(false, 0, 1.0, null)));

                            // Far-end cells are added only outside initial setup mode; a terminal
                            // without a far end shows "-" in them.
                            if (!initialSetupMode) {
                                // A far end, when present, supplies its NE name, id and
                                // distinguished name as the last three cells.
                                IRadioLinkTermNode farEnd = rlt.getFarEnd();
                                if (farEnd == null) {
                                    addFieldData(fieldInfo, "-", "-", "-");
                                } else {
                                    String farendNeName = (String) MgtUtil.getInstance().getAttribute(farEnd.getMOID(), "RltNeName");
                                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, convertValue(farendNeName), new LabelOptions(false, 0, 1.0, null)));

                                    String farendId = MgtUtil.getInstance().getAttribute(farEnd.getMOID(), "RltId").toString();
                                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, farendId, new LabelOptions(false, 0, 1.0, null)));

                                    String farendName = (String) MgtUtil.getInstance().getAttribute(farEnd.getMOID(), "RltDistinguishedName");
                                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, convertValue(farendName), new LabelOptions(false, 0, 1.0, null)));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
            }
        }
        return fieldInfo;
    }

    /**
     * @param ctList
     * @param ctPos
     * @return Carrier terminal at given position, otherwise the last one in the list.
     */
    private ICarrierTermNode getCT(ICarrierTermNode[] ctList, Integer ctPos) {
        ICarrierTermNode res = null;
        for (int i = 0; i < ctList.length; i++) {
            res = ctList[i];
            // Matches a CT whose string form ends with "/" and the position, so position 2 matches
            // ".../2".
            if (res != null && res.toString().endsWith("/" + ctPos)) {
                return res;
            }
        }
        // With no match the last array entry is returned.
        return res;
    }

    /**
     * @param rlt
     * @return true if auto selection is supported
     */
    private boolean isCtAutoSelectionSupported(IRadioLinkTermNode rlt) {
        boolean ctAutoSelectionSupported = false;
        MOID rltMoid = rlt.getMOID();
        try {
            // The capability is read as a Boolean attribute of the terminal's MOID.
            ctAutoSelectionSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid, "Capability.CTAutoSelectionSupported");
        } catch (Exception e) {
            Log.error(e);
        }
        return ctAutoSelectionSupported;
    }

    /**
     * @param value
     * @return the trimmed value without a trailing comma, or "-" if that is empty
     */
    private String convertValue(String value) {
        // For example " a,b, " is trimmed to "a,b," and then loses its final comma to give "a,b";
        // a value of "," becomes empty and returns "-".
        value = value.trim();
        if (value.endsWith(",")) {
            value = value.substring(0, value.length() - 1);
        }
        return (value.length() == 0) ? "-" : value;
    }

    /**
     * Returns command to open the configuration form for the RLT
     * @param rlt
     * @param rid
     * @return {@link String}
     */
    private String getConfigRltCmd(IRadioLinkTermNode rlt, RID rid) {
        // The bean's key is "nearIndex.farIndex", for example "3.5", or "3." when there is no far
        // end.
        String neIndex = String.valueOf(rlt.getIndex());
        String feIndex = (rlt.getFarEnd() == null) ? "" : String.valueOf(rlt.getFarEnd().getIndex());
        String oid = neIndex + "." + feIndex;
        String helpId = "Radio_Link_Hop.CFG_GENERAL";
        // The single quotes around the MOID are escaped with backslashes because they sit inside
        // the quoted address of the Viewer.Open call.
        String rlCmd = "Viewer.Open(address:'form://../res/forms/Configure_RLT_and_CT.form?moid=\\'MOID[" + BEAN_CLASS_RLT + "," + oid.toString() + "," + rid.toString()
                + "]\\',help_id" + "=" + helpId + "')";
        return rlCmd;
    }

    /**
     * Get near end RLT list
     * @param rlts the rlts
     * @return RLT list
     */
    private List<IRadioLinkTermNode> getNearEndRltList(Map<String, IRadioLinkTermNode> rlts) {
        List<IRadioLinkTermNode> rltList = new ArrayList<IRadioLinkTermNode>();

        for (Map.Entry<String, IRadioLinkTermNode> entry : rlts.entrySet()) {
            // Filter Far Ends
            IRadioLinkTermNode rlt = entry.getValue();
            // Keeps only non-null near-end terminals with a non-null string form; the map keys are
            // ignored.
            if (null != rlt && null != rlt.toString() && !rlt.isFarEnd()) {
                rltList.add(rlt);
            }
        }

        return rltList;
    }

    /**
     * Get the radio link SNMP adapter
     * 
     * @return SnmpAdapter
     */
    private SnmpAdapter getAdapter(RID resourceId) {
        // Get the SNMP Adapter
        SnmpResource snmpResource = MLNEUtil.getSnmpResource();
        // The adapter comes from the shared SNMP resource provided by MLNEUtil.
        SnmpAdapter snmpAdapter = snmpResource.getAdapter();
        return snmpAdapter;
    }

    /**
     * Get the value of the given SNMP attribute
     * 
     * @return Object
     */
    private Object getValue(String oid, Object ccontext, SnmpAdapter snmpAdapter) {

        // The context is handed to the adapter unchanged; every caller here passes null.
        return snmpAdapter.getAttribute(oid, ccontext);
    }

    /**
     * Converts configured speed from Bit/s to kBit/s
     * 
     * @param ifIndex
     * @param snmpAdapter
     * @return configured speed in kbit/s
     */
    private String getConfiguredSpeed(Integer ifIndex, SnmpAdapter snmpAdapter) {
        // For interface index 7 the attribute read is "xfCGIfMaxSpeed.7".
        String oid = CG_IF_MAX_SPEED + "." + ifIndex.toString();
        Object confSpeedObj = getValue(oid, null, snmpAdapter);
        Long confSpeed = null;
        // The adapter may return an Integer or a Long, so both are widened to Long before
        // dividing.
        if (confSpeedObj instanceof Integer) {
            confSpeed = ((Integer) confSpeedObj).longValue();
        } else {
            confSpeed = (Long) confSpeedObj;
        }
        // Integer division truncates: 2048000 bit/s gives "2048 kbit/s", 1999 gives "1 kbit/s",
        // and a null reading gives "0 kbit/s".
        confSpeed = (confSpeed != null) ? Long.valueOf(confSpeed / 1000) : 0;
        return confSpeed.toString() + " kbit/s";
    }

    /**
     * Gets actual TDM allocation
     * 
     * @param rlt
     * @param snmpAdapter
     * @return actual tdm allocation
     */
    private String getActualTDMAllocation(IRadioLinkTermNode rlt, SnmpAdapter snmpAdapter) {
        Integer rltIndex = rlt.getIndex();
        String oid = TDM_ENABLE + "." + rltIndex;
        // The enable flag is read at the terminal index; a null reading counts as disabled and
        // leaves "-".
        Boolean tdmEnable = (Boolean) getValue(oid, null, snmpAdapter);
        String result = "-";
        if (tdmEnable != null && tdmEnable) {

            TdmConfigUtil tdmCfg = TdmConfigUtil.getInstance();
            // The allocation is read at the interface index that TdmConfigUtil derives for the
            // terminal, not at the terminal index.
            oid = TDM_ALLOCATION + "." + TdmConfigUtil.getInstance().getIfIndex(rlt);
            ByteArray listOfX1sVal = (ByteArray) getValue(oid, null, snmpAdapter);
            // The bit-array conversion needs a MOID for the near-end terminal, built from this
            // index and the adapter root's resource id.
            MOID rltMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", " nearend:" + rltIndex.toString(), snmpAdapter.getRootMoid().getResourceId());
            AxxBitArray actualTDMAllocation = tdmCfg.byteArray2AxxBitArray(listOfX1sVal, rltMOID);
            // When the conversion yields null, the result stays "-".
            if (actualTDMAllocation != null) {
                result = actualTDMAllocation.toString();
            }
        }

        return result;
    }

}
