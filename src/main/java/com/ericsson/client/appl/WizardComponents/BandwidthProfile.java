/*
 * Reads the device's Ethernet bandwidth-profile SNMP table into BandwidthProfile objects and
 * writes edits back to it. getAll rebuilds its list from the table on every call, using
 * getProfileValue to turn raw cells into enums, step doubles or N/A markers. getByNumber,
 * getByIndex and getNumberOf all go through getAll, so each lookup rereads the table. commitDo
 * either updates an existing row attribute by attribute or, when the storage type is null, adds a
 * whole new row through the table MBean.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.Util;

import java.math.BigDecimal;
import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class BandwidthProfile extends AbstractDataComponent{
	private static final long serialVersionUID = 4467622357505224520L;
	/**
	 * Friendly name of this {@link BandwidthProfile}
	 */
	protected String name;
	protected AxxEnum cbs;
	protected AxxEnum ebs;
	/**
	 * Object rather than a fixed type because getAll stores either an AxxStepDouble rate or the
	 * N/A AxxEnum here; cir and eir share this rule.
	 */
	protected Object cir;
	
	protected Object eir;
	protected AxxEnum coupling;
	
	/** color mode
	 * 
	 */
	protected AxxEnum color;
	/**
	 * vlan user number
	 */
	protected int user;
	/**
	 * BandwidthProfile index number
	 */
	protected int index;
	
	/**
	 * Storage type; <code>null</code> for a row not yet on the device
	 */
	protected Integer storageType;
	
	/**
	 * getAll fills this with the same value as the storage type.
	 */
	protected int id;
	
	/**
	 * Constructor for BandwidthProfile.
	 * 
	 * @param moid
	 * @param moi
	 * @param mocMoi
	 * @param index
     * @param name
     * @param cbs
     * @param cir
     * @param ebs
     * @param eir
     * @param coupling
     * @param color
     * @param user
     * @param storageType
     * @param id
	 */
	public  BandwidthProfile(MOID moid, String moi, String mocMoi,int index,String name,AxxEnum cbs,Object cir,AxxEnum ebs,Object eir,AxxEnum coupling,AxxEnum color,int user,Integer storageType,int id){
		super(moid, moi, mocMoi, ConfigState.COMMITED);
		this.name= name;
		this.cbs= cbs;
		this.cir= cir;
		this.ebs= ebs;
		this.eir= eir;
		this.coupling= coupling;
		this.color= color;
		this.user= user;
		this.index= index;
		this.storageType=storageType;
		this.id= id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
		memberChanged();
	}
	
	public Object getStorageType() {
		return storageType;
	}
	
	public void setStorageType(Integer storageType) {
		this.storageType = storageType;
		memberChanged();
	}
	
	public AxxEnum getColor() {
		return color;
	}
	
	public void setColor(AxxEnum color) {
		this.color  = color;
		memberChanged();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		memberChanged();
	}
	
	public int getUser() {
		return user;
	}
	
	public void setUser(int user) {
		this.user = user;
		memberChanged();
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index= index;
		memberChanged();
	}
	
	public AxxEnum getCoupling() {
		return coupling;
	}

	public void setCoupling(AxxEnum coupling) {
		this.coupling = coupling;
		memberChanged();
	}
	
	
	/**
	 * Builds a new enum on each call and relabels its own value as "N/A" / "Not applicable", so
	 * callers never share or alter one instance.
	 */
	private static AxxEnum getNA_Enum(){
		final AxxEnum NA = new AxxEnum("NA_ENUM");
		final AxxEnumConstraint nac = (AxxEnumConstraint) NA.getConstraint();
		nac.removeValue(NA.value());
		nac.addValue(NA.value(), "N/A", "Not applicable");
		return NA;
	}
	
	
	public AxxEnum getEbs() {
		// 999 is the value getProfileValue uses for empty or not applicable cells; such a stored
		// enum is swapped for a fresh N/A enum when read.
		return (ebs.value()==999 ? getNA_Enum() : ebs);
	}

	
	public void setEbs(AxxEnum ebs) {
		this.ebs = ebs;
		memberChanged();
	}

	
	public AxxEnum getCbs() {
		return (cbs.value()==999 ? getNA_Enum() : cbs);
	}

	
	public void setCbs(AxxEnum cbs) {
		this.cbs = cbs;
		memberChanged();
	}
	
	public Object getEir() {
		// An AxxEnum in this field can only be the N/A marker from getProfileValue, so its label
		// string is returned instead; a real rate comes back unchanged.
		return (eir instanceof AxxEnum?getNA_Enum().getLabel():eir);
	}

	public void setEir(Object eirKb) {
		this.eir = eirKb;
		memberChanged();
	}

	public Object getCir() {
		return (cir instanceof AxxEnum?getNA_Enum().getLabel():cir);
	}

	public void setCir(Object cirKb) {
		this.cir = cirKb;
		memberChanged();
	}
	/**
	 * Returns the {@link BandwidthProfile} corresponding to the given user number in HW index.
	 * 
	 * @param banNumber 
	 * @return {@link BandwidthProfile}
	 */
	public static BandwidthProfile getByNumber(short banNumber){
		return getByNumber((int)banNumber);
	}

	/**
	 * Returns the {@link BandwidthProfile} corresponding to the given user number in HW index.
	 * 
	 * @param banNumber 
	 * @return {@link BandwidthProfile}
	 */
	public static BandwidthProfile getByNumber(int banNumber){
		// User numbers count from 1 over the list order from getAll, so number 1 gives element 0.
		return getAll().get(banNumber - 1);
	}

	/**
	 * Returns the {@link BandwidthProfile} corresponding to the given index of the SNMP table.
	 * 
	 * @param banNumber 
	 * @return {@link BandwidthProfile}
	 */
	public static BandwidthProfile getByIndex(int banNumber){
		// If no row has the requested index, this stays -1 and null is returned; with duplicates
		// the last match wins.
		int reIndex=-1;
		// getAll is called again on each pass of the loop, and each call rereads the SNMP table.
		int banLen=getAll().size();
		for (int i=0;banLen>i;i++){
			int index=getAll().get(i).getIndex();
			if (index==banNumber){
				reIndex=i;
			}
		}
		return reIndex < 0 ? null : getAll().get(reIndex);
	}
		
	/** 
	 * Returns the number of {@link BandwidthProfile}s
	 * @return {@link BandwidthProfile}
	 */
	public static int getNumberOf(){
		return getAll().size();
	}

	
	/** 
	 * Input Bandwidth attribute values here like cbs,cir,ebs and eir to provide exception handling for null values.
	 */
	public static Object getProfileValue(Object obj,String type){
		
			// Starts as N/A, so a null cell yields N/A whatever the type.
			Object result=getNA_Enum();
			if (obj!=null){
				if (type.equals("COMMITTED_BURST_SIZE")||type.equals("EXCESS_BURST_SIZE")||type.equals("COUPLING_FLAG")||type.equals("COLOR_MODE")){
					// An empty string becomes the 999 sentinel; any other value must be an
					// Integer. A burst size cell of 5 becomes new AxxEnum(5,
					// "COMMITTED_BURST_SIZE").
					int value=obj.toString().equals("")?999:(Integer)obj;
					result=(value==999)? getNA_Enum(): new AxxEnum(value,type);
				}else if (type.equals("AXXSTEPDOUBLE")){
					int npuType = Util.getNpuType().value();
					// The listed NPU types get an upper bound of 10000, all others 1000.
					double maxValue =  npuType == 87 || npuType == 97	|| npuType == 107|| npuType == 110 ? 10000 : 1000;
					int value=obj.toString().equals("")?999:(Integer)obj;
					// The raw cell counts steps of 0.064, so 100 becomes 6.4, bounded from 0 to
					// the maximum above.
					result=(value==999)? getNA_Enum():convertIntToStepDouble(value,0.064,0,maxValue);
				}else if (type.equals("INTEGER")){
					// Parses the text form, so both Integer and numeric String cells are accepted.
					result=Integer.parseInt(obj.toString());
				}else if (type.equals("STRING")){
					result= obj;
				}
				else {
					// Any other type, including the empty type used for users and storage type,
					// passes the value through unchanged.
					result= obj;
				}
			}
			
		return result;
	}
	
	/** 
	 * Returns all bandwidthprofiles
	 * @return {@link BandwidthProfile}
	 */
	public synchronized static List<BandwidthProfile> getAll(){

		// The list from Cake.list() is emptied and refilled; synchronized keeps concurrent callers
		// from interleaving the clear and the fill.
		final List<BandwidthProfile> list = Cake.list();
		if(!list.isEmpty()) list.clear();

		SnmpTable bwTable = getEthernetBandwidthProfileEntry();
		int size=bwTable.getRowCount();
		
		for(int i = 0; i < size; i++) {
			
			String name  = (String)  getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileName"),"STRING");
			AxxEnum cbs  = (AxxEnum)  getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileCbs"),"COMMITTED_BURST_SIZE");
			Object cir  = getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileCir"),"AXXSTEPDOUBLE");
			AxxEnum ebs  =  (AxxEnum)  getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileEbs"),"EXCESS_BURST_SIZE");
			Object eir  = getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileEir"),"AXXSTEPDOUBLE");
			AxxEnum cf  = (AxxEnum)  getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileCf"),"COUPLING_FLAG");
			AxxEnum cm  = (AxxEnum)  getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileCm"),"COLOR_MODE");
			Integer user =  (Integer) getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileUsers"),"");
			Integer storageType = (Integer) getProfileValue(bwTable.getValueAt(i, "xfEthernetBandwidthProfileStorageType"),"");
			
			// The profile index comes from the "instance" column of the table's index table, not
			// from a data column.
			Integer bwProfileIndex = (Integer)getProfileValue(bwTable.getIndexTable().getValueAt(i,"instance"),"INTEGER");
			Integer id = storageType;
			// moi is the index as text, and mocMoi joins name and index, so name "p1" at index 3
			// gives "p13".
			String moi ="" + bwProfileIndex;
			String mocMoi = name + "" + bwProfileIndex;
			// Each row's MOID joins the entry name and its index, under the resource id from
			// getRID.
			MOID bwRowMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BandwidthProfileTable", "xfEthernetBandwidthProfileEntry:" + bwProfileIndex, getRID());
			BandwidthProfile sp = new BandwidthProfile(bwRowMoid,moi,mocMoi,bwProfileIndex,name,cbs,cir,ebs,eir,cf,cm,user,storageType,id);
			list.add(sp);
		}
		return list;
	}
	
	
	private static AxxStepDouble convertIntToStepDouble(int val,double stepSize, double min,double max){
		// Building the step from its decimal string keeps the product exact before the final
		// conversion: 3 steps give exactly 0.192.
		final BigDecimal stepSizeDec =  new BigDecimal(Double.toString(stepSize));
		BigDecimal currentValue = stepSizeDec.multiply(new BigDecimal(val));
		return new AxxStepDouble(currentValue.doubleValue(), min, max, stepSize);
	}
	
	
	private static SnmpTable getEthernetBandwidthProfileEntry (){
		// Fetches only these nine columns of the entry table.
		return getAdapter().getTable("xfEthernetBandwidthProfileEntry",
				new String[]{"xfEthernetBandwidthProfileName",
				"xfEthernetBandwidthProfileCbs",
				"xfEthernetBandwidthProfileEir", 
				"xfEthernetBandwidthProfileEbs", 
				"xfEthernetBandwidthProfileCir",
				"xfEthernetBandwidthProfileCf",
				"xfEthernetBandwidthProfileCm",
				"xfEthernetBandwidthProfileUsers",
				"xfEthernetBandwidthProfileStorageType"},-1,null);
	}
	
	/**
	 * commit bandwidthprofiles
	 */
	
	@Override
	public boolean commitDo() throws OperationException, MBeanException{
		
		// A null storage type marks a profile that has not yet been written to the device.
		final boolean isAddedRow = getStorageType() == null; 
		// Reads the index the device currently holds for this row, to compare with the local one.
		final Integer indexNow = (Integer) load (moid, "BandwidthProfileIndex");
		
		// An existing row is rewritten only when the device index still equals the local index,
		// the name is neither "dropNone" nor "dropAll", and no users are recorded; otherwise
		// nothing is saved for it.
		if(!isAddedRow && (indexNow == index) && !"dropNone".equals(name) && !"dropAll".equals(name) && user <= 0 ){
			save(moid, "Name", name);
			save(moid, "CommittedInformationRate", cir);
			save(moid, "CommittedBurstSize", cbs);
			save(moid, "ExcessInformationRate", eir);
			save(moid, "ExcessBurstSize", ebs);
		}
		
		// A new profile is added as a whole row rather than saved attribute by attribute.
		if (isAddedRow) {
			createNewBandwidthProfile();
		}
		// Returns true in every case, including when adding the row failed and was only logged.
		return true;
	}
	
	/**
	 * Add a new bandwidth profile row to the device
	 */
	private void createNewBandwidthProfile() {
		try{
			final MOID ethSwMOID = new MOID ("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", moid.getResourceId());
			// The table's MOID is read from the EthernetSwitch's BandwidthProfileTable reference
			// on the same resource.
			final MOID tableRef = ((AttRef)AbstractDataComponent.load(ethSwMOID, "BandwidthProfileTable")).getMoid();
			final AxxMBTableMBean bwProfileTable =  proxy(tableRef);
			final AttributeList newBwProfile = new AttributeList();
			
			newBwProfile.add(new Attribute("Name", name));
			newBwProfile.add(new Attribute("CommittedInformationRate", cir));
			newBwProfile.add(new Attribute("CommittedBurstSize", cbs));
			newBwProfile.add(new Attribute("ExcessInformationRate", eir));
			newBwProfile.add(new Attribute("ExcessBurstSize", ebs));
			// The new row carries the name, both rates, both burst sizes and the index; coupling
			// and color mode are not sent.
			newBwProfile.add(new Attribute("BandwidthProfileIndex", index));
			
			bwProfileTable.addRow(newBwProfile);
		} catch (final Exception e) {
			// Failures are logged rather than thrown, so commitDo cannot tell a failed add from a
			// successful one.
			log.error(e);
		}
		
		
	}
	
	
	@Override
	public String getSummaryData() {
		return "BandwidthProfile Dummy" ;
	}
	/**
	 * No Dialog.
	 * 
	 * @return Always null
	 * 
	 */
	@Override
	public String getCommitFinishedInformation() {
		return null;
	}
	
	/**
	 * Returns a mocked VLAN parent when this profile is used by at least one {@link Layer2Connection},
	 * otherwise <code>null</code>.
	 */
	public Overviewable getParent(){
		
		// Collects the Layer2Connections that use this profile.
		List<Layer2Connection> vlanBandwidth = Layer2Connection.getBandwidthPro(this);
		// Any use at all gives a mocked, committed VLAN parent; an unused profile has no parent.
		if(vlanBandwidth.size() >= 1) 
			return MockOverviewable.mocked("VLAN", ConfigState.COMMITED);
		
		return null;
	}
		
	@Override
	public String[] getTasks() {
		return null;
	}
	
	/**
	 * Returns always <code>true</code>.
	 * 
	 */
	@Override
	public boolean isValid() {
		return true;
	}
}
