/*
 * Reads, once per instance, a snapshot of high-speed capacity data for the network element that
 * owns the chassis. It takes the capacity SNMP table's row indexes, fetches free connections and
 * free bandwidth for each row, and looks up the module in each row's slot. The constructor does
 * the whole read: field initialization resolves the adapter first, prepareModule then fills
 * slotList and both maps, and fetchModule walks slotList to fill moduleList. Callers get copies
 * through the getters, and destory drops the instance so that the next getInstance reads the
 * device again.
 */
package com.ericsson.mlne.im.fa.ethernet.utils;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableUtil;
import no.dravivio.mgt.impl.MBeanContextImpl;

public class EthResModulesFactory {
	
	/**
	 * Cached instance, null until the first getInstance and again after destory.
	 */
	private static EthResModulesFactory ethResModules = null;
	
	/**
	 * Resource id of the network element; fetchModule uses it as the resource part of every Slot
	 * MOID it builds.
	 */
	private RID RID = null;
	
	private SnmpTable highSpeedCapSnmpTable = null;
	
	/**
	 * Row indexes of the capacity table, as strings; each is parsed as a long to get a slot, and
	 * each is appended to attribute names to form per-row keys.
	 */
	private List<String> highSpeedCapSnmpTableIdx = new ArrayList<String>();
	
	/**
	 * Slot numbers in the same order as highSpeedCapSnmpTableIdx; if two rows map to the same
	 * slot, the slot is kept twice.
	 */
	private List<Long> slotList = new ArrayList<Long>();
	
	private MOIDList moduleList = new MOIDList();
	
	/**
	 * Field initializers run before the constructor body, so this is already set when
	 * prepareModule runs.
	 */
	private SnmpAdapter adapter = getSnmpResource().getAdapter();
	
	/**
	 * Raw reply keyed "attributeName.index"; each value is cast to Integer when it is split into
	 * the two maps below.
	 */
	private HashMap<String, Object> ethResFromCapacity = new HashMap<String, Object>();
	
	/**
	 * Free-connection count per row index; a row the agent did not answer is present with a null
	 * value.
	 */
	private HashMap<String, Integer> ethFreeConnections = new HashMap<String, Integer>();
	
	private HashMap<String, Integer> ethFreeBandwidth = new HashMap<String, Integer>();
	
	/**
	 * Order matters: RID must be set before fetchModule builds Slot MOIDs, and prepareModule must
	 * fill slotList before fetchModule reads it.
	 */
	private EthResModulesFactory(){
		MOID chassis = IMLookup.getMo("com.ericsson.mlne.im.barebone.chassis.Chassis").getId();
		MOID neMoid = MgtUtil.getInstance().getNe(chassis);
		RID = neMoid.getResourceId();
		
		prepareModule();
		fetchModule();
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance; later calls return the
	 * cached snapshot without reading the device again.
	 */
	public static synchronized EthResModulesFactory getInstance(){
		if(ethResModules == null){
			ethResModules = new EthResModulesFactory();
		}
		
		return ethResModules;
	}
	
	/**
	 * Only clears the reference; copies already handed out by the getters keep their data.
	 */
	public static synchronized void destory(){
		if(ethResModules == null){
			return;
		}
		ethResModules = null;
	}
	
	/**
	 * Returns the first SnmpResource among the container's managed resources, or null when there
	 * is none or the collection is null.
	 */
	private SnmpResource getSnmpResource(){
		MBeanContainer container = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
	    Collection<ManagedResource> resources = container.getMResources();
	    if (resources != null) {
	      Iterator<ManagedResource> iterator = resources.iterator();
	      while (iterator.hasNext()) {
	        ManagedResource resource = iterator.next();
	        if (resource instanceof SnmpResource) {
	          return (SnmpResource) resource;
	        }
	      }
	    }
	    return null;
	}
	
	private void prepareModule() {		
		// Asks only for the free-connections column; the table's index column supplies the row
		// indexes used below.
		highSpeedCapSnmpTable = adapter.getTable("xfHighSpeedCapacityEntry", new String[] {"xfHighSpeedCapacityFreeConnections"}, -1, null);
		if(highSpeedCapSnmpTable.getIndexTable().getRowCount() > 0){
			highSpeedCapSnmpTableIdx = highSpeedCapSnmpTable.getIndexTable().getColumn(0);
			for(String index : highSpeedCapSnmpTableIdx){
				// The index is numeric, and the helper maps it to a slot number.
				long slot = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(index));
				slotList.add(new Long(slot));
			}
			// Two OIDs per row, so index 7 gives "xfHighSpeedCapacityFreeConnections.7" and
			// "xfHighSpeedCapacityFreeBandwidth.7", and one getAttributes call fetches them all.
			LinkedList<String> preparationByOid = new LinkedList<String>();
			for(String index : highSpeedCapSnmpTableIdx){
				preparationByOid.add("xfHighSpeedCapacityFreeConnections." + index);
				preparationByOid.add("xfHighSpeedCapacityFreeBandwidth." + index);
			}
			ethResFromCapacity = (HashMap<String, Object>)adapter.getAttributes(preparationByOid, null);
			
			if(ethResFromCapacity != null){
				for(Iterator<String> ethResIterator = ethResFromCapacity.keySet().iterator();ethResIterator.hasNext();){
					String tempIndex = ethResIterator.next();
					Integer value = (Integer)ethResFromCapacity.get(tempIndex);
					
					// Splitting "xfHighSpeedCapacityFreeBandwidth.7" on the dot gives the name and
					// the index "7"; keys with any other name are ignored.
					String[] parts =  tempIndex.split("\\.");
					String attributeName = parts[0];
					String indexNumber = parts[1];
					
					if(attributeName.equals("xfHighSpeedCapacityFreeConnections")){
						ethFreeConnections.put(indexNumber, value);
					}
					if(attributeName.equals("xfHighSpeedCapacityFreeBandwidth")){
						ethFreeBandwidth.put(indexNumber, value);
					}	
				}
			}
			
			// Fills in rows the agent did not answer, so every table index is a key in both maps,
			// with null meaning no value.
			if(highSpeedCapSnmpTableIdx != null){
				for(Iterator<String> iter = highSpeedCapSnmpTableIdx.iterator();iter.hasNext();){
					String moduleIndex = iter.next();
					if(!ethFreeConnections.containsKey(moduleIndex)){
						ethFreeConnections.put(moduleIndex, null);
					}
					if(!ethFreeBandwidth.containsKey(moduleIndex)){
						ethFreeBandwidth.put(moduleIndex, null);
					}
				}
			}
		}
		
	}
	
	/**
	 * For each slot, creates the Slot MBean if the container lookup throws
	 * InstanceNotFoundException, then looks for its Module child. A slot is skipped when it has no
	 * module or when that lookup throws.
	 */
	private void fetchModule() {
		MOID slotMoid = null;
		for (Iterator<Long> iter = slotList.iterator(); iter.hasNext();) {
			long slotObject = iter.next().longValue();
			try{
				slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot","Slot:" + StaticSnmpIdxHelper.instance().getSlotIdx(slotObject),RID);
				getMBeanContext().getResource().getContainerDB().getMBean(slotMoid);
			}catch (InstanceNotFoundException info) {
				TableUtil.create(getMBeanContext(), slotMoid);
			}
			MOID module = null;
			try{
				module = RelationSearchUtil.getChild(slotMoid, "com.ericsson.mlne.im.common.physical.Module");
			}catch(Exception e){
				
			}
			if(module == null){
				continue;
			}else{
				MOID moduleMoid = GUIMOID.getInstance(module);
				// Modules whose object id contains this text are left out of moduleList.
				if(!moduleMoid.getObjectId().toString().contains("LAN CN 710")){
					moduleList.add(moduleMoid);
				}
			}
		}
		
	}
	
	/**
	 * Builds a new context on each call, wired to the SNMP resource and the management,
	 * notification and relation services; returns null when no SNMP resource is found.
	 */
	private MBeanContextImpl getMBeanContext() {
		ManagedResource resource = SnmpUtil.getSnmpResource();
		if (resource == null) {
			return null;
		}
		MBeanContextImpl context = new MBeanContextImpl();
		context.setResource(resource);
		context.setNotificationHandler(MgtUtil.getInstance()
				.getNotificationHandler());
		context.setManagementServer(MgtUtil.getInstance().getMgtService());
		context.setRelationService(MgtUtil.getInstance().getRelationService());
		return context;
	}
	
	/**
	 * The getters return clones so callers cannot change the cached snapshot; the HashMap clones
	 * are shallow and share their Integer values.
	 */
	public MOIDList getModuleList(){
		return (MOIDList)this.moduleList.clone();
	}
	public HashMap<String, Integer> getEthFreeConnections(){
		return (HashMap<String, Integer>)this.ethFreeConnections.clone();
	}
	public HashMap<String, Integer> getEthFreeBandwidth(){
		return (HashMap<String, Integer>)this.ethFreeBandwidth.clone();
	}
}
