/*
 * Fills defaults into LLDP port configuration rows newly added to a table. Both TLV bit fields get
 * factory bit patterns, and AdminStatus and SystemInfoTLVs have their attribute state set to
 * false. When the interface constraint has no entries, the Interface cell gets a "No Available
 * Interface." placeholder. It acts only when called with no source context and an AxxMBTableModel
 * as the callback, and it returns null in every case.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LLDPConfigRule extends EnhancedAbstractDefaultRule {

    private static final String STR_SYSTEM_INFO_TLVS = "SystemInfoTLVs";
    private static final String STR_INTERFACE = "Interface";

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if ((sourceContext == null) && (callback instanceof AxxMBTableModel)) {
            ConstraintRepositoryImpl constraintRepository = MLNEUtil.getSnmpResource().getConstraintRepository();
            // Works on a clone so the placeholder entry is not added to the shared constraint
            // built by LLDPConfigHandler. The constraint must already be in the repository, or the
            // clone call is made on null.
            AxxEnumConstraint newLanWanConstraint = (AxxEnumConstraint) constraintRepository.getConstraint("LLDP_INTERFACE_CONS").clone();

            AxxMBTableModel lldpConfigTableModel = (AxxMBTableModel) callback;
            Set<Map<?, ?>> addedRows = lldpConfigTableModel.getAddedRows().keySet();
            for (Map<?, ?> row : addedRows) {
                // Each byte array is the factory bit pattern, bound to the named constraint in
                // this repository's container.
                setAttributeValue(row, "ManagementAddressTLVs", null,
                                  new AxxBitInteger(new byte[] { 2, 0, 0, 0 }, "LLDP_MANAGEMENT_ADDR_FACTORY", new ContId(constraintRepository.getId().getId())));
                setAttributeValue(row, STR_SYSTEM_INFO_TLVS, null,
                                  new AxxBitInteger(new byte[] { 12, 0 }, "LLDP_SYS_INFO_FACTORY", new ContId(constraintRepository.getId().getId())));
                changeAttributesState(row, false, "AdminStatus", STR_SYSTEM_INFO_TLVS);

                // The placeholder value 0 equals LLDPInterfaceConstraint.NO_AVAILABLE_INTERFACE.
                if (newLanWanConstraint.getAxxValueSet().length == 0) {
                    newLanWanConstraint.addValue(0, "No Available Interface.", "");
                    setAttributeValue(row, STR_INTERFACE, null, new AxxEnum(0, newLanWanConstraint));
                }
            }
        }

        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        // Interface is both the destination and the only source attribute of this rule.
        return "Interface";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "Interface" };
    }

}
