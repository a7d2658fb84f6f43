package no.dravivio.mgt.query_new;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.deploy.RelationDef;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.relation.InvalidRelationIdException;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationServiceDB;
import no.dravivio.mgt.relation.RelationUtil;

/**
 * A Class that loads MBeans when a query involves relations or attributes - such queries
 * initiates a synchronization of instances.
 * 
 */
public abstract class AbstractRelationLoader implements RelationLoader {
	private RelationDef relationDef;
	protected ManagedResource managedResource;
	protected ArrayList treeEffectingAttributes ;
	
	static Logger log = Logger.getLogger("RelationSynchLoader");
	
	/**
	 * Implementers must sync the DB and the NE...
	 */
  public abstract MOIDList queryMBeans(QueryPath qp);
  
	/**
	 * Sets the managed resource to be queried..
	 */
	public void setManagedResource(ManagedResource managedResource) {
	  this.managedResource = managedResource;
	}

	/**
	 * Gets the managed resource queried.
	 */
	protected ManagedResource getManagedResource() {
		return this.managedResource;
	}

	public AttributeList getAttributes() {
		return this.relationDef.getAttributeList();
	}
	
	/**
	 * Sets the relation definition.
	 * 
	 * @param relationDef the relation definition.
	 */
	public void setRelationDefinitions(RelationDef relationDef) {
		this.relationDef = relationDef;
		// The hook runs on every call, so treeEffectingAttributes is rebuilt from the new
		// definition; subclasses that override it should call super first so the list exists
		// before isTreeEffectingAttribute is used.
		this.handleAttributesHook();
	}

	/**
	 * Collects the names of the attributes of the relation definition that are marked as tree effecting.
	 */
	protected void handleAttributesHook() {
		List allAttributes = getAttributes();
		this.treeEffectingAttributes =   new ArrayList();
		
		Iterator iter = allAttributes.iterator();
		while (iter.hasNext()) {
			Attribute element = (Attribute) iter.next();
			// Compares the attribute value, not its name, against "treeEffecting"; an attribute
			// with a null value would throw here and abort the whole hook.
			if (element.getValue().equals("treeEffecting")) {
				this.treeEffectingAttributes.add(element.getName());
			}
		}
		
	}

	/**
	 * Checks the Attribute to come up with the information on if its a tree effecting one. 
	 */
	public boolean isTreeEffectingAttribute(String attribute) {
		// Before setRelationDefinitions has been called the list is still null and this throws, so
		// a definition must be set first.
		return this.treeEffectingAttributes.contains(attribute);
	}
	
	
	

	/**
	 * Gets the fromClass from the specified relationDefinitions.
	 * 
	 * @return the From Class.
	 */
  protected String getFromClass(){
  	return this.relationDef.getFromClass();	
  }
  
	/**
	 * Gets the FromRole from the specified relationDefinitions.
	 * 
	 * @return the From Role.
	 */
	protected String getFromRole() {
	  return this.relationDef.getFromRole();
  }
	
	/**
	 * Gets the toRole from the specified relationDefinitions.
	 * 
	 * @return the To Role.
	 */
	protected String getToRole() {
	  return this.relationDef.getToRole();
  }
	
	/**
	 * Gets the toClass from the specified relationDefinitions.
	 * 
	 * @return the toClass.
	 */
	protected String getToClass() {
	  return this.relationDef.getToClass();
  }
	
	/**
	 * Gets the relation Type from the specified relationDefinitions.
	 * 
	 * @return the Relation Type.
	 */
  protected String getRelationType() {
  	return this.relationDef.getRelationType();
  }	
  
  /**
   * Gets the children of a certain MOID.
   * 
   * @param topMoid The MOID to use as the starting point.
   * @return the found children.
   */
	protected MOIDList getChildren(MOID topMoid) {
		MOIDList retval = new MOIDList();
		try {
			// The relation type, roles and target class all come from the relation definition, so
			// children are found only through relations of this one definition.
			RelationResult[] results = this.managedResource.getRelationDB().getReferencedMBeans(getRelationType(), getFromRole(), topMoid, getToRole(), getToClass() );
			// A null or empty result yields an empty list rather than null.
			if (results != null && results.length > 0) {
				for (int i = 0 ; i < results.length; i++ ) {
					retval.add(results[i].getMOID());
				}
			}
		  
		} catch (RelationNotFoundException rnfEx) {
			// A missing relation is logged and treated as no children; callers get whatever was
			// collected before the failure, usually an empty list.
			log.error("Error when trying to load MOIDs!", rnfEx);
		}
		return retval;
	}
	
	/**
	 * Creates a relation between parent and child using the roles and type of the relation definition.
	 * 
	 * @param parent The MOID of the parent
	 * @param child The MOID of the child.
	 * @throws InvalidRelationIdException 
	 * @throws DBErrorException 
	 */
	protected void createRelation(MOID parent, MOID child) throws DBErrorException, InvalidRelationIdException {
		Relation rel = RelationUtil.getRelation(parent, child, getFromRole(), getToRole(), getRelationType());
		// The id comes from RelationUtil.getRelation, so for "XCRelation" it is built from full
		// MOID strings and otherwise from the default class and id form.
		this.managedResource.getRelationDB().addRelation(rel);
	}
		
	/**
	 * Deletes a default relation between parent and child.
	 * 
	 * @param parent The MOID of the parent
	 * @param child The MOID of the child.
	 * @throws RelationException 
	 * @throws MBeanException 
	 */
	protected void deleteRelation(MOID parent, MOID child) throws MBeanException, RelationException {
		try {
			// Removal always uses the default id form, so a relation created with the "XCRelation"
			// type, whose id is built from MOID strings, is not matched by this id.
			getManagedResource().getRelationDB().removeRelation(RelationUtil.createDefaultRelationId(parent, child));
		} catch (RelationNotFoundException rnfEx) {
			// A relation that is already gone is only logged, so deleting twice does not fail.
			log.error("Error when trying to delete Relation!", rnfEx);
		}
	}
	
	/**
	 * Gets the RID of the ManagedResource's MOID.
	 * 
	 * @return an RID or null - null should really not be allowed...
	 */
	protected RID getRID() {
		return getManagedResource().getRID();
	}
	
	/**
	 * Gets the RelationDB of the ManagedResource in question.
	 * 
	 * @return The relation database.
	 */
	protected RelationServiceDB getRelationDB() {
		return getManagedResource().getRelationDB();
	}
	
}
