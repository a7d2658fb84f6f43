package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.Map;

import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Handler for Module attribute change. This handler fetches the SyncSources for a 
 * particular Network element and updates the Sync Source table.
 *
 */
public class FetchSyncSourceRule extends AbstractDefaultRule implements IMC {

    private static final int DEFAULT_SYNC_VALUE = 0;
    private static final long DEFAULT_SYNC_SLOT_NO = -1;

    public FetchSyncSourceRule()
	{
		// Results are pushed per row through propertyValueChange rather than returned.
		setReturnSynchronousResult(false);
	}

    public AttributeList evaluate( Object sourceNode,
            AttributeList sourceNodeAttributeList,
            IContextProvider contextProvider,
            Object param)
	{
        Object[] rows = contextProvider.getContexts();
        if (rows == null) {
            return null;
        }
        StaticSnmpIdxHelper staticSnmpIdxHelper= StaticSnmpIdxHelper.instance();

        for (int i = 0; i < rows.length; i++) {
            // Each row is a map of attribute name to value; empty maps are skipped.
            Map<?,?> row = (Map<?,?>) rows[i];

            if (row.size() > 0) {
                // The constraint id is unique per row index, e.g. row 2 gives SYNC_INTERFACE_2, so
                // a constraint can be traced back to its row.
                StringBuffer id = new StringBuffer("SYNC_INTERFACE");
                id.append("_" + i);
                AxxEnumConstraint defaultConstraint =  getDefaultConstraints(row);
                defaultConstraint.setConstraintId(id.toString());
                AxxEnum module = (AxxEnum) row.get(getSourceAttributeNames()[0]);
                // Slot -1 means no module is selected (module value 0).
                long moduleSlotNr = DEFAULT_SYNC_SLOT_NO;
                if (module.value() != DEFAULT_SYNC_VALUE) {
                    moduleSlotNr = staticSnmpIdxHelper.getSlotNo(module.value());
                }

                // remove incorrect values from constraint
                AxxEnum[] defaultConstraintValues = defaultConstraint.getAxxValueSet();
                for (AxxEnum defaultConstraintvalue : defaultConstraintValues) {
                    int value = defaultConstraintvalue.value();
                    long availableInterfaceSlotNr = DEFAULT_SYNC_SLOT_NO;
                    if (value != DEFAULT_SYNC_VALUE) {
                        availableInterfaceSlotNr = staticSnmpIdxHelper.getSlotNo(value);
                    }
                    // Interfaces on a different slot from the module are dropped; the no-interface
                    // entry (slot -1) is always kept.
                    if(moduleSlotNr != availableInterfaceSlotNr && availableInterfaceSlotNr != DEFAULT_SYNC_SLOT_NO) {
                        //For CN 7/10 with slot number 0 will be in port list.Hence if Module is set with CN 7/10,Interface IF index with snmp 0 will be in list.
                        //So to exclude this  check if port is LanIF port
                        if(!module.toString().startsWith("CN 710") || !staticSnmpIdxHelper.isLanIfIdx(value)) {
                            defaultConstraint.removeValue(value);
                        }
                    }
                    // Interfaces already used by other rows are removed so no interface is chosen
                    // twice. This runs once per constraint value, but the removals repeat the same
                    // result.
                    for (int j = 0; j < rows.length; j++) {
                        if(j != i) {
                            Map<?,?> toExcludeRow = (Map<?,?>) rows[j];
                            if (toExcludeRow.size() > 0) {
                                AxxEnum usedSyncInterface = (AxxEnum) toExcludeRow.get("Interface");
                                if (usedSyncInterface.value() != DEFAULT_SYNC_VALUE) {
                                    defaultConstraint.removeValue(usedSyncInterface.value());
                                }
                            }
                        }
                    }
                }

                // determine the slot numbers of the selected and the configured interface
                AxxEnum selectedSyncInterface = (AxxEnum) row.get(getDestinationAttributeName());
                long selectedSyncSourceNr = DEFAULT_SYNC_SLOT_NO;
                long originalSyncSourceNr = DEFAULT_SYNC_SLOT_NO;
                // On this module, slot 0 is treated as slot 1 so selected and configured
                // interfaces compare equal with the module slot.
                boolean isCN710 = "CN 710 1/1".equalsIgnoreCase(module.getLabel());
                // Get slot no of currently selected value
                if(selectedSyncInterface.value() != DEFAULT_SYNC_VALUE){
                	selectedSyncSourceNr = staticSnmpIdxHelper.getSlotNo(Long.valueOf(selectedSyncInterface.value()));
                	if (isCN710 && selectedSyncSourceNr == 0l) {
                		selectedSyncSourceNr = 1l;
                	}
                }
                // Get slot no of configured value
                int ifIndex = (Integer) row.get("IfIndex");
                if (ifIndex != 0) {
                  originalSyncSourceNr = staticSnmpIdxHelper.getSlotNo(Long.valueOf(ifIndex));
                  if( isCN710 && originalSyncSourceNr == 0l) {
                      originalSyncSourceNr = 1l;
                  }
                }

                // When the module and the configured interface share a slot and both are set, the
                // no-interface choice is removed.
                if (moduleSlotNr == originalSyncSourceNr && module.value() != 0 && selectedSyncInterface.value() != 0) {
                  defaultConstraint.removeValue(0);
                }

                // constraint currently attached to the selected interface
                AxxEnumConstraint selectedSourceConstraint = (AxxEnumConstraint) selectedSyncInterface.getConstraint();
                /*
                 * check whether to change dynamic enums or not: change only if
                 * there is no constraint, no constraint id, or if the constraint
                 * was generated in this rule and differs from the default one.
                 */
                if (!(selectedSourceConstraint == null)
                        && selectedSourceConstraint.getConstraintId() != null
                        && !selectedSourceConstraint.getConstraintId().equals(id.toString())) {
                    // do nothing here!
                } else if (!(selectedSourceConstraint == null)
                        && !(selectedSourceConstraint.getConstraintId() == null)
                        && selectedSourceConstraint.getConstraintId().equals(id.toString())
                        && selectedSourceConstraint.toString().equals(defaultConstraint.toString())) {
                    // do nothing here
                } else {
                  // check what needs to be done
                  int newSyncValue = 0;
                  // Keep the selection when it or the configured interface is on the module's
                  // slot; otherwise reset to no interface.
                  if (moduleSlotNr == selectedSyncSourceNr || moduleSlotNr == originalSyncSourceNr) {
                      if(moduleSlotNr != selectedSyncSourceNr && selectedSyncSourceNr != DEFAULT_SYNC_SLOT_NO) {
                        // changing interface on different slot -> use currently configured value
                      newSyncValue = ifIndex;
                    } else {
                    	// use currently selected value
                    	newSyncValue = selectedSyncInterface.value();
                    }
                  } else {
                    // use default value
                    newSyncValue = DEFAULT_SYNC_VALUE;
                  }
                    AxxEnum newSyncSource = new AxxEnum(newSyncValue);
                    newSyncSource.setContainerId(defaultConstraint.getContainerId());
                    newSyncSource.setDynamicConstraint(defaultConstraint);
                    this.propertyValueChange(i, newSyncSource, null, null);
                }
            }
        }
        return null;
    }

    /**
     * Get the default constraints for the syncIntreface enum. These constraints
     * will be modified if necessary.
     *
     * @param row
     *            the table row
     * @return defaultConstraint
     */
    private AxxEnumConstraint getDefaultConstraints(Map<?,?> row) {
        // The base constraint comes from the repository of the row's Interface container, looked
        // up under the factory key.
        AxxEnum syncInterface = (AxxEnum) row.get("Interface");
        ContId containerId = syncInterface.getContainerId();
        return (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance(containerId).getConstraint("SYNC_INTERFACES_FACTORY");
    }

	/*
	 * (non-Javadoc)
	 *
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getSourceAttributeNames()
	 */
    @Override
	public String[] getSourceAttributeNames() {
        return new String[] { "Module" };
    }

    /*
	 * (non-Javadoc)
	 *
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getDestinationAttributeName()
	 */
    @Override
	public String getDestinationAttributeName() {
		return "Interface";
	}

}
