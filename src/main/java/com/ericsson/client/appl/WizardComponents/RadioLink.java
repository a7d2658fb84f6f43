/*
 * Wraps each radio link hop that supports bit pipe so wizard code can read its E1 count,
 * modulations, channel spacing, Tx frequency and capacity, and save a changed E1 count back to the
 * node. getAll builds the hop list: it walks hops below the equipment MOID, joins each hop's RAU
 * interface names into one key, and looks that key up in a map built from the service connection
 * SNMP table to find the RLIME and table row the hop is assigned to. The filter methods
 * getAssigned, getConfigured, getUnassignedAndConfigured and getByMoi all start from getAll.
 * Capacity figures come from the terminal capability manager, keyed by the terminal MOID. commitDo
 * writes the E1 count to the near end and, when the far end is in contact, to the far end as well;
 * getSummaryData and getCommitFinishedInformation render the hop as text.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * This class represents a Radio Link Hop. It is the companion class to the
 * 'Radio Link Hop' Management Object. The purpose of this class is to make it
 * easier to assign hops to ports as well as making it easier to set the E1s.
 * */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RadioLink extends AbstractOverviewComponent
{
  private static final long serialVersionUID = -7548915710673755077L;
  
  // NumberOfE1 of the near end config, read on first use; setNumberOfX1 edits this held value and
  // commitDo saves it.
  private LazyAttribute<AxxStepInteger> numberOfX1;
  
  private LazyAttribute<AxxBitArray> listOfE1s;
  // LanIP read from the far end alarms and status object when getAll built the hop; it is not
  // refreshed later.
  private String farEndIp;
  // Spacing and Tx frequency are read lazily from the near end config, while the four enums below
  // are values getAll has already loaded.
  private Lazy<AxxEnum> channelSpacing;
  private Lazy<AxxEnum> channelModulation;
  private Lazy<AxxEnum> maxCapacityModulation;
  private Lazy<AxxEnum> rsec;
  private Lazy<AxxEnum> adaptive;
  private Lazy<AxxStepDouble> txFrequency;
  // Set to true in every case, because getAll skips hops without BitPipeSupport before it
  // constructs one.
  private boolean isBitPipeSupported;
  
  // Value of the "instance" column of the matching service connection row; null when the hop's RAU
  // key was not in the map.
  private Long tableRowIndex;
  // RLIME the hop is assigned to, or null when it is unassigned; getAssigned and
  // getUnassignedAndConfigured filter on this.
  private MOID usedInRlIme;
  
  private LazyAttribute<MOID> terminalMoid;
  private MOID nearEndConfig;
  
  // Private, and called only from getAll. channelModulation receives the bit pipe capacity
  // modulation, and adaptive is the YES_NO enum built there.
  private RadioLink(MOID moid, String moi, String friendlyName,
          MOID nearEndConfig, MOID usedInRlIme, Long tableRowIndex, String farEndIp,
          AxxEnum channelModulation, AxxEnum maxCapacityModulation, AxxEnum rsec, AxxEnum adaptive,
          MOID terminalMoid)
  {
    // The hop is built from values read from the node, so it starts in the committed state.
    super(moid, moi, friendlyName, AbstractDataComponent.ConfigState.COMMITED);
    
    this.nearEndConfig = nearEndConfig;
    numberOfX1 = new LazyAttribute<AxxStepInteger>(nearEndConfig, "NumberOfE1");
    listOfE1s = new LazyAttribute<AxxBitArray>(nearEndConfig, "ListOfE1s");
    this.usedInRlIme = usedInRlIme;
    this.farEndIp = farEndIp;
    channelSpacing = new LazyAttribute<AxxEnum>(nearEndConfig, "ChannelSpacing");
    this.rsec = new LazyDummy<AxxEnum>(rsec);
    this.adaptive = new LazyDummy<AxxEnum>(adaptive);
    this.channelModulation = new LazyDummy<AxxEnum>(channelModulation);
    this.maxCapacityModulation = new LazyDummy<AxxEnum>(maxCapacityModulation);
    txFrequency = new LazyAttribute<AxxStepDouble>(nearEndConfig, "LowSlotTxFrequency");
    this.tableRowIndex = tableRowIndex;
    this.terminalMoid = new LazyAttribute<MOID>(nearEndConfig, "TerminalMOID");
    isBitPipeSupported = true;
  }
  
  public boolean isConfigured()
  {
    // A hop counts as configured only when the bit pipe modulation, Tx frequency and spacing each
    // pass their own constraint. Reading them may load attributes from the node on first use.
    return ((AxxEnumConstraint) channelModulation.get().getConstraint()).isValid(channelModulation.get().value())
            && ((AxxDoubleStepConstraint) txFrequency.get().getConstraint()).isLegal(txFrequency.get().doubleValue())
            && ((AxxEnumConstraint) channelSpacing.get().getConstraint()).isValid(channelSpacing.get().value());
  }
  
  // Adaptive, XPIC and spacing come from the manager for the terminal and not from this object's
  // fields. The modulation is the bit pipe one, and the E1 count is the held, possibly
  // uncommitted, value.
  public double getCurrentCapacityMbps() {
      TerminalCapabilityManager terminalManager = TerminalCapabilityManager.getTerminalCapabilityManager();

      MOID terminalMOID = terminalMoid.get();

      boolean isAdaptive = terminalManager.getAdaptive( terminalMOID );
      boolean isXpic = terminalManager.getXPIC ( terminalMOID );
      AxxEnum channelSpace = terminalManager.getChannelSpacing( terminalMOID );

      double capacity = terminalManager.getEthernetCapacityFloat( terminalMoid.get(), isXpic, isAdaptive, channelSpace, getChannelModulation(), getNumberOfX1() );
      return capacity;
  }

  // Same calculation as getCurrentCapacityMbps, but with the max capacity modulation;
  // getSummaryData shows it only for adaptive hops.
  public double getCurrentMaxCapacityMbps() {
      TerminalCapabilityManager terminalManager = TerminalCapabilityManager.getTerminalCapabilityManager();

      MOID terminalMOID = terminalMoid.get();

      boolean isAdaptive = terminalManager.getAdaptive( terminalMOID );
      boolean isXpic = terminalManager.getXPIC ( terminalMOID );
      AxxEnum channelSpace = terminalManager.getChannelSpacing( terminalMOID );

      double capacity = terminalManager.getEthernetCapacityFloat( terminalMoid.get(), isXpic, isAdaptive, channelSpace, getMaxCapacityModulation(), getNumberOfX1() );
      return capacity;
  }
  
  public MOID getTerminalMoid() {
      return terminalMoid.get();
  }
  
  public AxxStepInteger getNumberOfX1()
  {
    // Returns a clone so callers cannot change the held count without going through setNumberOfX1.
    return (AxxStepInteger) this.numberOfX1.get().clone();
  }
  
  public void setNumberOfX1(AxxStepInteger numberOfX1)
  {
    setNumberOfX1(numberOfX1.value());
  }
  
  public void setNumberOfX1(int numberOfX1)
  {
    // The held value is changed in place, so the next commitDo saves this count.
    this.numberOfX1.get().setValue(numberOfX1);
    memberChanged();
  }
  
  public AxxBitArray getListOfE1s()
  {
    return (AxxBitArray) listOfE1s.get().clone();
  }

  public String getPacketLinkName() {
    // For hops from getAll, moi is the merged RAU interface string, so the name shows every joined
    // interface.
    return "Packet Link "  + moi;
  }

  public String getFarEndIp() {
    return farEndIp;
  }
  
  public AxxEnum getChannelSpacing()
  {
    return channelSpacing.get();
  }
  
  public AxxEnum getChannelModulation() 
  {
      return channelModulation.get();
  }
  
  public AxxEnum getRsec() 
  {
      return rsec.get();
  }

  public AxxEnum getAdaptive() 
  {
      return adaptive.get();
  }

  public AxxEnum getMaxCapacityModulation() 
  {
      return maxCapacityModulation.get();
  }
  
  public MOID getUsedInRlIme()
  {
    return usedInRlIme;
  }

  public boolean isBitPipeSupported() {
    return isBitPipeSupported;
  }
  
// Finds an MMU up to five relation levels below the terminal, takes the first result, and returns
// true only if its Moc equals one of three fixed names. Any exception, including an empty result,
// is logged at debug level and gives false.
public boolean getIsMMU3A(){
	  boolean isMMU3A = false;
	  RelationService service = MgtUtil.getInstance().getRelationService();
	  String[] toClass = { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" };
	  MOID mmuMoid = null;
	  try	  {	  		   
		  RelationResult[]  result = service.getReferencedMBeans("*", "parent", terminalMoid.get() , "child", toClass, 5);
		  mmuMoid=result[0].getMOID();
		  String moc = (String) MgtUtil.getInstance().getAttribute(mmuMoid, "Moc");
		  
		  if ( moc.compareTo("MMU3 A")==0 || moc.compareTo("CN 510 R2 MMU")==0 || moc.compareTo("MMU CN 810")==0){
			  isMMU3A=true;
		  }
		  
	  }
	  catch (Exception e){
		   log.debug(e);
	  }
	  
	  return isMMU3A;
  }

  /**
   * The frame format revision is derived from the max capacity modulation
   * of the radio link hop.
   *
   * @return which frame format revision the RL hop has
   */
  public int getFrameFormatRev()
  {
    return TerminalCapabilityManager.getFrameFormatRev( getMaxCapacityModulation() );
  }

  @Override
  protected boolean commitDo() throws Exception
  {
    // The config object shares the hop's object ID and resource ID.
    MOID config = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", moid.getObjectId().toString(), moid.getResourceId());
    // NearEndConfig is loaded again here rather than taken from the field.
    MOID nearEndConfig = ((AttRef) load(config, "NearEndConfig")).getMoid();
    // When no MMU child is found, the BR check is skipped and the commit goes ahead.
    MOID mmuMoid = RelationSearchUtil.getChild( terminalMoid.get(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" );

    /* If the MMU's BR button is pressed, abort and fire commit error message */
    if(null != mmuMoid)
    {
      AxxEnum brPressed = (AxxEnum)load( mmuMoid, "BrPressed" );
      // Any BrPressed value other than 5 fails the commit before anything is saved.
      if(!(brPressed.getValue().equals( 5 )))
      {
        fireCommitEvents(CommitEvent.createFail(this, "The BR on " 
                + MgtUtil.getInstance().getMgtService().getAttribute( mmuMoid, "MocMoi" ) + " was pressed and the commit failed!"));
        return false;
      }
    }

    // The near end is saved first; the far end receives the same count only while FarEndInContact
    // is true.
    save(nearEndConfig, "NumberOfE1", numberOfX1);
    Boolean farEndInContact = (Boolean) load(nearEndConfig, "FarEndInContact");
    if (farEndInContact) {
      MOID farEndConfig = ((AttRef) load(config, "FarEndConfig")).getMoid();
      save(farEndConfig, "NumberOfE1", numberOfX1);
    } else {
      // When the far end is out of contact, a warning naming E1 or DS1 is raised, but the commit
      // still returns true because the near end save has been done.
      String E1_DS1 = (isEtsi()) ? "E1" : "DS1";
      fireCommitEvents(CommitEvent.createWarning(this, tm.getFormattedString("$WIZARD.LANG_PROGRESS_WARNING_FAR_END_E1", new Object[]{E1_DS1, friendlyName})));
    }
    return true;
  }

  public Long getTableRowIndex()
  {
    return tableRowIndex;
  }

  public MOID createImLinkEntry() {
    // An unassigned hop has no service connection row to name the entry by, so null is returned.
    return tableRowIndex == null ? null : createImLinkEntry(tableRowIndex, usedInRlIme);
  }
  
  // Uses the given RLIME instead of the stored one, but still returns null when the hop has no row
  // index.
  public MOID createImLinkEntry(MOID rlIME) {
    return tableRowIndex == null ? null : createImLinkEntry(tableRowIndex, rlIME);
  }
  
  // Names the RLIME link connection table row by index on the RLIME's resource; for example, index
  // 7 gives "xfServiceConnectionEntry:7". A null RLIME gives null.
  public static MOID createImLinkEntry(long tableRowIndex, MOID rlIME) {
    if(rlIME == null)
      return null;
    
    String oid = "xfServiceConnectionEntry:" + tableRowIndex;
    MOID imLink = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIMELinkConnectionTable", oid, rlIME.getResourceId());
    return imLink;
  }

  
  // Synchronized so that two callers cannot both run the load and add the same hops to the shared
  // list.
  public static synchronized List<RadioLink> getAll() {
    
    boolean hasCached = Cake.isExistedCrumble();
    List<RadioLink> list = Cake.list();
    
    // Loads only when the list is empty and no crumble exists; otherwise the list from Cake.list()
    // is returned as it is.
    if (list.isEmpty() && !hasCached) { //Do not fetch more
      MOID equip = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      // Hops are searched up to three levels below the equipment MOID.
      MOIDList radioLinkHops = RelationSearchUtil.getChildren(equip, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 3);
      // Load all RLIME MOIDs and their related snmp table rows in batches
      Map<String, Object[]> radioLinkMoiToRlImeMap = getRlImePacketLinkMap();
      
      for (MOID radioLinkHop : radioLinkHops) {
        // A failure on one hop is logged and only that hop is dropped; the rest still load.
        try {
          MOID configuration = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",radioLinkHop.getObjectId().toString(),radioLinkHop.getResourceId());
          MOID nearEndConfig = ((AttRef) load(configuration, "NearEndConfig")).getMoid();
          Boolean isBitPipeSupported = (Boolean) load(nearEndConfig, "BitPipeSupport");
          if(!isBitPipeSupported)
            continue;
          String hopName = (String) load(radioLinkHop, "Name");
          MOIDList raus = RelationSearchUtil.getChildren(radioLinkHop, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
          // The first RAU's Moi is the base key; with no RAU children, get(0) throws and the hop
          // is skipped by the catch.
          String rauMoi = (String) load(raus.get(0), "Moi");

          // Merge the interface IDs of further RAUs into the first RAU MOI
          for(int i = 1; i < raus.size(); i ++) {
            String moi = (String) load(raus.get(i), "Moi");
            // Each further RAU adds the text between its first and last '/', inserted before the
            // base's last '/'. For example, base "a/1/b" and RAU "a/2/b" give "a/1+2/b".
            moi = moi.substring(moi.indexOf('/') + 1, moi.lastIndexOf('/'));
            int insertWhere = rauMoi.lastIndexOf('/');
            rauMoi = rauMoi.substring(0, insertWhere) + "+" + moi + rauMoi.substring(insertWhere);
          }

          // The key has to equal an interface Moi stored by getRlImePacketLinkMap; with no match,
          // the hop stays unassigned with a null RLIME and a null row index.
          Object[] limeMap = radioLinkMoiToRlImeMap.get(rauMoi);
          MOID rlIme = null;
          Long tableRowIndex = null;
          if(limeMap != null) {
              rlIme = (MOID) limeMap[0];
              tableRowIndex = (Long) limeMap[1];
          }
                
          String alarmAndStatusClassName = AlarmsAndStatus.class.getName();
          // The alarms and status object shares the hop's IDs, and its
          // FarEndTerminalAlarmsAndStatus reference leads to the far end.
          MOID alarmAndStatus = new MOID(alarmAndStatusClassName, radioLinkHop.getObjectId().toString(), radioLinkHop.getResourceId());
          MOID farEnd = ((AttRef) load(alarmAndStatus, "FarEndTerminalAlarmsAndStatus")).getMoid();
          
          BatchResult brFarEnd = batchLoad(farEnd, "FarEndInContact", "LanIP");
          String farEndIp = (String) brFarEnd.get( "LanIP" );
          BatchResult brNear = batchLoad( nearEndConfig, "SpectrumEfficiencyClass",
                                                       "Adaptive", 
                                                       "MaxCapacityModulation",
                                                       "BitPipeCapacityModulation",
                                                       "TerminalMOID" );
          AxxEnum rsec = (AxxEnum) brNear.get("SpectrumEfficiencyClass");
          AxxEnum max = (AxxEnum) brNear.get("MaxCapacityModulation");
          AxxEnum min = (AxxEnum) brNear.get("BitPipeCapacityModulation");
          Boolean isAdaptive = (Boolean) brNear.get( "Adaptive" );
          // An adaptive hop whose bit pipe modulation equals its max modulation is treated as not
          // adaptive.
          if ( isAdaptive ) {
        	  isAdaptive = (min.value() != max.value());
          }
          // Adaptive is stored as YES_NO value 1 and non-adaptive as value 2; getSummaryData tests
          // for 1.
          AxxEnum adaptiveEnum = new AxxEnum(isAdaptive ? 1 : 2, "YES_NO");
          // When rsec is already 1 or the hop is not adaptive, rsec becomes value 1 under a
          // constraint whose label for 1 is replaced by "N/A".
          if (rsec.value() == 1 || adaptiveEnum.value() == 2) //Adaptive disabled
          {
            AxxEnumConstraint rsecConstraint = new AxxEnumConstraint("SPECTRUM_EFFICIENCY_CLASS");
            rsecConstraint.removeValue(1);
            rsecConstraint.addValue(1, "N/A", "Not applicable");
            rsec = new AxxEnum(1, rsecConstraint);

          }
          MOID terminalMoid = (MOID) brNear.get("TerminalMOID");
          RadioLink rl = new RadioLink(radioLinkHop, rauMoi, hopName, nearEndConfig, rlIme,
                  tableRowIndex, farEndIp, min, max, rsec, 
                  adaptiveEnum, terminalMoid);

          list.add(rl);
        } catch (Exception e) {
          log.error("PacketLink loading error", e);
        }
      }
      
      return list;
    } else
      return list;
  }
  
  // Matches by MOID equality; hops with no RLIME never match.
  public static List<RadioLink> getAssigned(MOID rlImeMoid) {
    List<RadioLink> list = new ArrayList<RadioLink>();
    for (RadioLink rl : getAll())
    {
      MOID usedInRlIme = rl.getUsedInRlIme();
      if (usedInRlIme != null && usedInRlIme.equals(rlImeMoid))
        list.add(rl);
    }
    return list;
  }
  
  public static List<RadioLink> getUnassignedAndConfigured()
  {
    List<RadioLink> list = new ArrayList<RadioLink>();
    // Builds on getConfigured, so a hop must pass isConfigured and also have no RLIME.
    for (RadioLink rl : getConfigured())
    {
      if(rl.getUsedInRlIme() == null)
        list.add(rl);
    }
    return list;
  }
  

  public static List<RadioLink> getConfigured()
  {
    List<RadioLink> list = new ArrayList<RadioLink>();
    for (RadioLink rl : getAll())
    {
      // isConfigured may load attributes for each hop, so this can reach the node once per hop.
      if (rl.isConfigured())
        list.add(rl);
    }
    return list;
  }
  
  public static RadioLink getByMoi(String moi)
  {
    // Linear scan that returns the first hop whose moi matches, or null when none does.
    for (RadioLink rl : getAll())
    {
      if (rl.getMoi().equals(moi))
        return rl;
    }
    return null;
  }
  
  private static String extractRlImeIndex(String connectionService) {
    // Keeps the text after the last '.', so "x.y.12" gives "12"; with no dot, lastIndexOf gives -1
    // and the whole string is kept.
    int idxStopPos = connectionService.lastIndexOf(".") + 1;
    String indexString = connectionService.substring(idxStopPos);
    return (indexString);
  }
 
  private static Map<String, Object[]> getRlImePacketLinkMap() {
    
    // The map from Cake.map() is filled on the first call, and any later call that finds it
    // non-empty returns it without reading SNMP again.
    Map<String, Object[]> rlImePacketlinks = Cake.map();

    if (rlImePacketlinks.size() > 0) {
      return rlImePacketlinks;
    }
    SnmpTable servConnectTable = getServiceConnectionEntry();

    if (servConnectTable == null || servConnectTable.getRowCount() <= 0) {
      // With no table or no rows, an empty map is returned, so every hop loads as unassigned.
      return Collections.emptyMap();
    }
    // All RLIME objects on this resource, compared with each up row by index string.
    MOIDList rlImeList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme",null, getRID()));
    
    int size = servConnectTable.getRowCount();
    for (int i = 0; i < size; i++) {
      // Only rows with oper status 1 are linked to an RLIME; other rows are ignored.
      int operStatus = (Integer) servConnectTable.getValueAt(i, "xfServiceConnectionOperStatus");
      
      if (operStatus == 1) { // status is IF_OPER_STATUS_UP
        String rlImeIndex = extractRlImeIndex(servConnectTable.getValueAt(i,"xfServiceConnectionService").toString());
        
        // Only the first RLIME with a matching index is used
        for (Iterator rlImeIterator = rlImeList.iterator(); rlImeIterator.hasNext();)
        {
          MOID rlIme = (MOID) rlImeIterator.next();
          
          if (Util.getIndexString(rlIme).equals(rlImeIndex)) {
                        
              Object connectionIfIndexObj = servConnectTable.getValueAt(i, "xfServiceConnectionIfIndex");
              
              // The row's ifIndex picks the interface, and its Moi becomes the map key that getAll
              // matches against the merged RAU string.
              MOID interfaceMOID = new MOID("com.ericsson.mlne.im.common.interfaces.Interface","*:"+connectionIfIndexObj, SnmpUtil.getSnmpResource().getRID());
              Object packetLinkIfName = ((SnmpUtil.getSnmpResource()).getAttribute(interfaceMOID, "Moi"));
              
              // The value holds the RLIME and the row's instance index parsed into a Long, read
              // back in that order by getAll.
              rlImePacketlinks.put(packetLinkIfName.toString(), new Object[] { rlIme, new Long((String)servConnectTable.getIndexTable().getValueAt(i, "instance") )});
              break;
          }
        }
      }
    }
    
    return rlImePacketlinks;
  }
  
  private static SnmpTable getServiceConnectionEntry() {
    // Fetches only the four service connection columns that getRlImePacketLinkMap reads.
    return getAdapter().getTable("xfServiceConnectionEntry",
        new String[] {"xfServiceConnectionService", "xfServiceConnectionIfName", "xfServiceConnectionOperStatus", "xfServiceConnectionIfIndex" }, -1,
        null);
  }

  @Override
  public Overviewable getParent()
  {
    // A hop has no parent in the overview and offers no tasks.
    return null;
  }
  
  @Override
  public String[] getTasks()
  {
    return null;
  }


  @Override
  public String getSummaryData()
  {
    // Builds one HTML table row with the hop name, packet link name, E1 count and current
    // capacity, for example 45.5 shown as "45.50". A max capacity cell is added only for adaptive
    // hops, so rows can differ in cell count.
    StringBuilder sb = new StringBuilder();
    
    sb.append("<tr border=\"1\"><td>");
    sb.append(friendlyName);
    sb.append("</td><td>");
    sb.append(getPacketLinkName());
    sb.append("</td><td>");
    sb.append(getNumberOfX1());
    sb.append("</td><td>");
    sb.append(new DecimalFormat("0.00").format(getCurrentCapacityMbps()));
    if (getAdaptive().value() == 1) {
  	  sb.append("</td><td>");
  	  sb.append(new DecimalFormat("0.00").format(getCurrentMaxCapacityMbps()));
    }
    sb.append("</td></tr>");
    
    return sb.toString();
  }


  @Override
  public String getCommitFinishedInformation()
  {
  	// Reads fresh values from the management server, not the held fields, and formats them as
  	// lines of text. Any exception is logged as a warning and whatever text has been built so far
  	// is returned.
  	StringBuilder sb = new StringBuilder();
    try {
      MgtUtil mu = MgtUtil.getInstance();
      ManagementServer ms = mu.getMgtService();
      String hopName = (String) ms.getAttribute(moid, "Name");
      MOID configuration = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",moid.getObjectId().toString(),moid.getResourceId());
      MOID nearEndConfig = ((AttRef) mu.getAttribute(configuration, "NearEndConfig")).getMoid();
      Boolean farEndInContact = (Boolean) load(nearEndConfig, "FarEndInContact");
      String RADIO_LINK_PARAMETERS[] = new String[] { 
                                                     "Adaptive",  
                                                     "NumberOfE1", 
                                                     "BitPipeCapacityModulation", 
                                                     "LowSlotTxFrequency", 
                                                     "ChannelSpacing", 
                                                     "TerminalMOID",
                                                     "SpectrumEfficiencyClass" };
      // Get all attributes of Near End and evaluate all data
      AttributeList rlAttributes = ms.getAttributes(nearEndConfig, RADIO_LINK_PARAMETERS);
      AxxEnum capMod = (AxxEnum) rlAttributes.getAttribute("BitPipeCapacityModulation").getValue();
      AxxStepDouble txFreq = (AxxStepDouble) rlAttributes.getAttribute("LowSlotTxFrequency").getValue();
      AxxEnum channelSpacing = (AxxEnum) rlAttributes.getAttribute("ChannelSpacing").getValue();
      AxxStepInteger noE1s = (AxxStepInteger) rlAttributes.getAttribute("NumberOfE1").getValue();
      AxxEnum spectrumEf = null;

      // Three layouts: adaptive with max equal to bit pipe modulation shows a single modulation;
      // adaptive with different values shows min and max; a hop that is not adaptive shows no
      // spectrum class.
      if(rlAttributes.getAttribute("Adaptive").getBooleanValue()) {
        // Update array and check if adaptive should be disabled or not (max cap = bit pipe mod cap)
        spectrumEf = (AxxEnum) rlAttributes.getAttribute("SpectrumEfficiencyClass").getValue();
        AxxEnum max = (AxxEnum) ms.getAttribute(nearEndConfig, "MaxCapacityModulation");
        AxxEnum min = (AxxEnum) rlAttributes.getAttribute("BitPipeCapacityModulation").getValue();
        // Equal modulations mean adaptive has no effect, so the single modulation layout is used,
        // and the spectrum class line also requires system type value 1.
        if(max.getValue().equals(min.getValue())){
          rlAttributes.removeAttribute("Adaptive");
          rlAttributes.add(new Attribute("Adaptive", new Boolean(false)));
          sb.append("\n");
          sb.append("Radio Link Hop: " + hopName);
          sb.append("\n");
          sb.append("Capacity/Modulation: " + capMod.getLabel());
          sb.append("\n");
          sb.append("Channel Spacing: " + channelSpacing.getLabel());
          sb.append("\n");
          sb.append("Tx Frequency: " + txFreq.getValue());
          sb.append("\n");
          if (spectrumEf != null && getSystemType().value() == 1) {
            sb.append("Spectrum Efficiency Class: " + spectrumEf.getLabel() + "  ");
            sb.append("\n");
          }
          sb.append(getPacketLinkName());
          sb.append("\n");
          // Capacity comes from getCurrentCapacityMbps, which uses the held E1 count rather than
          // the noE1s just read.
          sb.append("Capacity: " + new DecimalFormat("0.00").format(getCurrentCapacityMbps()).toString() + " Mbit/s");
          sb.append("\n");
          if (isAnsi()) {
            sb.append("Number of DS1(s): " + noE1s.getValue());
            sb.append("\n");
          } else {
            sb.append("Number of E1(s): " + noE1s.getValue());
            sb.append("\n");
          }
        } else {
          rlAttributes.add(new Attribute("MaxCapacityModulation", max));
          sb.append("\n");
          sb.append("Radio Link Hop: " + hopName);
          sb.append("\n");
          sb.append("Min Capacity/Modulation: " + min.getLabel());
          sb.append("\n");
          sb.append("Max Capacity/Modulation: " + max.getLabel());
          sb.append("\n");
          sb.append("Channel Spacing: " + channelSpacing.getLabel());
          sb.append("\n");
          sb.append("Tx Frequency: " + txFreq.getValue());
          sb.append("\n");
          if (spectrumEf != null) {
            sb.append("Spectrum Efficiency Class: " + spectrumEf.getLabel());
            sb.append("\n");
          }
          sb.append(getPacketLinkName());
          sb.append("\n");
          sb.append("Capacity: " + new DecimalFormat("0.00").format(getCurrentCapacityMbps()).toString() + " Mbit/s");
          sb.append("\n");
          if (isAnsi()) {
            sb.append("Number of DS1(s): "  + noE1s.getValue());
          } else {
            sb.append("Number of E1(s): "  + noE1s.getValue());
          }
        }
      } else {
        sb.append("\n");
        sb.append("Radio Link Hop: " + hopName);
        sb.append("\n");
        sb.append("Capacity/Modulation: " + capMod.getLabel());
        sb.append("\n");
        sb.append("Channel Spacing: " + channelSpacing.getLabel());
        sb.append("\n");
        sb.append("Tx Frequency: " + txFreq.getValue());
        sb.append("\n");
        sb.append(getPacketLinkName());
        sb.append("\n");
        sb.append("Capacity: " + new DecimalFormat("0.00").format(getCurrentCapacityMbps()).toString() + " Mbit/s");
        sb.append("\n");            
        if (isAnsi()) {
          sb.append("Number of DS1(s): " + noE1s.getValue());
        } else {
          sb.append("Number of E1(s): " + noE1s.getValue());
        }
      }
      sb.append("\n");
      sb.append("AMM pos: " + getAmmPositions() );
      // The IP shown is the one read when getAll built the hop, printed only while the far end is
      // reported in contact.
      if(farEndInContact){
        sb.append("\n");
        sb.append("Far End IP: " + getFarEndIp());
      } else {
        sb.append("\n");
        sb.append("Far End IP: Not connected");
      }
    } catch (OperationException e) {
      Logger.getLogger().warn(e);
    } catch (MBeanException e) {
      Logger.getLogger().warn(e);
    } catch (Exception e) {
      Logger.getLogger().warn(e);
    } 
    return sb.toString();
  }

}
