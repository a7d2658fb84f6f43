/*
 * Helper base for LAG port rules that work on table rows given as maps, each holding a MasterPort
 * enum and a ListOfMemberPorts bit integer. A subclass first calls setDefaultConstraints so that
 * the two constraint fields hold the factory master and member port value sets. getAvailablePorts
 * then takes every port those sets offer and drops each port already named as a master or a member
 * in some row. getNumberOfPorts separately reads the bridge port count from the single
 * EthernetSwitch managed object.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class AbstractLAGPortsRule extends AbstractDefaultRule implements IMC{

	/**
	 * Set by setDefaultConstraints. getAllAvailablePorts reads its bit states, so
	 * setDefaultConstraints must run before that call.
	 */
	protected AxxBitIntegerConstraint defaultMemberConstraint = null;
	/**
	 * Set by setDefaultConstraints. getAllAvailablePorts reads its enum values, so
	 * setDefaultConstraints must run first.
	 */
	protected AxxEnumConstraint defaultMasterConstraint = null;

	public AbstractLAGPortsRule(final String[] source, final String destination){
		super(source, destination);
		setReturnSynchronousResult(false);
	}

	/**
	 * Does nothing and returns null; the port logic lives in the protected helpers below.
	 */
	public AttributeList evaluate(final Object context,
			final AttributeList inAtts, final IContextProvider contextProvider,
			final Object userData) {

		return null;
	}

	/**
	 * Returns all ports that are NOT part of any LAG or has been selected for a
	 * LAG
	 *
	 * @param rows
	 * @return
	 */
	protected Map<?, ?> getAvailablePorts(final Object[] rows) {
		// Both maps map a port number to itself, so removing by key is all the subtraction needs.
		// Example: factory ports {1,2,3,4} and rows using master 1 and member 3 leave {2,4}.
		final Map<?, ?> availablePorts = getAllAvailablePorts(rows);
		final Map<Integer, Integer> usedPorts = getUsedPorts(rows);

		final Iterator<Integer> it = usedPorts.keySet().iterator();
		while (it.hasNext()) {
			final Integer used = it.next();
			if (availablePorts.containsKey(used)) {
				availablePorts.remove(used);
			}
		}
		return availablePorts;
	}

	/**
	 * Put all the available ports to a map
	 */
	protected Map<Integer, Integer> getAllAvailablePorts(final Object[] rows) {
		// The same factory ports are put again for every non-empty row, so the result is the same
		// as one pass. With no rows, or only empty rows, the map stays empty.
		final Map<Integer, Integer> available = new HashMap<Integer, Integer>();
		for (int i = 0; i < rows.length; i++) {
			final Map<?, ?> row = (Map<?, ?>) rows[i];
			if (row.size() > 0) {
				final AxxEnum[] valueSet = defaultMasterConstraint
						.getAxxValueSet();
				for (int j = 0; j < valueSet.length; j++) {
					final AxxEnum axxEnum = valueSet[j];
					final Integer selection = (Integer) axxEnum.getValue();
					available.put(selection, selection);

				}

				final boolean[] memberValueSet = defaultMemberConstraint
						.getStateValueSet();
				for (int j = 0; j < memberValueSet.length; j++) {
					// Bit j of the member constraint's state set stands for port j+1. For example,
					// states [true,false,true] add ports 1 and 3.
					if (memberValueSet[j]) {
						available.put(j + 1, j + 1);
					}
				}
			}
		}
		return available;
	}

	/**
	 * Put all used ports to a hashmap
	 */
	protected Map<Integer, Integer> getUsedPorts(final Object[] rows) {
		// Rows without a MasterPort are skipped, and so are their member lists.
		final Map<Integer, Integer> usedPorts = new HashMap<Integer, Integer>();
		for (int i = 0; i < rows.length; i++) {
			final Map<?, ?> row = (Map<?, ?>) rows[i];
			if (row.size() > 0) {
				final AxxEnum masterPort = ((AxxEnum) row.get("MasterPort"));
				// Won't be null when all rows have values in them and the number of
				// rows equal number of LAGs.
				if (masterPort != null) {
					final Integer selectedMaster = masterPort.value();
					usedPorts.put(selectedMaster, selectedMaster);
					final AxxBitInteger listOfMemberPorts = (AxxBitInteger) row
							.get("ListOfMemberPorts");
					// The member list's text form is split on commas, and PortUtil turns each
					// piece into a port number, checked against the same bit integer.
					final List<String> selectedMemberPorts = Arrays
							.asList(listOfMemberPorts.toString().split(","));

					// Since -- none -- will also be parsed as a member
					if (!selectedMemberPorts.get(0).equals("-- none --")) {
						for (int j = 0; j < selectedMemberPorts.size(); j++) {
							final Integer portNo = PortUtil.getPortNo(
									listOfMemberPorts, selectedMemberPorts.get(j));
							usedPorts.put(portNo, portNo);
						}
					}
				}
			}
		}
		return usedPorts;
	}

	/**
	 * Get the Default constraints from the first available row
	 */
	protected void setDefaultConstraints(final Object[] rows) {
		// Only the first non-empty row is read, because the loop breaks after it. If every row is
		// empty, both fields keep their earlier values.
		for (int i = 0; i < rows.length; i++) {
			final Map<?, ?> row = (Map<?, ?>) rows[i];
			if (row.size() > 0) {
				final AxxEnum masterEnum = (AxxEnum) row.get("MasterPort");
				// Both constraints come from the constraint repository of the container that owns
				// that row's MasterPort value.
				final ContId containerId = masterEnum.getContainerId();
				defaultMasterConstraint = (AxxEnumConstraint) ConstraintRepositoryImpl
						.getInstance(containerId).getConstraint("LAG_MASTER_PORT_FACTORY");
				defaultMemberConstraint = (AxxBitIntegerConstraint) ConstraintRepositoryImpl
						.getInstance(containerId)
						.getConstraint("LAG_MEMBER_PORT_FACTORY");
				break;
			}
		}
	}

	/**
	 * Get the number of ports on the system
	 */
	protected int getNumberOfPorts() {
		int numberOfPorts = 0;
		// The equipment MOID from the environment gives the resource id under which the
		// EthernetSwitch beans are queried.
		final RID neRID = ((MOID) Env.getInstance().getObject(
				"EQUIPMENT.MOID")).getResourceId();
		final MOIDList mList = MgtUtil
				.getInstance()
				.getMgtService()
				.queryMBeans(
						new MOID(
								"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",
								null, neRID));
		// The count is read only when exactly one bean matches and that bean is an EthernetSwitch;
		// otherwise an error is logged and 0 is returned.
		if (mList.size() == 1 && MgtUtil
				.getInstance()
				.getMgtService()
				.isInstanceOf(mList.get(0),
						"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch")) {
			// Any failure while reading the attribute is logged and leaves the count at 0.
			try {
				numberOfPorts = (Integer) MgtUtil
						.getInstance()
						.getMgtService()
						.getAttribute(mList.get(0),
								"BridgeConfigAndStatus.NumBridgePorts");
			} catch (final OperationException e) {
				Logger.getLogger().error(e);
			} catch (final MBeanException e) {
				Logger.getLogger().error(e);
			} catch (final IndexOutOfBoundsException e) {
				Logger.getLogger().warn(e);
			}
		} else {
			Logger
					.getLogger()
					.error(
							"LAGPortRule: Could not find com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus");
		}
		return numberOfPorts;
	}

}
