/*
 * Builds, once and then from a static cache, the enumeration of modules that carry sync ports. The
 * list starts with a "<Select Unit>" entry at 0, followed by an entry for each qualifying module
 * index, labelled by its Moc or MocMoi. createConstraint stores the chassis type first, because
 * both getAvailableModules and the label choice read it. getAvailableModules maps the chassis type
 * to a slot range and turns each slot into a module index, dropping physical prefixes 4 to 6. It
 * then asks SNMP for the entPhysicalDescr of each remaining index and keeps those that answer and
 * sit in a slot seen in the sync-candidate table. clearConstraintCache forces a rebuild.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * This class provides the modules with sync ports as possible values
 * to the user for selection.
 */

public class SyncModulesFactory extends ResourceConstraintFactory implements IMC {
	private static final Logger logger = Logger.getLogger();

	private static final String DEFAULT_SYNC_MODULE_LABEL = "<Select Unit>";
	private static final int DEFAULT_SYNC_MODULE_VALUE=0;

	/**
	 * Shared by all instances and returned unchanged for every resource until clearConstraintCache
	 * resets it.
	 */
	private static AxxEnumConstraint constraint = null;
	/**
	 * Read once per cache build in createConstraint. Calls that hit the cache do not refresh it.
	 */
	private AxxEnum chassisType = null;

	/**
	 * Create a constraint for an attribute belonging to a specific mo, on the
	 * device corresponding to the provided ml-resource.
	 */
	@Override
	public AxxEnumConstraint createConstraint(ManagedResource resource,
                                              ConstraintRepository repository) {
		if (constraint == null) 
		{

			chassisType = getChassisType();
			// getTargetModueles also assigns the static field itself before filling it.
			constraint = getTargetModueles(resource);
		}
		return constraint;
	}

	/**
	 * Build a constraint regarding the targetModule. Load all available Modules, and
	 * build AxxEnumConstraint out of them.
	 */
	private AxxEnumConstraint getTargetModueles(ManagedResource resource) {

		constraint = new AxxEnumConstraint();
		constraint.addValue(DEFAULT_SYNC_MODULE_VALUE, DEFAULT_SYNC_MODULE_LABEL, null);

		// The indexes come from a TreeSet, so enum entries are added in ascending module-index
		// order.
		Set<Long> moduleIndexs = getAvailableModules(resource);

		try {

			/*
			 * Loop to get constraint values for sync source
			 */
			for (Long moduleIndex : moduleIndexs) {
				MOID moduleMoid = new MOID(
						"com.ericsson.mlne.im.common.physical.Module", "*:"
								+ moduleIndex, resource.getRID());
				MOIDList module = resource.queryMBeans(moduleMoid);

				// Indexes with no matching Module MO are skipped and get no entry.
				if (module.size() > 0) {
					String mocmoi = null;
					// For chassis type 20 the label is the Moc attribute; for every other chassis
					// type it is MocMoi.
					if (chassisType.value() == 20 && module.size() > 0) {
						mocmoi = (String) MgtUtil.getInstance().getMgtService()
								.getAttribute(module.get(0), "Moc");
					} else {
						mocmoi = (String) MgtUtil.getInstance().getMgtService()
								.getAttribute(module.get(0), "MocMoi");
					}

					constraint.addValue(moduleIndex.intValue(), mocmoi, null);

				}

			}
		} catch (OperationException e) {
			// On failure the entries added so far stay in the cached constraint until it is
			// cleared.
			logger.error(e);

		} catch (MBeanException e) {
			logger.error(e);
		}

		return constraint;

	}

	/**
	 * Load information needed to determine the available modules from SNMP:
	 * 1. SyncCandidateTable: xfSyncCandidateNominee
	 * 2. entPhysicalDescr of the candidate modules
	 */
	private Set<Long> getAvailableModules(ManagedResource resource) {
		
		// An unknown chassis type gives no slot info, so an empty set is returned and the
		// constraint holds only the default entry.
		Set<Long> moduleList = new TreeSet<Long>();
		Set<Long> moduleCadidateList = new TreeSet<Long>();

		SlotsInfoInChassis slotsInfoInChassis = getSlotsInfoInChassis(this.chassisType);

		

		if(slotsInfoInChassis != null){
			
			SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();

			StaticSnmpIdxHelper staticSnmpIdxHelper = StaticSnmpIdxHelper.instance();

			SnmpTable syncCadidateTable = adapter.getTable("xfSyncCandidateEntry",
					new String[] { "xfSyncCandidateNominee" }, -1, null);


			/*The slotNos which have sync port*/
			Set<Long> slotNumsOfSyncTable = getSlotNumsOfSyncTable(syncCadidateTable, staticSnmpIdxHelper);

			/*Loop all units, skipping the physical prefixes 4, 5 and 6*/
			long slotNo;
			// Both bounds are inclusive. Chassis type 3, for example, gives slots 2 to 7, which is
			// six module indexes before filtering.
			for(slotNo = slotsInfoInChassis.getSlotLowBound(); slotNo <= slotsInfoInChassis.getSlotUpperBound(); slotNo ++){

				long moduleIndex = staticSnmpIdxHelper.getModuleIdx ((slotNo), chassisType);
				
				long phyPrefix = staticSnmpIdxHelper.getPhysPrefix(moduleIndex);

				if( (phyPrefix != 4) && (phyPrefix != 5) && (phyPrefix != 6))							
					moduleCadidateList.add(moduleIndex);

			}

			/*Loop all unit candidate, to filter the modules who has not sync port*/
			Map<String, ? extends Object> returnVal = adapter.getAttributes(createPhyCandidates(moduleCadidateList), null);				
			// Keys take the form entPhysicalDescr.<index>, and the text after the first dot is
			// parsed back to the module index; for example, "entPhysicalDescr.1005" gives 1005.
			Set<String> keys = returnVal.keySet();

			for(String key : keys){

				Long ifIndex = Long.parseLong(key.substring(key.indexOf(".")+1));

				// A null value means the module gave no description. A module is kept only if its
				// slot also appears among the sync-candidate slots.
				if(returnVal.get(key) != null)
					if(slotNumsOfSyncTable.contains(staticSnmpIdxHelper.getSlotNo(ifIndex)))

						moduleList.add(ifIndex);
			}

		}	

		return moduleList;
	}

	/**
	 * Description: Build oids with parameters 
	 */
	private List<String> createPhyCandidates(Set<Long> moduleCadidateList){

		// Builds one entPhysicalDescr OID per candidate, in the set's ascending order, so that a
		// single getAttributes call fetches them all.
		List<String> attrList = new ArrayList<String>();

		String oidPrefix = "entPhysicalDescr.";

		for(Long moduleCandidate : moduleCadidateList){

			attrList.add(oidPrefix + moduleCandidate);

		}

		return attrList;

	}
	
	/**
	 * Description: Get all slotNos which have sync port from syncCadidateTable from the SnmpAdapter
	 */
	private Set<Long> getSlotNumsOfSyncTable(SnmpTable syncCadidateTable, StaticSnmpIdxHelper staticSnmpIdxHelper){

		// The HashSet collapses candidates that share a slot, so each slot is listed once no
		// matter how many sync ports it has.
		Set<Long> slotNums = new HashSet<Long>();

		List<String> ifIndexList = syncCadidateTable.getIndexTable().getColumn(0);

		for(String ifIndex : ifIndexList){

			slotNums.add(staticSnmpIdxHelper.getSlotNo(Long.parseLong(ifIndex)));

		}

		return slotNums;

	}

	/**
	 * Slot range and NPU slot for the given chassis type, or null if unknown.
	 */
	private SlotsInfoInChassis getSlotsInfoInChassis(AxxEnum chassisTypeEnum){
		String chassisTypeLabel=chassisTypeEnum.getLabel();
		int chassisType = chassisTypeEnum.value();

		SlotsInfoInChassis slotsInfoInChassis = null;

		// Branches are tested in order, so a label containing "atu" only counts when the code
		// matched none of the earlier cases. Each entry gives the lower slot, the upper slot and
		// the NPU slot, in that order.
		if(chassisType == 2 || chassisType == 18){
			slotsInfoInChassis = new SlotsInfoInChassis(2L, 21L, 11L);
		}else if(chassisType == 3 || chassisType == 4){
			slotsInfoInChassis = new SlotsInfoInChassis(2L, 7L, 7L);
		}else if(chassisType == 15){
			slotsInfoInChassis = new SlotsInfoInChassis(2L, 8L, 7L);			
		}else if(chassisType == 16){
			slotsInfoInChassis = new SlotsInfoInChassis(2L, 9L, 7L);			
		}else if(chassisType == 5 || chassisType == 17 ){
			slotsInfoInChassis = new SlotsInfoInChassis(0L, 3L, 1L);
		}else if(chassisType == 23 ){
			slotsInfoInChassis = new SlotsInfoInChassis(1L, 3L, 1L);
		}else if(chassisType == 24 ){
			slotsInfoInChassis = new SlotsInfoInChassis(0L, 3L, 1L);
		}else if(chassisType == 22 ){
			slotsInfoInChassis = new SlotsInfoInChassis(0L, 3L, 1L);
		}else if(chassisTypeLabel.contains("atu")){
			slotsInfoInChassis = new SlotsInfoInChassis(1L, 2L, 1L);
		}else if(chassisType == 20){
			slotsInfoInChassis = new SlotsInfoInChassis(2L, 3L, 2L);			
		}else if(chassisType == 25){
			slotsInfoInChassis = new SlotsInfoInChassis(1L, 4L, 4L);			
		}else if(chassisType == 26){
			slotsInfoInChassis = new SlotsInfoInChassis(1L, 12L, 9L);			
		}else if(chassisType == 27){
			slotsInfoInChassis = new SlotsInfoInChassis(0L, 2L, 1L);		
		}else if(chassisType == 28){
			slotsInfoInChassis = new SlotsInfoInChassis(1L, 6L, 6L);			
		}else if(chassisType == 31 ){
			slotsInfoInChassis = new SlotsInfoInChassis(0L, 2L, 1L);
		}

		return slotsInfoInChassis;

	}

	/**
	 * Description: Slot bounds and NPU slot of a chassis.
	 */
	private class SlotsInfoInChassis{

		SlotsInfoInChassis(long slotLowBound, long slotUpperBound, long npuSlot){
			this.slotLowBound = slotLowBound;
			this.slotUpperBound = slotUpperBound;	
			this.npuSlot = npuSlot;
		}

		private long slotLowBound;
		private long slotUpperBound;
		private long npuSlot;

		public long getSlotLowBound() {
			return slotLowBound;
		}

		public long getSlotUpperBound() {
			return slotUpperBound;
		}

		public long getNpuSlot() {
			return npuSlot;
		}

	}

	/**
	 * Clear cache used by this service facility.
	 */
	public static void clearConstraintCache() {
		// The next createConstraint call re-reads the chassis type and rebuilds the module list.
		constraint = null;

	}
	
	private AxxEnum getChassisType(){
		
		  AxxEnum chassisType = null;
		  
		  try{
			  chassisType = Util.getChassisType();
		  }catch(Exception e){
			  // Any exception yields an "N/A" enum, which getSlotsInfoInChassis then matches by
			  // its value and label like any other chassis type.
			  chassisType = new AxxEnum("N/A");
		  }
		  
		  return chassisType;
	}

}
