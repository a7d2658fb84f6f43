package com.ericsson.mlcraft.client.gui.forms.nodes;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.util.List;

import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.client.gui.forms.AxxFormModel;

/**
 * A UI node that groups attribute form nodes and manages the
 * subscriptions for their attributes.
 */
public interface IAttributeGroupNode {

	/**
	 * Subscribe to the attributes defined by the attribute group. The subscriptions are 
	 * defined by the FieldInfo objects loaded by the Attribute Group Provider Node.
	 * Can also be called to re-subscribe after a call to unsubscribe.
	 */
	public void subscribe();

	/**
	 * Unsubscribe to all attributes. Can be used to temporarily unsubscribe the attributes.
	 */
	public void unsubscribe();
	

	/**
	 * Create a new subscription. The newly created subscription will be added to the managed 
	 * subscriptions already existing. The FieldInfo object containing the specific attribute 
	 * information should be possible to resolve. 
	 * 
	 * @param fieldInfo - a FieldInfo instance containing necessary information to resolve 
	 * current Attribute.
	 */
	public void addSubscription(FieldInfo fieldInfo);

	/**
	 * Register a listener for the attribute subscription managed by this Attribute Group Node.
	 * @param listener a DynamicDataListener instance.
	 */
	public void registerListener(DynamicDataListener listener);

	/**
	 * Returns a reference to the AxxFormModel instance in use to process
	 * this node and it's descendant.
	 * @return the AxxFormModel instance.
	 */
	public AxxFormModel getModel();


	/**
	 * Retrieves the value of a named property.
	 * @return the property value or null if the property does not exist
	 * @see IAttributeGroupNode#setProperty(String, Object)
	 */
	public Object getProperty(String name);

	/** 
	 * Assigns a generic property to the node.
	 * @param name the name of the property.
	 * @param value the Object instance that represents the property value.
	 * @see IAttributeGroupNode#getProperty(String)
	 */
	public void setProperty(String name, Object value);


	/**
	 * Method used by a client to retrieve all FieldInfo objects.
	 * @return the FieldInfo objects associated with this AttributGroup or null if none.
	 */
	public List<FieldInfo> getFields();


}
