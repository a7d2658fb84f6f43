/*
 * Lays out alarm and status fields for units. The layout depends on how many MOIDs there are (one,
 * or more than one) and on the node type (leaf or CN_R1, or any other). The third alarm is either
 * UnsupportedUnitType or WrongNPUSoftware. The leaf/CN_R1 layouts choose it by isLeafNode, the
 * others by isML669x, and each header choice is repeated where the alarm is added so the two stay
 * paired. With no MOIDs nothing is added.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.MLNE;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class RmmStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
    protected static Logger log = Logger.getLogger();

    public RmmStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
        super(id, title, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // labelOptions is the plain style for value fields; headerOptions and valueLabelOptions
        // share the same numeric settings.
        LabelOptions labelOptions = new LabelOptions(false);
        ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);
        LabelOptions headerOptions = new LabelOptions(true, 2, 1, null);
        LabelOptions valueLabelOptions = new LabelOptions(false, 2, 1, null);

        // With exactly one MOID no attributes are read, so no server call can fail in this branch.
        if(moids.size() == 1) {
            MOID moid = moids.get(0);
            // Leaf and CN_R1 nodes get three wide headers, two spacers, three alarms and a spacer.
            // This layout has no OperStatus field.
            if (MLNEUtil.isLeafNode() || MLNEUtil.isType(MLNE.NodeType.CN_R1)) {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNIT_INACCESSIBLE_WIDE", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HARDWARE_ERROR_WIDE", headerOptions));
                // A leaf gets the unsupported-unit-type header. A non-leaf, which here means
                // CN_R1, gets the unsupported-variant header.
                if (MLNEUtil.isLeafNode()) {
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNSUPPORTED_UNIT_TYPE_RMM_WIDE", headerOptions));
                }  else {
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNSUPPORTED_RMM_VARIANT_WIDE", headerOptions));
                }
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));


                fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "Inaccessible", "MLCraft Severity", labelOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "HardwareError", "MLCraft Severity", labelOptions, valueOptions));
                // Repeats the isLeafNode test from the header so that a CN_R1 shows
                // WrongNPUSoftware under the unsupported-variant header.
                if (MLNEUtil.isLeafNode()) {
                	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UnsupportedUnitType", "MLCraft Severity", labelOptions, valueOptions));
                } else {
                	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "WrongNPUSoftware", "MLCraft Severity", labelOptions, valueOptions));
                }
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            } else {
                // Other node types get four headers, a spacer, then OperStatus and three alarms,
                // and a closing spacer.
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNIT_INACCESSIBLE", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HARDWARE_ERROR", headerOptions));
                // Here the third column is chosen by isML669x, and the test is repeated for the
                // alarm so header and value agree.
                if (MLNEUtil.isML669x()) {
                	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNSUPPORTED_UNIT_TYPE_RMM", headerOptions));
                } else {
                	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.WRONG_NPU_SOFTWARE", headerOptions));
                }
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "Inaccessible", "MLCraft Severity", labelOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "HardwareError", "MLCraft Severity", labelOptions, valueOptions));
                if (MLNEUtil.isML669x()) {
                	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UnsupportedUnitType", "MLCraft Severity", labelOptions, valueOptions));
                } else {
                	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "WrongNPUSoftware", "MLCraft Severity", labelOptions, valueOptions));
                }
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            }
        } else if (moids.size() > 1) {
            // Leaf and CN_R1 layouts are grouped by alarm. Each header is followed by one alarm
            // per MOID, with a separate pass over moids for each of the three alarms.
            if (MLNEUtil.isLeafNode() || MLNEUtil.isType(MLNE.NodeType.CN_R1)) {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNIT_INACCESSIBLE", headerOptions));
                for(int i = 0; i < moids.size(); i++) {
                    MOID moid = moids.get(i);
                    try {
                        // A failing MocMoi read skips this MOID's alarm in the current pass only.
                        // The other passes may still add its other alarms.
                        String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
                        fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "Inaccessible", "MLCraft Severity", labelOptions, valueOptions));
                    } catch (MBeanException e) {
                        log.error(e);
                    } catch (OperationException e) {
                        log.error(e);
                    }
                }
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HARDWARE_ERROR", headerOptions));
                for(int i = 0; i < moids.size(); i++) {
                    MOID moid = moids.get(i);
                    try {
                        String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
                        fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "HardwareError", "MLCraft Severity", labelOptions, valueOptions));
                    } catch (MBeanException e) {
                        log.error(e);
                    } catch (OperationException e) {
                        log.error(e);
                    }
                }
                // A leaf gets the non-wide unsupported-unit-type header and other nodes the wide
                // variant header. The isLeafNode test at the alarm matches this choice.
                if (MLNEUtil.isLeafNode()) {
                	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNSUPPORTED_UNIT_TYPE_RMM", headerOptions));
                }  else {
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNSUPPORTED_RMM_VARIANT_WIDE", headerOptions));
                }
                for(int i = 0; i < moids.size(); i++) {
                    MOID moid = moids.get(i);
                    try {
                        String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
                        if (MLNEUtil.isLeafNode()) {
                        	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UnsupportedUnitType", "MLCraft Severity", labelOptions, valueOptions));
                        } else {
                        	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "WrongNPUSoftware", "MLCraft Severity", labelOptions, valueOptions));
                        }
                    } catch (MBeanException e) {
                        log.error(e);
                    } catch (OperationException e) {
                        log.error(e);
                    }
                }
            } else {
                // Other node types are laid out by unit: a spacer and four headers come first.
                // Then each MOID adds its MocMoi label followed by OperStatus and three alarms.
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNIT_INACCESSIBLE", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HARDWARE_ERROR", headerOptions));
                if (MLNEUtil.isML669x()) {
                	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UNSUPPORTED_UNIT_TYPE_RMM", headerOptions));
                } else {
                	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.WRONG_NPU_SOFTWARE", headerOptions));
                }

                for(int i = 0; i < moids.size(); i++) {
                    MOID moid = moids.get(i);
                    try {
                        // MocMoi is read before any field is added, so a failure drops all five of
                        // this MOID's fields and logs the error.
                        String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, valueLabelOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "Inaccessible", "MLCraft Severity", labelOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "HardwareError", "MLCraft Severity", labelOptions, valueOptions));
                        // Uses the same isML669x test as the header above, so each unit's third
                        // alarm sits under the matching header.
                        if (MLNEUtil.isML669x()) {
            			    fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UnsupportedUnitType", "MLCraft Severity", labelOptions, valueOptions));
			            } else {
            				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "WrongNPUSoftware", "MLCraft Severity", labelOptions, valueOptions));
                        }
                    } catch (MBeanException e) {
                        log.error(e);
                    } catch (OperationException e) {
                        log.error(e);
                    }
                }

            }
        }
    }
}
