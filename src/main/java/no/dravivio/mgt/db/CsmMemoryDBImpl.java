package no.dravivio.mgt.db;

import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.ReflectionException;

import org.apache.log4j.Logger;

/**
 * A class implementing Container DB interface. Unknown MBeans are created
 * on demand when requested.
 */

public class CsmMemoryDBImpl extends MemoryDBImpl{

	private static Logger log=Logger.getLogger("mgt.db.MBeanContainerDB");

	/**
	 * Constructor
	 */
	public CsmMemoryDBImpl() {
		super();
		log.debug("CsmMemoryDBImpl constructor");
	}

	// Overrides MemoryDBImpl
	public Mo getMBean(MOID moid) throws DBErrorException , InstanceNotFoundException{
		Mo retval = null;
		if(log.isDebugEnabled()) {
			log.debug("CsmMemoryDBImpl.getMBean(" + moid.toString() + ") called...");
		}
		try {
			//search for it, create it if not found
			MOIDList list = find(moid, (QueryExp) null); //This is an overloaded method, it's important to cast !!!
			// Any match counts as present, so a missing bean is created and stored on first
			// request.
			if(list.size() > 0){
				retval = super.getMBean(list.get(0));
			}else{
				// create already inserts the new bean, so the insertMBean below finds the MOID
				// present and does nothing.
				retval = create(moid);
				insertMBean(retval);
			}
		} catch (ReflectionException e) {
			log.error("ReflectionException when trying to create new MBean with MOID " + moid.toString() + " in getMBean()" + e.toString());
			throw new InstanceNotFoundException();
		}catch (MBeanException e) {
			log.error("MBeanException when trying to create new MBean with MOID " + moid.toString() + " in getMBean()" + e.toString());
			throw new InstanceNotFoundException();
		}catch (InstanceAlreadyExistsException e) {
			log.error("MBeanException when trying to create new MBean with MOID " + moid.toString() + " in getMBean()" + e.toString());
			throw new InstanceNotFoundException();
		}
		return retval;
	}

	public void insertMBean(Mo bean) throws DBErrorException{
		//make sure the mo is written to memory by this method call:
		super.insertMBean(bean);
	}
	
	public MOIDList find(MOID moid, QueryExp exp){
		return super.find(moid, exp);
	}
	
	/**
	 * Leaves the stored bean untouched and, unlike the parent, does not check it exists.
	 */
	public void updateMBean(Mo bean) throws InstanceNotFoundException, DBErrorException{		
		//Changes to the mo are not written anywhere here
	}
	
}
