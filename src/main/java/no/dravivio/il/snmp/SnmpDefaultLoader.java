package no.dravivio.il.snmp;

import java.util.Collection;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.query.DefaultLoader;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

/**
 * Creates an MBean entry on demand when a query finds nothing in the container DB but the device
 * answers for the requested class.
 */
public class SnmpDefaultLoader implements DefaultLoader{


	private static Logger log = Logger.getLogger();

    private SnmpResource resource;

    public SnmpDefaultLoader(ManagedResource resource){
		setManagedResource(resource);
	}

	public void setManagedResource(ManagedResource resource){
		// The cast fails with ClassCastException for any resource that is not an SnmpResource.
		this.resource = (SnmpResource)resource;
	}

	public MOIDList queryMBeans(QueryPath query){
		MBeanContainerDB contDB = resource.getContainerDB();
		if(contDB == null){
			log.debug("Unable to get containerDB for resource "+resource.getRID());
			return new MOIDList();
		}
		QueryPathElement[] path = query.getQueryPathElements();
		// Only the first path element is used; an empty path throws
		// ArrayIndexOutOfBoundsException.
		QueryPathElement first = path[0];
		MOID moid = first.getElementMOID();
		// Perform element query first
		MOIDList result = contDB.find(moid, (QueryExp)null);

		if (result.size() > 0) {
			return result;
		}
		else if (moid != null && moid.getObjectId() == null) {
			// Target query not found
			return new MOIDList();
		}

		// Perform default query if no query found in DB

		MOIDList retvalue = new MOIDList();

		//Fetch mapping for beanclass represented by moid
		SnmpMappingTable mappingTable =  resource.getMappingTable();
		// A null moid reaches this line and throws NullPointerException.
		SnmpBeanMapping beanMapping = mappingTable.getBeanMapping(moid.getClassname());
		if (beanMapping != null){
			//ok found a bean entry for supplied beanclass, so invoke some attribute fetch routine
			//to get some values back and add entry to mbean db..
			//Any attribute will do, so just try to get the first one..
			@SuppressWarnings("unchecked")
			Collection attributes = beanMapping.getAttEntries();
			// Probes with the first attribute only; a mapping with no attribute entries throws
			// NoSuchElementException.
			MappingEntry testAtt = (MappingEntry)attributes.iterator().next();
			String attName = testAtt.getAttribute();
			//test if we get any values for this object or not
			try{
				// Used only as a reachability probe; if it throws, nothing is created and an empty
				// list is returned.
				resource.getAttribute(moid, attName);
				resource.getContainerDB().create(moid);
				retvalue.add(moid);
				return retvalue;
			}catch (Exception e){
				log.debug(query,e);
			}
		}
		return new MOIDList();
	}


}
