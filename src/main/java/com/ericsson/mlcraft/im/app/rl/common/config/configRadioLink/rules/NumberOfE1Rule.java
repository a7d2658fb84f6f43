/*
 * Recomputes the allowed NumberOfE1 value and the matching ListOfE1s choices whenever the rule is
 * evaluated. It asks TerminalCapabilityManager for a new E1 value from the channel spacing, XPIC,
 * adaptive flag and capacity modulation. For a near-end caller on an MLCN node with NetSync
 * support, it may then lower the maximum so that E1s plus NetSync interfaces stay within 16.
 * Changes go out as AttributeValueChangeEvents, first for NumberOfE1 and then for a resized
 * ListOfE1s constraint, and a false state is reported when either RAU slot is out of service. The
 * private helpers query the management service for the node's class, NetSync capability and
 * NetSync table size.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import java.util.Iterator;
import java.util.SortedSet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxBitArrayConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule for evaluating the number of E1s.
 */
public class NumberOfE1Rule extends AbstractDefaultRule implements ConfigureRadioLinkConstants {
    
    /**
     * Shared by the NetSync helpers, which log failures here instead of letting them out of
     * evaluate.
     */
    private static final Logger log = Logger.getLogger();
    
    @Override
    public AttributeList evaluate(Object sourceContext,
            AttributeList list, IContextProvider callback,
            Object userData) {
        
        final Attribute channelSpacing = list.getAttribute("ChannelSpacing");

        final Attribute numberOfE1 = list.getAttribute("NumberOfE1");

        final Attribute adaptive = list.getAttribute("Adaptive");

        final Attribute xpic = list.getAttribute("Xpic");
        
        // With adaptive modulation the E1 count is computed from the minimum modulation, since
        // that is the lowest capacity the link can fall back to; otherwise the fixed bit-pipe
        // modulation is used.
        final Attribute capacityModulation = adaptive.getBooleanValue() ?
                list.getAttribute("MinBitPipeCapacityModulation") :
                list.getAttribute("BitPipeCapacityModulation");
        final MOID terminalMoid = (MOID)list.getAttribute("TerminalMOID").getValue();

        if (channelSpacing != null && capacityModulation != null && numberOfE1 != null && adaptive != null && xpic != null) {

            final AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();

            final AxxEnum selectedCapModOld = (AxxEnum) capacityModulation.getValue();

            final AxxStepInteger selectedE1 = (AxxStepInteger) numberOfE1.getValue();

            final boolean selectedAdaptive = adaptive.getBooleanValue();

            final boolean selectedXPIC = xpic.getBooleanValue();

            // Get The Value of the Enumerator.
            AxxStepInteger newNumberOfE1 = null;
            final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
                    .getTerminalCapabilityManager();
            // The returned step integer carries the new value and its range and constraint id, and
            // later steps depend on both.
            newNumberOfE1 = capabilityManager.getNumberOfE1s(terminalMoid,
                    selectedXPIC, selectedAdaptive,
                    selectedChannelSpacing, selectedCapModOld, selectedE1);
            // The NetSync cap is applied only when the caller context is a MOID and the computed
            // maximum is above 13.
            if (sourceContext != null && sourceContext instanceof MOID && newNumberOfE1.getMaxValue() > 13L) {
                // only when the caller is a RadioTerminal and have more than 13 E1
                final MOID radioTerminalMoid = (MOID) sourceContext;
                // Near end is detected purely by the ":nearEnd" marker in the object id string.
                final boolean isNearEnd = radioTerminalMoid.getObjectId().getId().indexOf(":nearEnd") >= 0;
                if (isNearEnd) {
                    // only when the callers Radio Terminal is mlcn
                    final MOID neMoid = MgtUtil.getInstance().getNe(radioTerminalMoid); // mlcn
                    if (isMLCN(neMoid.getResourceId()) && isNetSyncSupported(neMoid)) {
                        final int netSyncInterfaceNumber = getNumberOfMLCNNetSyncInterface(neMoid);
                        final int maxE1s = (int) newNumberOfE1.getMaxValue();
                        // Example: a computed maximum of 16 E1s and 4 NetSync rows gives 20, which
                        // is more than 16, so the maximum becomes 12. With no NetSync rows, or a
                        // total of 16 or less, nothing changes.
                        if (netSyncInterfaceNumber > 0 && netSyncInterfaceNumber + maxE1s > 16) {
                            // the number of NetSync Interface exceeds the max E1
                            // therefore we are taking max E1 new value
                            final int newMax = 16 - netSyncInterfaceNumber;
                            // Keeps the current value but replaces the range with 0 to newMax in
                            // steps of 1.
                            final AxxStepInteger updatedNewNumberOfE1 = new AxxStepInteger(newNumberOfE1.value(), 0L, newMax, 1L);
                            final AxxValueConstraint constraint = updatedNewNumberOfE1.getConstraint();
                            // The constraint id is set to the new maximum, so the ListOfE1s step
                            // below resizes its choices to this number.
                            constraint.setConstraintId(String.valueOf(newMax));
                            updatedNewNumberOfE1.setConstraint(constraint);
                            newNumberOfE1 = updatedNewNumberOfE1;
                        }
                    }
                }
            }
            // The event's new value is the computed step integer, so listeners receive its range
            // and constraint along with the value.
            if (!selectedE1.equals(newNumberOfE1)) {
                // Update the value
                // values from newNumberOfE1 are used in order to keep the current/new constraint
                final AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, "NumberOfE1", selectedE1, newNumberOfE1);
                event.setUserData(null);
                firePropertyChange(event);
            }
            
            final Attribute listOfE1sAttr = list.getAttribute("ListOfE1s");
            final String attrString = "ListOfE1s";

            if (listOfE1sAttr != null && listOfE1sAttr.getValue() != null) {
                final AxxBitArray oldListOfE1 = (AxxBitArray) listOfE1sAttr.getValue();

                final AxxValueConstraint oldCons = oldListOfE1.getConstraint();
                final AxxValueConstraint oldDynCons = oldListOfE1.getConstraint();
                AxxValueConstraint oldUseCons = null;

                /*
                 * Get the contraint to use.
                 * If both exist it will use the dyn one
                 */
                if (oldDynCons != null) {
                    oldUseCons = oldDynCons;
                } else if (oldCons != null) {
                    oldUseCons = oldCons;
                }

               // A rebuild is needed only when the E1 constraint id differs from the one on the
               // current ListOfE1s value. Both ids are parsed as integers below, so they must be
               // numeric strings.
               if (oldUseCons != null && !newNumberOfE1.getConstraintId().equals(oldUseCons.getConstraintId())) {
                    final AxxBitArrayConstraint dynCons = (AxxBitArrayConstraint) oldListOfE1.getConstraint();

                   // create a new dynamic constraint
                   // we will add value to this constraint until we reach the NumberOfE1
                   // in the end we will compare the constraint with the one defined
                   // in the system. If not equal set the new constraint

                   int conId = Integer.parseInt(newNumberOfE1.getConstraintId());
                   SortedSet<AxxBitArrayConstraint.BitDescription> entr = dynCons.getEntries();
                   Iterator<AxxBitArrayConstraint.BitDescription> i = entr.iterator();

                   // Returns early when the new size is 0 or the current constraint has no
                   // entries. The RAU status check at the end is then skipped for this evaluation.
                   if (conId == 0 || !i.hasNext()) {
                       return null;
                   }
                   AxxBitArrayConstraint.BitDescription con = i.next();
                   // The label prefix is taken from the first entry's description, up to its last
                   // space, and reused for every added entry. This requires that description to
                   // contain a space.
                   String prefix = con.getDescription().substring(0,
                                                                  con.getDescription()
                                                                          .lastIndexOf(" "));
                   int k;
                   int startId = Integer.parseInt(oldListOfE1.getConstraint()
                           .getConstraintId());

                   // Growing case: the existing entries are cloned and entries startId+1 to conId
                   // are appended, all enabled. For example, going from 8 to 12 adds entries 9,
                   // 10, 11 and 12.
                   if (conId > startId) {

                       final AxxBitArrayConstraint newCon = (AxxBitArrayConstraint) dynCons.clone();

                       for (k = startId + 1; k <= conId; k++) {
                           newCon.addValue(k, String.valueOf(k), prefix + " " + k);
                           newCon.setEnabled(k, true);
                       }
                       newCon.setConstraintId(String.valueOf(conId));

                       // The event is fired only if the rebuilt constraint differs from the
                       // current one. The selected bits are copied unchanged, and only the dynamic
                       // constraint is replaced.
                       if (!dynCons.equals(newCon)) {
                           final AxxBitArray newListOfE1 = new AxxBitArray();
                           newListOfE1.setValue(oldListOfE1.getValue());
                           newListOfE1.setDynamicConstraint(newCon);
                           final AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, attrString, null, newListOfE1);
                           event.setUserData(null);
                           firePropertyChange(event);
                       }

                   } else if (conId < startId) {
                       // Shrinking case: a fresh constraint is built with entries 1 to conId
                       // rather than trimming the old one. For example, going from 12 to 4 leaves
                       // entries 1 to 4.
                       final AxxBitArrayConstraint newCon = new AxxBitArrayConstraint();
                       for (k = 1; k <= conId; k++) {
                           newCon.addValue(k, String.valueOf(k), prefix + " " + k);
                           newCon.setEnabled(k, true);
                       }
                       newCon.setConstraintId(String.valueOf(conId));

                       if (!dynCons.equals(newCon)) {
                           final AxxBitArray newListOfE1 = new AxxBitArray();
                           newListOfE1.setValue(oldListOfE1.getValue());
                           newListOfE1.setDynamicConstraint(newCon);
                           final AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, attrString, null, newListOfE1);
                           event.setUserData(null);
                           firePropertyChange(event);
                       }
                   }
                }

            }
        }

        // This RAU status check runs whether or not the E1 attributes above were present.
        boolean lowSlotRAUOutOfService=false;
        boolean highSlotRAUOutOfService=false;

        Attribute lowSlotRAUOperStatus = list.getAttribute("LowSlotRAUOperStatus");

        if(lowSlotRAUOperStatus!=null && lowSlotRAUOperStatus.getValue()!=null){

            int lowSlotOperStatus = ((AxxEnum)lowSlotRAUOperStatus.getValue()).value();

            // down ,unknown
            lowSlotRAUOutOfService = lowSlotOperStatus == 3 || lowSlotOperStatus == 2;
        }

        Attribute highSlotRAUOperStatus = list.getAttribute("HighSlotRAUOperStatus");

        if(highSlotRAUOperStatus!= null && highSlotRAUOperStatus.getValue()!=null) {

            int highSlotOperStatus = ((AxxEnum)highSlotRAUOperStatus.getValue()).value();

            // down,  unkown
            highSlotRAUOutOfService = highSlotOperStatus== 3 || highSlotOperStatus ==2;

        }

        // Reports a false state for the source context when either slot is out of service. Nothing
        // in this method reports it as true again.
        if(lowSlotRAUOutOfService || highSlotRAUOutOfService){
            propertyStateChange(sourceContext,false,null);
        }


        // Always returns null, because every result is delivered through fired events.
        return null;
    }

    /**
     * check if a mlcn is netsync supported
     *
     * @param mlcnMoid
     * @return true if is netsync supported was enabled
     */
    private boolean isNetSyncSupported(final MOID mlcnMoid) {
        // Any nonzero CNSyncBoardCapability value counts as supported. A missing value, a value of
        // another type or any exception gives false, and the exception is logged.
        boolean result = false;
        try {
            Object CNSyncBoardCapability = MgtUtil.getInstance().getAttribute(mlcnMoid, "CNSyncBoardCapability");
            if (CNSyncBoardCapability != null && CNSyncBoardCapability instanceof AxxEnum) {
                    final AxxEnum ae = (AxxEnum) CNSyncBoardCapability;
                    result = ae.value() > 0; // only non-zero values are true
            }
        } catch (final Exception e) {
            log.error(e);
        }
        return result;
    }

    /**
     * retrieve the number of MLCN's netsync interface
     *
     * @param mlcnMoid
     * @return the number of rows in the NetSync table, 0 if not available
     */
    private int getNumberOfMLCNNetSyncInterface(final MOID mlcnMoid) {
        // Counts the rows of the node's NetSyncTable through an MBean proxy on the table
        // reference's MOID. Returns 0 when the table is absent or has no rows, or when any
        // exception is thrown and logged.
        int netSyncRowNumber = 0;
        try {
            Object netSyncTable = MgtUtil.getInstance().getAttribute(mlcnMoid, "NetSyncTable");
            if (netSyncTable != null && netSyncTable instanceof TableRef) {
                TableRef tableRef = (TableRef)netSyncTable;
                AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
                MOID[] rows = table.getRows();
                if (rows != null) {
                    netSyncRowNumber = rows.length;
                }
            }
        } catch (final Exception e) {
            log.error(e);
        }
        return netSyncRowNumber;
    }


    /**
     * Resolves the network element from an "eqroot" MOID built on the resource id and compares its
     * class name exactly. Unlike the other helpers, it does not catch exceptions.
     */
    private boolean isMLCN(RID resourceId) {
        boolean result = false;
        final MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
            result = true;
        }
        return result;
    }

    /**
     * Only BitPipeCapacityModulation is declared as a source, even though evaluate reads several
     * other attributes from the list.
     */
    @Override
    public String[] getSourceAttributeNames() {
        return new String[]{"BitPipeCapacityModulation"};
    }

    /**
     * Returns a descriptive string instead of an attribute name, because this rule publishes its
     * results through change events.
     */
    @Override
    public String getDestinationAttributeName() {
        return "the destination is not used:" + getClass().getName();
    }
}
