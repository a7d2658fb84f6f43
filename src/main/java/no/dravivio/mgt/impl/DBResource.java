package no.dravivio.mgt.impl;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.msg.AxxException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.il.db.DBAdapter;
import no.dravivio.il.db.DBAdapterFactory;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchGet;
import no.dravivio.mgt.BatchOp;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Resource implementation using an DBAdapter to talk to db.
 * 
 * 
 */
public class DBResource extends AbstractManagedResource implements Serializable
{
	private static Logger log = Logger.getLogger();

	static final long serialVersionUID = -6875010593850041851L;

	/**
	 * The default resource id, override it if you have to instansiate
	 * multiple db resources.
	 */
	public static final RID DB_RID = new RID("DBResource");


	private DBAdapter dbAdapter = null;

	/** Creates an un-initialised DB resource */
	public DBResource()
	{
		this(DB_RID);
	}

	/** Creates at un-initialised DB resource with the given RID */
	public DBResource(RID rid)
	{
		setRID(rid);
	}

	/** calls into dbAdapter */
	@Override
	public void setAttribute(MOID moid, String attribute, Object value)
	{
		dbAdapter.setAttribute(moid, attribute, value);
	}

	/** calls into dbAdapter */
	@Override
	public void setAttributes(MOID moid, AttributeList attrList)
	{
		dbAdapter.setAttributes(moid, attrList);
	}

	/** calls into dbAdapter */
	@Override
	public Object getAttribute(MOID moid, String attribute,
			boolean supressError)
	{
		return dbAdapter.getAttribute(moid, attribute, supressError);
	}

	/** calls into dbAdapter */
	@Override
	public AttributeList getAttributes(MOID moid, String[] attributes,
			boolean supressError)
	{
		return dbAdapter.getAttributes(moid, attributes, supressError);
	}

	/** calls into dbAdapter */
	@Override
	public MOID addRow(MOID tableMoid, AttributeList attributes,
			String rowClassname) throws AttributeNotFoundException,
			InvalidAttributeValueException
	{
		return dbAdapter.addRow(tableMoid, attributes, rowClassname);
	}

	/** calls into dbAdapter */
	@Override
	public void deleteRow(MOID rowMoid, String rowClassname)
			throws InstanceNotFoundException
	{
		dbAdapter.deleteRow(rowMoid, rowClassname);
	}

	@Override
	public MOIDList queryMBeans(QueryPath qp)
	{
		MOIDList retvalue = new MOIDList();
		try
		{
			RelationResult[] result = getRelationDB().queryMBeans(qp);
			if (result != null)
			{
				for (int i = 0; i < result.length; i++)
				{
					// Inserts at index i, so the MOIDs keep the order of the relation results.
					retvalue.add(i, result[i].getMOID());
				}
			}
		}
		catch (RelationNotFoundException e)
		{
			// A failed relation lookup is logged and gives an empty or partial list, not an
			// exception.
			log.warn("Failed looking up relations for query " + qp, e);
		}
		return retvalue;
	}

    /**
     * Returns the managed objects found in the container-db together with
     * those found by the findMBeans method of the dbAdapter.
     * 
     * @see DBAdapter.findMBeans(MOID)
     */
    @Override
    public MOIDList queryMBeans(MOID moid)
    {
        MOIDList rc = null;
        
    	// Find all managed objects in container-db.
        MOIDList containerList = getContainerDB().find(moid, (QueryExp)null);
     	
       
        MOIDList dbadapterList = dbAdapter.findMBeans(moid);
        
        // Container-db results come first, then the adapter's. No duplicate check is made, so a
        // MOID found by both appears twice.
        rc = new MOIDList(containerList);
        
        rc.addAll(dbadapterList);
        
    	return rc;
    	
    }


	/** @return true */
	@Override
	public boolean isConnected()
	{
		return true;
	}

	/**
	 * @return false
	 */
	@Override
	public boolean getPrivacy()
	{
		return false;
	}

	/** Does nothing */
	@Override
	public void startup()
	{
	}

	/** Cleans up after itself */
	@Override
	public void shutdown(boolean removeActiveAlarms)
	{
		super.shutdown(removeActiveAlarms);
		try
		{
			if (dbAdapter != null)
			{
				dbAdapter.close();
			}
		}
		catch (AxxException e)
		{
			log.error("Failed cleaning up DBAdapter", e);
		}
	}

    /**
	 * Initialises the DBResource and its DBAdapter.
	 */
	@Override
	public void init(Properties properties, MBeanContainer cont)
	{
		// Read before super.init so that setting the equipment type below comes after the base
		// initialisation.
		String eqType = properties.getProperty("DBResource.eqType");
		super.init(properties, cont);
		if (eqType != null)
		{
			setEquipmentType(eqType);
		}
		else
		{  // use profile as fallback
			// With no DBResource.eqType property, the equipment type is the current profile's
			// name.
			String appName = ApplicationRunner.getCurrentProfile().getName();
			setEquipmentType(appName);
		}
		// Default features are set up first; the DBResource.features property then adds to them.
		initFeatures();

		String features = properties.getProperty("DBResource.features");
		if (features != null)
		{
			initFeatures(features);
		}

		try
		{
			// If creating or opening fails, the error is logged and init fails with an
			// IllegalStateException.
			dbAdapter = DBAdapterFactory.createAdapter(properties);
			// Set before open so the adapter already has its managed resource while it opens.
			dbAdapter.setManagedResource(this);
			dbAdapter.open(properties);
		}
		catch (AxxException e)
		{
			log.error("Failed creating db adapter", e);
			throw new IllegalStateException("Failed creating db adapter", e);
		}
	}

	@Override
	public void setEquipmentType(String eqType)
	{
		super.setEquipmentType(eqType);
	}

	/**
	 * Answers get operations with an empty AttributeList; other operation
	 * types are only logged.
	 */
	@Override
	public void executeBatch(Batch batch)
	{
		List batchList = batch.getBatchList();
		Iterator iter = batchList.iterator();
		while (iter.hasNext())
		{
			BatchOp op = (BatchOp) iter.next();
			try
			{
				switch (op.getType())
				{
				// Type code 5 is handled as a get. Any attributes asked for are not filled in, so
				// the result is always an empty AttributeList.
				case 5: // get operation
					BatchGet getOp = (BatchGet) op;
					String[] attrs = getOp.getAttributes();
					if (attrs.length > 0)
					{
						AttributeList params = new AttributeList();
						op.setResult(params);
						break;
					}
					op.setResult(new AttributeList());
					break;
				default:
					log.warn("No handler for " + op.getTypeString());
				}
			}
			catch (Exception e)
			{
				SystemException se = null;
				if (!(e instanceof SystemException))
				{
					e = new RemoteException(op.getTypeString()
							+ " operation failed", e);
				}
				else
				{
					se = (SystemException) e;
				}
				// Each operation's failure is stored on that operation, and the loop goes on to
				// the next one.
				op.setException((SystemException) e);
			}
		}

	}

	/** Returns the given attributes unchanged */
	@Override
	public String[] getMappedAttributes(MOID moid, String[] attributes)
	{
		return attributes;
	}
}
