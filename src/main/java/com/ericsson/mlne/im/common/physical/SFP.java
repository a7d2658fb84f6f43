/*
 * Exposes a plug-in unit's extra properties to the management client: the SFP type held on its
 * sub-slot, its vendor, diagnostics and limits companion instances, an equipment status summary,
 * and Ethernet port protection with a sibling SFPo module. Most getters start from this object's
 * moid and walk the containment tree through RelationSearchUtil to find the ETU or LTU2_155
 * parent, the sibling SFPo modules or the LanInterface children, then read attributes through the
 * management server. Port protection is configured through rows of the PortProtectionTable
 * attribute, reached as a table proxy by getTable; the setters add, delete or edit rows, and the
 * getters pick a row through fetchCurrentEditedMOID or take the first row. LAN-based protection
 * text and state come from the static EPP helpers, keyed by the LAN's parent index. Three static
 * flags are written as side effects of getIsProtectiveSFP, isLtu2SupportingPortProtection and
 * getProtectedLANInfoText, and are shared by all instances.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet_portprotection.EPP;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/* BEGIN_JADOC_COMMENT
 * This class handles SFP behaviour in MLCraft.
 * The additional SFP properties displayed or configured in MLCraft are covered by this SFP behaviour.
 * END_JADOC_COMMENT
 */
public class SFP extends Module {
	private static final long serialVersionUID = -34735893976896097L;

	/**
	 * Values of the ProtectingSFP choice: 0 removes the protection row and 1 creates one with the
	 * sibling SFPo.
	 */
	private static final int UNPROTECT = 0;
	private static final int PORT_PROTECT_CREATE = 1;
	private static final String UNPROTECT_LABEL = "Unprotected";
	private static final String ATTRI_MOI = "Moi";
	private static final String ATTRI_PORT_PROTECTION_TABLE = "PortProtectionTable";
	/**
	 * Column name of the active port in PortProtectionTable rows; getActiveSFP and setActiveSFP
	 * both use it, so they must keep the same spelling.
	 */
	private static final String ATTRI_PORT_PROTECTION_ACTIVE_PORT = "ProtectonActivePort";
	private static final String ATTRI_PORT_PROTECTION_MODE = "ProtectionMode";
	/**
	 * Shown as the only choice while protection is off, and compared with ActivePort in
	 * getIsProtectiveSFP to decide whether ProtectionPort2 is read at all.
	 */
	private static final String PORT_PROTECTION_UNKNOWN_STR = "Unknown";
	private static final String PORT_PROTECTION_AUTOMATIC_STR = "Automatic";
	private static final String PORT_PROTECTION_MANUAL_STR = "Manual";
	private static final String OID_INDEX = "index";

	/**
	 * Cached Line_RS child; once a moid is found it is reused, while a null result is searched
	 * again on each call.
	 */
	private MOID lineRS = null;

	private static TranslationManager tm = TranslationManager.getInstance();
	/**
	 * Last dot-separated part of the ActivePort value that marks port 1 or port 2 as active.
	 */
	private static final String ACTIVE_PORT_STR_1 = "1";
	private static final String ACTIVE_PORT_STR_2 = "2";
	/**
	 * Static flags shared by every SFP instance in the process, set as side effects of the getters
	 * below rather than per object.
	 */
	private static boolean isActiveLan = true;
	private static boolean isSFPProtected = false;
	private static boolean isLTU2 = false;
	
	/**
	 * Shared empty list returned by getSfpsForProtection when no ETU or LTU2_155 parent exists.
	 */
	private static final MOIDList EMTPY_MOID_LIST = new MOIDList();

	public SFP(MBeanInfo info) { super(info); }

	/**
	 * Creates a companion MBean of the given class with this SFP's object id and resource id, so
	 * the lookups in getSfpVendorInformation and getSfpDiagnostics can find it by those ids; an
	 * existing instance is kept silently and other failures are only logged.
	 */
	private void createIfNotExist(String bean) {
		try {
			resource.getContainerDB().create(new MOID(bean, moid.getObjectId().toString(), moid.getResourceId()));
		} catch (InstanceAlreadyExistsException ignore) {
		} catch (Exception e) {
			log.error("Error creating SFP instances", e);
		}
	}

	/**
	 * The parent's creation runs first, then the three companions are created; the diagnostics
	 * companion must exist for getSfpDiagnostics and getHighestDiagnosticAlarm to find it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// create the vendor information, diagnostics and limits instances for this SFP
		createIfNotExist("com.ericsson.mlne.im.common.physical.SfpVendorInformation");
		createIfNotExist("com.ericsson.mlne.im.common.physical.SfpDiagnostics");
		createIfNotExist("com.ericsson.mlne.im.common.physical.SfpLimits");
	}

	@Override
	public AxxEnum getType() {
		return new AxxEnum(42, "PLUGIN_UNIT");
	}

	/** 
	 * [AT=hide]
	 */
	public Boolean getHasLAN() {
		// True only when the LanInterface child search for this moid returns a non-null moid.
		return RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 3) != null;
	}



	/** [AT=readonly]	 */
	public AxxEnum getSFPType() {
		// The SFP type lives on the parent SubSlot, not here; null is returned when no SubSlot is
		// found, the attribute is unset, or the read throws, which is logged as a warning.
		AxxEnumConstraint constraint = new AxxEnumConstraint();
		constraint.addValue(0,tm.getString("$MLCraftCommon.NOT_CONFIGURED"),null);
		MOIDList parents = searchParent(new String[] { "com.ericsson.mlne.im.common.physical.SubSlot" }, 1);
		if (parents.get(0) == null)
			return null;

		MOID subSlotMoid = parents.get(0);
		try {
			Object sfpType = getAttribute(subSlotMoid, "SFPType");
			if (sfpType == null) {
				return null;
			}else {
				return (AxxEnum)sfpType;
			}
		}
		catch (Exception e) {
			Logger.getLogger().warn(e);
		}

		return null;
	}

	/**
	 * Writes the chosen enum's integer value to the parent SubSlot's SFPType; nothing happens when
	 * no SubSlot parent is found.
	 */
	public void setSFPType(AxxEnum sfpType) {
		MOIDList parents = searchParent(new String[] { "com.ericsson.mlne.im.common.physical.SubSlot" }, 1);
		if (parents.get(0) == null)
			return;

		setAttribute(parents.get(0), new Attribute("SFPType", sfpType.value()));
	}

	/**
	 * Returns the Moc of the first Module parent, or an empty string when none is found.
	 */
	public String getParentModuleMoc() {
		MOIDList moduleMoid = searchParent(new String[] { "com.ericsson.mlne.im.common.physical.Module" }, 2);
		String moc = "";
		if (moduleMoid.get(0) != null) {
			moc = (String)getAttribute(moduleMoid.get(0), "Moc");
		}
		return moc;
	}

	public boolean getLineRSAvailable() {
		return getLineRSMoid() != null;
	}
	
	/**
	 * Looks up the first Line_RS child and stores it in lineRS; getLineRSAvailable depends on this
	 * lookup.
	 */
	public MOID getLineRSMoid() {
		if (lineRS==null) {
			String[] toClasses = new String[] { "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS"};
			MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
			lineRS = (m==null || m.isEmpty() ? null : m.get(0));
		}	
		return lineRS;
	}
	
	/**
	 * [AT=hide]
	 */
	public TableRef getPortProtection(){
		// Refers to the PortProtection instance named after the index of the first SFPo sibling,
		// so index 3 gives PortProtection:3. The reference's moid stays unset when there is no ETU
		// or LTU2_155 parent, no SFPo, or no such instance on the server.
		TableRef tabref = new TableRef();  
		MOIDList sfpList = getSfpsForProtection();
		if (sfpList.size() > 0) {
			MOID sfpMOID = sfpList.get(0);
			try {
				long idx = MOIDHelper.Instance().getIdx(sfpMOID);
				MOID ppMoid = new MOID("com.ericsson.mlne.im.common.physical.PortProtection", "PortProtection:" + idx, resource.getRID());
				MOIDList ppList = context.getManagementServer().queryMBeans(ppMoid);
				if (ppList.contains(ppMoid)){
					tabref.setMoid(ppMoid);
				}
			}catch ( Exception e1) {
				e1.printStackTrace();
			}
		}
		return tabref;
	}
	
	/**
	 * [AT=hide]
	 */
	public boolean getIsPortProtectionEnabled(){
		// Protection counts as enabled when the PortProtection instance's ProtectionMode reads
		// non-null; any exception during the lookup leaves it false.
		boolean protectionEnabled = false;
		try {
			AttRef ref = getPortProtection();
			MOID ppMoid = ref.getMoid();
			Object o = MgtUtil.getInstance().getAttribute(ppMoid, ATTRI_PORT_PROTECTION_MODE);
			protectionEnabled = (o != null);
		}catch ( Exception e1) {
			e1.printStackTrace();
		}
		return protectionEnabled;
	}
	
	/**
	 * 0 = EPP enabled
	 * greater than 0 = EPP disabled
	 */
	public Integer getEPPVariant(){
		// A missing EPPVariant is read as 0, which the callers treat as EPP enabled.
		Integer syncVariant = (Integer) resource.getAttribute(moid, "EPPVariant", true);
		return (syncVariant != null ? syncVariant : 0);
	}

	/**
	 * [AT=hide]
	 */
	private boolean isEtuSupportingPortProtection(MOID etu){	
		// The answer depends only on this SFP's EPPVariant: any value above 0 means no ETU port
		// protection.
		Integer isEtuSupportingPP = getEPPVariant();	
		if (isEtuSupportingPP > 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * [AT=hide]
	 */
	private boolean isLtu2SupportingPortProtection(MOID ltu2){	
		MOIDList subslots = RelationSearchUtil.getChildren(ltu2, "com.ericsson.mlne.im.common.physical.SubSlot");
		// Two or more SubSlot children mean protection is supported, and the same answer is stored
		// in the shared LTU2 flag.
		if(subslots.size() >= 2) {
			setLTU2(true);
		} else {
			setLTU2(false);
		}
		return subslots.size() >= 2;
	}	
	
	/**
	 * [AT=hide]
	 */
	private boolean isPortProtectionSupported44fp2(){		
		// Check if the SFP/PLUGIN-UNIT is residing in ETU or not.
		MOID etu = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.etu.physical.ETU");
		// The ETU parent is checked first and decides alone when present; with neither parent,
		// protection is unsupported.
		if(etu != null)
			return isEtuSupportingPortProtection(etu);
		// Check if the SFP/PLUGIN-UNIT is residing in LTU2 or not.
		MOID ltu2 = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
		if(ltu2 != null)
			return isLtu2SupportingPortProtection(ltu2);
		return false;
	}
	
	/**
	 * [AT=hide]
	 */
	public boolean getIsProtectiveSFPAvailiable(){		
		// Same result as isPortProtectionSupported44fp2, including its side effect on the shared
		// LTU2 flag.
		return isPortProtectionSupported44fp2();
	}
	
	/**
	 * [AT=readonly][AT=displayAsHtml]
	 */
	public String getProtectedLANInfoText(){		
		// Returns an empty string when there is no LanInterface child or the LAN is in no EPP
		// group, a plain sentence when the LAN is active, and otherwise an HTML message naming the
		// active LAN. The shared active-LAN flag is reset to true on each call before any of this.
		String protectedLanInfoText = "";
		setActiveLan(true);
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			try {
				MOID primaryLanMoid = getPrimaryLan();
				MOID secondaryLanMoid = getSecondaryLan();
				String currentLan = (String)MgtUtil.getInstance().getAttribute(lanMoid, "MocMoi");
				String currentLanId = (String)MgtUtil.getInstance().getAttribute(lanMoid, "Moi");
				String primaryLan = (String)MgtUtil.getInstance().getAttribute(primaryLanMoid, "Moi");
				String secondaryLan = (String)MgtUtil.getInstance().getAttribute(secondaryLanMoid, "Moi");
				if(getIsProtectedByLan()){
					if(getIsProtectedByActiveLan()){
						// A null primary Moi names the group as this LAN's MocMoi plus the
						// secondary Moi; otherwise the primary Moi and this LAN's Moi are used, so
						// primary 1 and current 2 read "in protection group LAN1 + 2".
						if(primaryLan == null) {
							protectedLanInfoText = " contains the active " + currentLan + " in protection group " +
								currentLan + " + " + secondaryLan;
						} else {
							protectedLanInfoText = " contains the active " + currentLan + " in protection group LAN" +
								primaryLan + " + " + currentLanId;
						}
					} else {
						// For a passive LAN the shared active-LAN flag is cleared only when this
						// SFP is protective and port protection is not supported;
						// getIsProtectiveSFPAvailiable may also update the shared LTU2 flag.
						if(getIsProtectiveSFP() && (!getIsProtectiveSFPAvailiable()))
							setActiveLan(false);
						else
							setActiveLan(true);					
						Integer lanParent = Integer.valueOf(EPP.getLanParent(lanMoid));
						// Active port index 1 picks the first member of the named pair as the
						// active LAN, and any other index picks the second member.
						Integer activePortIndex = EPP.getActivePortFromTable(lanParent);
						String activeLan = "";
						if(primaryLan == null) {
							if( activePortIndex == 1 )
								activeLan = currentLan;
							else
								activeLan = secondaryLan;
							protectedLanInfoText = "<html> contains the passive " + currentLan + " in protection group " + 
								currentLan + " + " + secondaryLan + ",";
							protectedLanInfoText += "<br>laser configuration is only allowed "+ "on the SFP containing the active LAN " + activeLan + "</html>";
						} else {
							if( activePortIndex == 1 )
								activeLan = primaryLan;
							else
								activeLan = currentLan;
							protectedLanInfoText = "<html> contains the passive " + currentLan + " in protection group LAN" + 
								primaryLan + " + " + currentLanId + ",";
							protectedLanInfoText += "<br>laser configuration is only allowed "+ "on the SFP containing the active LAN " + activeLan + "</html>";
						}
					}
				}
			}catch ( Exception e ) {
				Logger.getLogger().warn(e);
			}
		}
		return protectedLanInfoText;
	}
	
	/**
	 * [AT=hide]
	 */
	public boolean getIsProtectedByActiveLan(){		
		// True when the parent index of the first LanInterface child is in EPP's list of active
		// interfaces.
		boolean isProtectedByPrimary = false;
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			Integer lanParent = Integer.valueOf(EPP.getLanParent(lanMoid));
			List<Integer> primaryTableList = EPP.getActiveInterfaceFromTable();
			if (primaryTableList.contains(lanParent)) {
				isProtectedByPrimary = true;
			} 			
		}
		return isProtectedByPrimary;
	}
	
	/**
	 * [AT=readonly]
	 */
	public boolean getIsProtectedByLan(){		
		// True when the first LanInterface child's parent index is in EPP's primary list or its
		// secondary list.
		boolean isProtected = false;
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			Integer lanParent = Integer.valueOf(EPP.getLanParent(lanMoid));
			List<Integer> primaryTableList = EPP.getPrimaryFromTable();
			List<Integer> secondaryTableList = EPP.getSecondaryFromTable();
			if ((primaryTableList.contains(lanParent)) || (secondaryTableList.contains(lanParent))) {
				isProtected = true;
			} 			
		}
		return isProtected;
	}
	
	/**
	 * [AT=hide]
	 */
	public MOID getPrimaryLan(){		
		// Passes the LAN's parent index to EPP as the second argument, then takes the LanInterface
		// under the Port named TR:<result> in this resource, so a result of 5 searches Port TR:5.
		// Null when there is no LAN child or EPP returns null.
		MOID primary = null;
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			Integer lanParent = Integer.valueOf(EPP.getLanParent(lanMoid));
			Integer primaryInt = EPP.getValueFromTable(null, lanParent);
			if (primaryInt != null) {
				MOID primarySearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:" + primaryInt.toString(), moid.getResourceId());
				MOIDList primaryLan = RelationSearchUtil.getChildren(primarySearchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface",1);
				primary = primaryLan.get(0);
			}
		}
		return primary;
	}
	
	/**
	 * [AT=hide]
	 */
	public MOID getSecondaryLan(){		
		// Mirror of getPrimaryLan with the parent index passed as the first EPP argument.
		MOID secondary = null;
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			Integer lanParent = Integer.valueOf(EPP.getLanParent(lanMoid));
			Integer secondaryInt = EPP.getValueFromTable(lanParent, null);
			if (secondaryInt != null) {
				MOID secondarySearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:" + secondaryInt.toString(), moid.getResourceId());
				MOIDList secondaryLan = RelationSearchUtil.getChildren(secondarySearchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface",1);
				secondary = secondaryLan.get(0);
			}
		}
		return secondary;
	}
	

	/**
	 * [AT=hide]
	 */
	public String getEPPName(){		
		// With no primary Moi the name is this LAN's MocMoi, "+" and the secondary Moi; otherwise
		// "LAN ", the primary Moi, "+" and this LAN's Moi, e.g. "LAN 1+2". The partner lookups run
		// before the LAN check, so they happen even when the name stays empty.
		String eppName = "";
		MOID primaryLanMoid = getPrimaryLan();
		MOID secondaryLanMoid = getSecondaryLan();
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			try {
				String currentLan = (String)MgtUtil.getInstance().getAttribute(lanMoid, "MocMoi");
				String currentLanId = (String)MgtUtil.getInstance().getAttribute(lanMoid, "Moi");
				String primaryLan = (String)MgtUtil.getInstance().getAttribute(primaryLanMoid, "Moi");
				String secondaryLan = (String)MgtUtil.getInstance().getAttribute(secondaryLanMoid, "Moi");
				if(primaryLan == null) {
					eppName = currentLan + "+" + secondaryLan;
				} else {
					eppName = "LAN " + primaryLan + "+" + currentLanId;
				}								
			}catch ( Exception e ) {
				Logger.getLogger().warn(e);
			}
		}
		return eppName;
	}

	/**
	 * [AT=hide]
	 */
	public String getEPPSwitchMode(){		
		// Switch mode comes from EPP's table for this LAN's parent index; it is empty when the SFP
		// has no LanInterface child.
		String eppSwitchMode = "";
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			Integer lanParent = Integer.valueOf(EPP.getLanParent(lanMoid));
			eppSwitchMode = EPP.getSwitchModeFromTable(lanParent);
		}
		return eppSwitchMode;
	}

	/**
	 * [AT=hide]
	 */
	public String getEPPActivePort(){		
		// Index 1 maps to the primary LAN and index 2 to the secondary LAN, each falling back to
		// this LAN's MocMoi when that partner is missing; a null or other index leaves the text
		// empty.
		Integer activePortIndex = null;
		String eppActivePort = "";
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			try {				
				Integer lanParent = Integer.valueOf(EPP.getLanParent(lanMoid));
				activePortIndex = EPP.getActivePortFromTable(lanParent);
				if( activePortIndex != null ){
					if( activePortIndex == 1 ){
						MOID primaryLanMoid = getPrimaryLan();
						if(primaryLanMoid == null) {
							eppActivePort = (String)MgtUtil.getInstance().getAttribute(lanMoid, "MocMoi");
						} else {
							eppActivePort = (String)MgtUtil.getInstance().getAttribute(primaryLanMoid, "MocMoi");
						}
					} else if( activePortIndex == 2 ){
						MOID secondaryLanMoid = getSecondaryLan();
						if(secondaryLanMoid == null) {
							eppActivePort = (String)MgtUtil.getInstance().getAttribute(lanMoid, "MocMoi");
						} else {
							eppActivePort = (String)MgtUtil.getInstance().getAttribute(secondaryLanMoid, "MocMoi");
						}		
					}
				}
			}catch ( Exception e ) {
				Logger.getLogger().warn(e);
			}
		}
		return eppActivePort;
	}

	/**
	 * [AT=hide]
	 */
	public String getEPPAlarmText(){		
		// Builds "<SFP MocMoi> contains <LAN MocMoi>"; empty when there is no LanInterface child,
		// and a failed read is logged, keeping whatever text was built so far.
		String eppAlarmText = "";
		MOIDList lanList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
		if (lanList.size() > 0) {
			MOID lanMoid = lanList.get(0);
			try {
				eppAlarmText = (String)MgtUtil.getInstance().getAttribute(moid, "MocMoi");
				eppAlarmText += " contains " + (String)MgtUtil.getInstance().getAttribute(lanMoid, "MocMoi");
			}catch ( Exception e ) {
				Logger.getLogger().warn(e);
			}
		}
		return eppAlarmText;
	}
	
	/**
	 * [AT=readonly]
	 */
	public boolean getIsProtectiveSFP(){
		// Two paths: when the ETU check reports no port protection (EPPVariant above 0), LAN-based
		// EPP membership decides; otherwise this SFP's index is compared with the PortProtection
		// instance's ActivePort and ProtectionPort2.
		MOID etu = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.etu.physical.ETU");
		boolean isProtected = false;
		boolean eppSupported = false;
		if(!isEtuSupportingPortProtection(etu)) {
			eppSupported = true;
			isProtected = getIsProtectedByLan();
		} else {
			long idx = MOIDHelper.Instance().getIdx(moid);
			AttRef ref = getPortProtection();				
			if (ref.getMoid() != null){
				MOID ppMoid = ref.getMoid();
				long idxPort2 = 0;
				Object o = null;
				String lowerIndexPortMoc = null;
				try {
					lowerIndexPortMoc = (String)MgtUtil.getInstance().getAttribute(ppMoid, "ActivePort");
					if(!lowerIndexPortMoc.equals(PORT_PROTECTION_UNKNOWN_STR)){
						o = MgtUtil.getInstance().getAttribute(ppMoid, "ProtectionPort2"); 
					}  
				} catch (Exception e) {
					log.error(e);
				}
				if (o != null) {
					idxPort2 = Long.valueOf(o.toString());
				}
				if (lowerIndexPortMoc != null){
					// Uses the text after the last dot, so "a.b.1" gives "1". Port 1 active makes
					// this SFP protective only when its index equals ProtectionPort2, and port 2
					// active only when the two differ. For example, ActivePort ending in 1, index
					// 4 and ProtectionPort2 4 give true. With ActivePort Unknown, ProtectionPort2
					// stays 0.
					int dotIndex = lowerIndexPortMoc.lastIndexOf(".");
					String lowerIndexPort = (dotIndex == -1 ? lowerIndexPortMoc : lowerIndexPortMoc.substring(dotIndex + 1));
					if((lowerIndexPort.equals(ACTIVE_PORT_STR_1) && idx != idxPort2) || (lowerIndexPort.equals(ACTIVE_PORT_STR_2) && idx == idxPort2)){
						isProtected = false;
					}else if((lowerIndexPort.equals(ACTIVE_PORT_STR_1) && idx == idxPort2) || (lowerIndexPort.equals(ACTIVE_PORT_STR_2) && idx != idxPort2)){
						isProtected = true;
					}
				}
			}
		}
		// The shared protected flag takes the result only on the port protection path; on the LAN
		// path it is forced to false.
		if(eppSupported == false)
			setSFPProtected(isProtected);
		else
			setSFPProtected(false);
		return isProtected;
	}

	/**
	 * Starts from value 5 and keeps the lowest value among the five alarm attributes of the
	 * diagnostics companion, so values 4, 2, 5, 3 and 4 give 2.
	 */
	private AxxEnum getHighestDiagnosticAlarm() {
		MOID m = getSfpDiagnostics().getMoid();
		String[] alarms = new String[] { "BiasAlarm", "RxPowerAlarm", "TemperatureAlarm", "TxPowerAlarm",  "VoltageAlarm" };
		AxxEnum highest = new AxxEnum(5);
		for (String alarm : alarms) {
			AxxEnum candidate = (AxxEnum)getAttribute(m,alarm);
			highest = candidate.value() < highest.value() ? candidate : highest;   

		}
		return highest;
	}

	@Override
	public AxxEnum getEquipmentStatusSummary() {
		AxxEnum ae = super.getEquipmentStatusSummary();
		// A parent summary of value 1 is converted and returned at once; the port protection and
		// diagnostics lookups run only for other values.
		if (ae.value() == 1)
			return MLNEUtil.xf2MLCraftSeverity(ae);
		// run more computations only if we have any problems
		boolean isPortProtectionEnabled=getIsPortProtectionEnabled();
		// While protection is enabled, a higher UnableToProtect value replaces the summary as an
		// XF_SEVERITY enum before conversion, so parent 2 with UnableToProtect 4 becomes 4.
		if(isPortProtectionEnabled){
			AttRef ref = getPortProtection();
			MOID m = ref.getMoid();
			AxxEnum unableToProtect = (AxxEnum)getAttribute(m, "UnableToProtect");
			if (unableToProtect.value() > ae.value())
				ae = new AxxEnum(unableToProtect.value(),"XF_SEVERITY");
		}
		ae = MLNEUtil.xf2MLCraftSeverity(ae);
		// After conversion the comparison is reversed: a diagnostic alarm with a lower value than
		// the converted severity replaces it.
		if (getIsSupportedDiagnostics()) {
			AxxEnum highestDiagnostics = getHighestDiagnosticAlarm();
			if (highestDiagnostics.value() < ae.value())
				ae = highestDiagnostics;
		}
		return ae;
	}


	/**
	 * SFPo modules under the parent ETU or LTU2_155, empty if there is no such parent.
	 */
	private MOIDList getSfpsForProtection() {
		MOID parent = RelationSearchUtil.getParent(moid, new String[]{"com.ericsson.mlne.im.app.etu.physical.ETU", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155"});
		MOIDList sfpoList;
		if (parent == null) {
			sfpoList = EMTPY_MOID_LIST;
		}else {
			sfpoList = RelationSearchUtil.getChildren(parent, "com.ericsson.mlne.im.common.physical.SFPo");
		}
		return sfpoList;
	}

	/**
	 * Offers a create choice labelled with the first other SFPo's Moi, plus Unprotected. The shown
	 * value is the create choice only when a partner exists and protection is enabled, otherwise
	 * 0.
	 */
	public AxxEnum getProtectingSFP() {
		AxxEnumConstraint constraint = new AxxEnumConstraint();
		Integer displayVal = UNPROTECT;

		MOIDList sfps = getSfpsForProtection();
		sfps.remove(this.moid);  // remove ourselves, we do not create a protection group with ourselves
		if (sfps.size() > 0) { 
			MOID sfp = sfps.get(0);
			String label = "SFPo " + (String)validateResponse(resource.getAttribute(sfp, ATTRI_MOI, true));
			constraint.addValue(PORT_PROTECT_CREATE, label, null);
			displayVal = PORT_PROTECT_CREATE;
		}		
		constraint.addValue(UNPROTECT, UNPROTECT_LABEL, null);
		if(!(getIsPortProtectionEnabled()))
			displayVal = UNPROTECT;	
		return new AxxEnum(displayVal, constraint);
	}

	/**
	 * With protection off only Unknown (0) is offered; otherwise Automatic (1) and Manual (2),
	 * showing the ProtectionMode of the row chosen by fetchCurrentEditedMOID, or 1 when there is
	 * no table.
	 */
	public AxxEnum getProtectionMode() {
		AxxEnumConstraint constraint = new AxxEnumConstraint();
		int displayVal = 1;
		if(!getIsPortProtectionEnabled()){
			constraint.addValue(UNPROTECT, PORT_PROTECTION_UNKNOWN_STR, null);
			return new AxxEnum(UNPROTECT, constraint);
		}

		constraint.addValue(1, PORT_PROTECTION_AUTOMATIC_STR, null);
		constraint.addValue(2, PORT_PROTECTION_MANUAL_STR, null);
		AxxMBTableMBean portProtectionTable = getTable(ATTRI_PORT_PROTECTION_TABLE);
		if (portProtectionTable != null) {
			MOID[] moids = portProtectionTable.getRows();
			displayVal = (Integer)resource.getAttribute(fetchCurrentEditedMOID(moids), ATTRI_PORT_PROTECTION_MODE, true);
		}
		return new AxxEnum(displayVal, constraint);
	}


	/**
	 * Choices 1 and 2 are labelled with the Moi of the first and second SFPo under the parent; the
	 * shown value is read from the first table row and defaults to 1 when there is no table.
	 */
	public AxxEnum getActiveSFP() {
		AxxEnumConstraint constraint = new AxxEnumConstraint();
		int displayVal = 1;
		String lowIdxSFPMoi = null;
		String highIdxSFPMoi = null;
		if(!(getIsPortProtectionEnabled())){
			constraint.addValue(UNPROTECT, PORT_PROTECTION_UNKNOWN_STR, null);
			return new AxxEnum(UNPROTECT, constraint);
		}
		MOIDList sfpList = getSfpsForProtection();
		if (sfpList.size() > 0) {	
			if (sfpList.get(0)!= null){
				lowIdxSFPMoi = "SFPo " + (String)validateResponse(resource.getAttribute(sfpList.get(0), ATTRI_MOI, true));
				constraint.addValue(1, lowIdxSFPMoi, null);
			}
			if (sfpList.get(1)!= null){
				highIdxSFPMoi = "SFPo " + (String)validateResponse(resource.getAttribute(sfpList.get(1), ATTRI_MOI, true));
				constraint.addValue(2, highIdxSFPMoi, null);
			}
		} 
		AxxMBTableMBean portProtectionTable = getTable(ATTRI_PORT_PROTECTION_TABLE);
		if (portProtectionTable != null) {
			MOID[] moids = portProtectionTable.getRows();
			displayVal = (Integer)(resource.getAttribute(moids[0], ATTRI_PORT_PROTECTION_ACTIVE_PORT,true));
		}
		return new AxxEnum(displayVal, constraint);
	}

	/**
	 * Checks rows in order and returns the first whose index equals that of any SFPo under the
	 * same parent; if none match, the first row is returned, so the array must hold at least one
	 * row.
	 */
	private MOID fetchCurrentEditedMOID(MOID[] moids){
		for( MOID ppTableMoid : moids) {
			for (MOID sfpMoid : getSfpsForProtection()) {
				if( Util.getIndex(ppTableMoid) == Util.getIndex(sfpMoid))
					return ppTableMoid;	
			}
		}
		return moids[0];
	}

	/**
	 * Value 0 deletes the row chosen by fetchCurrentEditedMOID; value 1 adds a row whose index is
	 * the first SFPo's object id after its last colon, so "x:3" gives "3". Other values do
	 * nothing, and table errors are only logged.
	 */
	public void setProtectingSFP(AxxEnum protectingSFP) {
		int protectType = protectingSFP.value();
		AxxMBTableMBean portProtectionTable = getTable(ATTRI_PORT_PROTECTION_TABLE);
		if (protectType == UNPROTECT) { //delete
			if (portProtectionTable != null) {
				MOID[] moids = portProtectionTable.getRows();			
				try {
					portProtectionTable.deleteRow(fetchCurrentEditedMOID(moids));
				} catch (OperationException e) {
					Logger.getLogger().error(e);
				} catch (MBeanException e) {
					Logger.getLogger().error(e);
				}
			}      		
		} else if (protectType == PORT_PROTECT_CREATE) {    // create 
			try {      			
				MOID activePortMOID = null;
				MOIDList sfpList = getSfpsForProtection();
				if(sfpList.size() > 0)
					activePortMOID = sfpList.get(0);
				String oidStr = activePortMOID.getObjectId().getId();
				String oidIndex = oidStr.lastIndexOf(":") != -1 ? oidStr.substring(oidStr.lastIndexOf(":") + 1) : oidStr;      		
				AttributeList attriList = new AttributeList();
				attriList.add(new no.dravivio.mgt.Attribute(OID_INDEX, oidIndex));	    		
				portProtectionTable.addRow(attriList);
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch(MBeanException e){
				Logger.getLogger().warn(e);
			}
		}
	}

	/**
	 * Edits only the ProtectionMode column of the row chosen by fetchCurrentEditedMOID; a missing
	 * or empty table changes nothing.
	 */
	public void setProtectionMode(AxxEnum protectionMode) {
		int protectModeVal = protectionMode.value();
		MoAttributeList attributeList = null;
		List<MoAttributeList> rowUpdateList = null;
		AxxMBTableMBean portProtectionTable = getTable(ATTRI_PORT_PROTECTION_TABLE);
		if(portProtectionTable != null) {
			MOID[] moids = portProtectionTable.getRows();   			
			try {
				if (moids.length != 0) {
					attributeList = new MoAttributeList(fetchCurrentEditedMOID(moids));
					rowUpdateList = new LinkedList<MoAttributeList>();
					attributeList.add(new no.dravivio.mgt.Attribute(ATTRI_PORT_PROTECTION_MODE, protectModeVal));
					rowUpdateList.add(attributeList);
					portProtectionTable.editRows(rowUpdateList.toArray(new MoAttributeList[0]));
				}
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			} catch(MBeanException e){
				Logger.getLogger().error(e);
			}          	
		}
	}

	/**
	 * Parses the enum's value text as an integer and writes it to the active port column of the
	 * first table row only, unlike setProtectionMode, which uses the matched row.
	 */
	public void setActiveSFP(AxxEnum activeSFP) {      
		String activeSFPStr = activeSFP.getValue().toString();
		int activeSFPVal = 0;
		MoAttributeList attributeList = null;
		List<MoAttributeList> rowUpdateList = null;
		if(activeSFPStr != null){
			activeSFPVal = Integer.parseInt(activeSFPStr);
			AxxMBTableMBean portProtectionTable = getTable(ATTRI_PORT_PROTECTION_TABLE);
			if (portProtectionTable != null) {
				try {
					MOID[] moids = portProtectionTable.getRows();
					if (moids.length != 0 && moids[0] != null) {
						attributeList = new MoAttributeList(moids[0]);
						rowUpdateList = new LinkedList<MoAttributeList>();
						attributeList.add(new no.dravivio.mgt.Attribute(ATTRI_PORT_PROTECTION_ACTIVE_PORT, activeSFPVal));
						rowUpdateList.add(attributeList);
						portProtectionTable.editRows(rowUpdateList.toArray(new MoAttributeList[0]));
					}
				} catch (OperationException e) {
					Logger.getLogger().error(e);
				} catch(MBeanException e){
					Logger.getLogger().error(e);
				}
			}
		}
	}

	/**
	 * Reads the named attribute of this SFP from the management server and wraps the table
	 * reference's moid in an MBean proxy; returns null when the value is not a TableRef or the
	 * lookup fails, and logs failures.
	 */
	private AxxMBTableMBean getTable(String tableName) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		TableRef tr = null;
		try {
			Object o = server.getAttribute(moid, tableName);
			if (!(o instanceof TableRef))
				return null;

			tr = (TableRef)o;
			return (AxxMBTableMBean)MBeanProxy.createInstance(tr.getMoid(), server);
		} catch (Exception e) {
			log.error("Can not get table " + tableName, e);
		}
		return null;
	}

	/**
	 * always true
	 * [AT=hide]
	 */
	public Boolean getIsGenericSfp() {
		return true;
	}

	/**
	 * [AT=hide]
	 */
	public no.dravivio.mgt.AttRef getSfpVendorInformation() {
		// Finds the companion created in onCreate by its class and this SFP's object and resource
		// ids; the reference's moid is null when none is registered.
		MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.SfpVendorInformation", moid.getObjectId().toString(), moid.getResourceId());
		MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
		return new no.dravivio.mgt.AttRef(moidList.size() > 0 ? moidList.get(0) : null);
	}

	/**
	 * [AT=hide]
	 */
	public no.dravivio.mgt.AttRef getSfpDiagnostics() {
		// Same lookup as for vendor information, for the diagnostics companion that
		// getHighestDiagnosticAlarm reads.
		MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.SfpDiagnostics", moid.getObjectId().toString(), moid.getResourceId());
		MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
		return new no.dravivio.mgt.AttRef(moidList.size() > 0 ? moidList.get(0) : null);
	}

	public Boolean getIsSupportedDiagnostics() {
		// Diagnostics count as supported when the SfpLimits reference held by the diagnostics
		// companion has a non-null BiasHigh; any exception on the way gives false.
		try {
			AttRef d = getSfpDiagnostics();
			if (d == null) {
				return false;
			}
			MOID dm = d.getMoid();
			AttRef l = (AttRef)getAttribute(dm, Util.classNameToAttribute("com.ericsson.mlne.im.common.physical.SfpLimits"));
			return (resource.getAttribute(l.getMoid(), "BiasHigh") != null);
		} catch (Exception e) {
			return false;
		}
	}

	public Boolean getIsSupportedVendorInformation() {
		try {
			// Supported only when the vendor companion exists and its Name attribute is set.
			AttRef v = getSfpVendorInformation();
			return v.getMoid() != null && resource.getAttribute(v.getMoid(), "Name") != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * [AT=hide]
	 */
	public Boolean getIsSupportedAls() {
		return false;
	}
	
	/**
	 * Returns the shared flag last written by getIsProtectiveSFP.
	 */
	public static boolean isSFPProtected() {
		return isSFPProtected;
	}

	public static void setSFPProtected(boolean isSFPProtected) {
		SFP.isSFPProtected = isSFPProtected;
	}

	public static boolean isLTU2() {
		return isLTU2;
	}

	/**
	 * Sets the shared LTU2 flag from its argument.
	 */
	public static void setLTU2(boolean isSFPProtected) {
		SFP.isLTU2 = isSFPProtected;
	}

	public static boolean isActiveLan() {
		return isActiveLan;
	}

	public static void setActiveLan(boolean isActiveLan) {
		SFP.isActiveLan = isActiveLan;
	}

	/**
	 * @gui.CoHelp link="WRN_SFP_NOT_ENABLED_FOR_TRANSMISSION"
	 * [@AT=hide]
	 */
	public MOID getSfpConfigSfphTable() {
		String tableMOidClass = "com.ericsson.mlne.im.common.physical.SfpConfigSfphTable";
		// Builds the table's moid from this SFP's object id and resource id without checking that
		// it exists on the server.
		MOID tableMoid = new MOID(tableMOidClass, moid.getObjectId().getId(), moid.getResourceId());
		return tableMoid;
	}

	@Override
	public String getHelpContext() {
		// CN node types get a fixed help context; all others get null.
		if (MLNEUtil.getType().contains(MLNE.NodeType.CN))
			return "MLCN510_R2";
		return null;
	}
}
