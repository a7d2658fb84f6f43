/*
 * Presents the setup of a network element as a read-only MBean: getters resolve the related
 * managed objects, such as the MMU, RF, RAU interface, terminal, hop, far-end terminal, PPP and
 * far-end RAU, and wrap each in an AttRef. Most of those lookups chain through getMMU: RF, RAU_IF
 * and RAUFarEnd derive a slot number from the MMU's object id, the terminal comes from the MMU,
 * the hop from the terminal, the far-end terminal from the hop, and PPP from RAU_IF. The remaining
 * getters read dotted attribute paths from this object's own moid and replace unconfigured or
 * alarming values with red HTML labels.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.setup;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SetupCS extends MrBean {
	private static final long serialVersionUID = 2048673958947726371L;

	/**
	 * Lazily resolved references, null until first found; except for terminal, a lookup that does
	 * not find exactly one match leaves its field null, so the next call searches again.
	 */
	private AttRef ne = null;
	private AttRef rf = null;
	private AttRef mmu = null;
	private AttRef rauIf = null;
	private AttRef terminal = null;
	private AttRef farEndTerminal = null;
	private AttRef rauFarEnd = null;
	private AttRef radioLinkHop = null;
	private AttRef ppp = null;
	
	public SetupCS(MBeanInfo info) {
		super(info);
	}
	
	public MOID getSelectedMoid() {
		return getNEMoid();
	}

	public AttRef getNE() {
		if ( ne == null ) {
			ne = new AttRef(getNEMoid());
		}
		return ne;
	}
	
	/**
	 * Takes the text after the first colon of the MMU's object id as a numeric index, e.g. id
	 * "X:123" gives 123; getMMU must have found an MMU and the id must have that shape, otherwise
	 * this throws. The slot from that index is built into a static interface index, and the RF
	 * with that id is looked up in the same resource.
	 */
	public AttRef getRF() {
		if ( rf == null ) {
			long mmuIdx = Long.parseLong(getMMU().getMoid().getObjectId().getId().split(":")[1]);
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(mmuIdx);
			long rfIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(127L, 7L, 10L, 0L, slot, 1L);
			MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", "RF:" + Long.toString(rfIdx), moid.getResourceId());
			MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
			if ( moidList.size() == 1 ) {
				rf = new AttRef(moidList.get(0));
			}
		}
		return rf;
	}
	
	/**
	 * Searches the NE's children of the MMU2_CS class, passing 3 as the search argument; the
	 * result is cached only when exactly one match exists.
	 */
	public AttRef getMMU() {
		if ( mmu == null ) {
			MOIDList moidList = RelationSearchUtil.getChildren(getNEMoid(),"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS", 3);
			if ( moidList.size() == 1 ) {
				mmu = new AttRef(moidList.get(0));
			}
		}
		return mmu;
	}
	
	/**
	 * Same derivation as getRF, but with 1 instead of 0 as the fourth index argument and "RAU IF:"
	 * as the id prefix.
	 */
	public AttRef getRAU_IF() {
		if ( rauIf == null ) {
			long mmuIdx = Long.parseLong(getMMU().getMoid().getObjectId().getId().split(":")[1]);
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(mmuIdx);
			long rauIfIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(127L, 7L, 10L, 1L, slot, 1L);
			MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF", "RAU IF:" + Long.toString(rauIfIdx), moid.getResourceId());
			MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
			if ( moidList.size() == 1 ) {
				rauIf = new AttRef(moidList.get(0));
			}
		}
		return rauIf;
	}
	
	/**
	 * Unlike the other getters, the result is wrapped and cached without checking whether a
	 * terminal was found.
	 */
	public AttRef getTerminal() {
		if ( terminal == null ) {
			MOID termMoid = RelationSearchUtil.getTerminal(getMMU().getMoid());
			terminal = new AttRef(termMoid);
		}
		return terminal;
	}
	
	/**
	 * Depends on getRadioLinkHop returning non-null; a missing hop makes this throw rather than
	 * return null.
	 */
	public AttRef getFarEndTerminal() {
		if ( farEndTerminal == null ) {
			MOIDList moidList = RelationSearchUtil.getChildren(getRadioLinkHop().getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);
			if ( moidList.size() == 1 ) {
				farEndTerminal = new AttRef(moidList.get(0));
			}
		}
		return farEndTerminal;
	}
	/**
	 * Null is checked at each step, so a missing terminal or hop yields null instead of an
	 * exception.
	 */
	public AttRef getRadioLinkHop() {
		if ( radioLinkHop == null ) {
			final AttRef term = getTerminal();
			if ( term != null ) {
				MOID radioLinkHopMoid = RelationSearchUtil.getParent(term.getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
				if ( radioLinkHopMoid != null ) {
					radioLinkHop = new AttRef(radioLinkHopMoid);
				}
			}
		}
		return radioLinkHop;
	}
	
	/**
	 * Depends on getRAU_IF having found exactly one interface, otherwise getMoid is called on
	 * null.
	 */
	public AttRef getPPP() {
		if ( ppp == null ) {
			MOIDList moidList = RelationSearchUtil.getChildren(getRAU_IF().getMoid(), "com.ericsson.mlne.im.common.interfaces.PPP", 1);
			if ( moidList.size() == 1 ) {
				ppp = new AttRef(moidList.get(0));
			}
		}
		return ppp;
	}
	
	/**
	 * Uses the entity-physical index helper rather than the interface one, and "*" as the id
	 * prefix of the search MOID.
	 */
	public AttRef getRAUFarEnd() {
		if ( rauFarEnd == null ) {
			long mmuIdx = Long.parseLong(getMMU().getMoid().getObjectId().getId().split(":")[1]);
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(mmuIdx);
			long rauFarEndIdx = StaticSnmpIdxHelper.instance().createEntPhyStaticIdx(6L, 9L, 1L, slot, 1L, 255L);
			MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", "*:" + Long.toString(rauFarEndIdx), moid.getResourceId());
			MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
			if ( moidList.size() == 1 ) {
				rauFarEnd = new AttRef(moidList.get(0));
			}
		}
		return rauFarEnd;
	}

	/**
	 * Only the exact strings "0.0" and "0" count as unset; a value such as "0.00" passes through
	 * unchanged, and a null attribute throws.
	 */
	public String getRFTxFrequency() {
		String txFrequency = (String)getAttribute(moid,"RF.TxFrequency");
		if( (txFrequency.compareTo("0.0") == 0) || (txFrequency.compareTo("0") == 0) ) {
			return "<html><span style=\"color:red\">Not configured</span></html>";
		}
		return txFrequency;
	}
	
	/**
	 * A missing enum gives an empty string rather than null.
	 */
	public String getTerminalCapacityModulation() {
		AxxEnum capacityModulation = (AxxEnum)getAttribute(moid, "Terminal.CapacityModulation");
		if ( capacityModulation == null ) {
			return new String();
		}
		return capacityModulation.getLabel();
	}

	/**
	 * Red when the parsed power is below the alarm threshold, e.g. "-70.5" against -60 is marked;
	 * both attributes must be present and the power must parse as a float.
	 */
	public String getRFRxPower() {
		String rxPower = (String)getAttribute(moid,"RF.RxPower");
		Integer inputPowerAlarmThreshold = (Integer)getAttribute(moid, "RF.InputPowerAlarmThreshold");
		if( Float.parseFloat(rxPower) < inputPowerAlarmThreshold.floatValue() ) {
			return "<html><span style=\"color:red\">" + rxPower + "</span></html>";
		}
		return rxPower;
	}

	/**
	 * TxOperStatus 2 gives "Tx Off"; only TxOperStatus 3 with TxAdminStatus 3 and far-end RAU
	 * OperStatus 1 reports the far-end name, and every other combination falls through to the
	 * no-connection label.
	 */
	public String getRFStatus() {
		AxxEnum txOperStatus = (AxxEnum)getAttribute(moid, "RF.TxOperStatus");
		if ( txOperStatus.value() == 2 ) {
			return new String("<html><span style=\"color:red\">Tx Off</span></html>"); 
		} else if ( txOperStatus.value() == 3 ) {
			AxxEnum txAdminStatus = (AxxEnum)getAttribute(moid,"RF.TxAdminStatus");
			if( txAdminStatus.value() == 3 ) {
				AxxEnum farEndRAUOperStatus = (AxxEnum)getAttribute(moid, "RAUFarEnd.OperStatus");
				if ( farEndRAUOperStatus.value() == 1 ) {
					String farEndTNName = (String)getAttribute(moid, "FarEndTerminal.TnName");
					return "Connected to far end " + farEndTNName;
				}
			}
		}
		return "<html><span style=\"color:red\">No connection with far end</span></html>"; 
	}

	public String getNEName() {
		final String nEName = (String)getAttribute(moid, "NE.Name");
		final String nEIPAddress = ((IPAddress)getAttribute(moid, "NE.IPAddress")).toString();
		// The default name is treated as not configured and shown as a red label
		if( nEName.compareTo("MMU2-CS-" + nEIPAddress) == 0 ) {
			return "<html><span style=\"color:red\">Not configured</span></html>";
		}
		return nEName;
	}
	
	public IPAddress getNEIPAddress() {
		IPAddress nEIPAddress = (IPAddress)getAttribute(moid, "NE.IPAddress");
		if( nEIPAddress.equals("192.168.0.1")) {
			// Red label carried as the address text
			return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
		}
		return nEIPAddress;
	}

	public IPAddress getNEIPSubnetMask() {
		IPAddress nEIPSubnetMask = (IPAddress)getAttribute(moid, "NE.IPSubnetMask");
		if( nEIPSubnetMask.isValid() == false ) {
			// Red label carried as the address text
			return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
		}
		return nEIPSubnetMask;
	}

	public IPAddress getNEIPDefaultGateway() {
		IPAddress nEIPDefaultGateway = (IPAddress)getAttribute(moid, "NE.IPDefaultGateway");
		if( nEIPDefaultGateway.isValid() == false ) {
			// Red label carried as the address text
			return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
		}
		return nEIPDefaultGateway;
	}
	
	/**
	 * Follows the NE's NEAlarmStatus reference to read InstallationModeType there; the result is
	 * true only for value 3. Its name matches the source attribute of InstallationModeRule.
	 */
	public Boolean getInitialInstallationMode() {
		AttRef alarmStatus = (AttRef)getAttribute(getNEMoid(), "NEAlarmStatus");
		AxxEnum installationModeType = (AxxEnum)getAttribute(alarmStatus.getMoid(), "InstallationModeType");
		return new Boolean(installationModeType.value() == 3);		
	}
	
	/**
	 * Recomputed from this object's moid on every call, not cached.
	 */
	private MOID getNEMoid() {
		return IMUtil.getInstance().getNe(moid);
	}
								
	/**
	 * Returns the list unchanged without writing anything, so attribute sets on this view have no
	 * effect.
	 */
	@Override
	public AttributeList setAttributes(AttributeList atts) throws MBeanException, OperationException {
		return atts;
	}
}
