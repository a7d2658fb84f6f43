package com.ericsson.mlcraft.client.gui.forms.nodes;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupModel;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupNode;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupSubscriptionManager;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Represents an UI node (or group) in a tree from which a GUI can be
 * generated. It is a placeholder for a group of attribute form nodes.
 * The grouping is defined by the local property "src", which is used by an
 * AttributeGroupModel to provide the subnodes (the AttributeGroupNode
 * instances). Without "src" the fields are taken from a remote provider.
 */
public class AttributeGroup extends AxxFormNode implements IAttributeGroupNode {
	private static final Logger log = Logger.getLogger();

	private static final String PROVIDER = "Provider";

	private IAttributeGroupProvider provider = null;

	private List<FieldInfo> agFields = null;

	private AttributeGroupSubscriptionManager mgr = null;
	private HashMap<MOID, DataSubscription> subscription = null;
	private DynamicDataListener listener = null;
	private boolean active = false;


	/** Default Constructor. */
	public AttributeGroup() {
		this.setTag("attributegroup");
	}
	
	/** 
	 * Method overridden. Subscribes to the attributes of this group.
	 * 
	 * @see no.dravivio.client.gui.forms.AxxFormNode#fetch(no.dravivio.client.gui.forms.AxxFormModel) 
	 */
	public boolean fetch(AxxFormModel model) throws Exception {
		Logger.getLogger().debug("AttributeGroup: fetch()");
		subscribe();
		return true;
	}
	
	/**
	 * Subscribe to the attributes defined by the attribute group. The subscriptions are 
	 * defined by the FieldInfo objects loaded by the Attribute Group Provider Node.
	 * Can also be called to re-subscribe after a call to unsubscribe.
	 */
	@Override
	public synchronized void subscribe() {
		// A second call while active does nothing, so each map entry is subscribed to at most once
		// until unsubscribe() runs.
		if(!active) {
			// Without a registered listener nothing is subscribed and active stays false, so a
			// later call after registerListener() still subscribes.
			if(listener != null) {
				if(mgr == null) {
					mgr = new AttributeGroupSubscriptionManager();
				}
				
				// The map is built once and reused on re-subscribe; fields loaded after this point
				// are not picked up here. agFields is only set by getFields(), so if that has not
				// run the map is empty and the group still becomes active.
				if(subscription == null) {
					subscription = createDataSubscriptions(agFields);
				}
				
				// One subscribe call per MOID, so fields sharing a MOID go out in a single
				// DataSubscription.
				Iterator<MOID> iter = subscription.keySet().iterator();
				while(iter.hasNext()) {
					MOID m = iter.next();
					DataSubscription d = subscription.get(m);
					subscribe(m, getId(), d);
				}
				
				active = true;		
				Logger.getLogger().debug("AttributeGroup: " + getId() + " - active");
			}
		}
	}
	
	/**
	 * Create a new subscription. The newly created subscription will be added to the managed 
	 * subscriptions already existing. The FieldInfo object containing the specific attribute 
	 * information should be possible to resolve. 
	 * 
	 * @param fieldInfo - a FieldInfo instance containing necessary information to resolve 
	 * current Attribute.
	 */
	@Override
	public synchronized void addSubscription(FieldInfo fieldInfo) {
		if(mgr == null) {
			mgr =  new AttributeGroupSubscriptionManager();
		}

		if(listener != null) {
			// Before the first subscribe() there is no map yet; subscribe() builds it from all the
			// group's fields, this one included once its lazy flag is cleared, and subscribes them.
			if(subscription == null) {
				subscribe();
				return;
			}
			// Must run before the MOID and attribute checks below, which read the resolved values.
			fieldInfo.resolveAttribute();
			MOID moid = this.getMOID();
			if(fieldInfo.getMoid() != null && fieldInfo.getAttribute() != null) {
				DataSubscription subscribeData = new DataSubscription();
				subscribeData.addAttributeSource(fieldInfo.getMoid(),
						fieldInfo.getAttribute(), 
						fieldInfo.getFieldId());

				// Keyed by this node's MOID, not the field's; an entry already stored under that
				// key keeps its sources and gains this one.
				DataSubscription existing = subscription.get(moid);
				if(existing != null) {
					existing.addAttributeSource(fieldInfo.getMoid(), fieldInfo.getAttribute(), fieldInfo.getFieldId());
				} else {
					subscription.put(moid, subscribeData);
				}
				subscribe(moid, getId(), subscribeData);
				active = true;		
				Logger.getLogger().debug("Added Subscription: " + moid + " - " + getId() + " - " + fieldInfo.getAttribute());				
			}
		}
	}

	/**
	 * Unsubscribe to all attributes. Can be used to temporarily unsubscribe the attributes.
	 */
	@Override
	public synchronized void unsubscribe() {
		if(active) {
			// mgr is always set when active is true, because both places that set active create
			// mgr first.
			mgr.unsubscribe();
			active = false;
			Logger.getLogger().debug("AttributeGroup: " + getId() + " - inactive");
		}
	}
	
	/**
	 * Register a listener for the attribute subscription managed by this Attibute Group Node.
	 * @param listener a DynamicDataListener instance.
	 */
	@Override
	public void registerListener(DynamicDataListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Subscribe to the attributes defined by the given data subscription.
	 * @param moid the MOID the subscription belongs to
	 * @param context the subscription context
	 * @param data the attributes to subscribe to
	 * @return the result of the subscription manager, or null if no listener is registered
	 */
	private String subscribe(MOID moid, Object context, DataSubscription data) {
		String ret = null;
		if(listener != null) {
			ret = mgr.subscribe(listener, data, moid, context);
		}
		
		return ret;
	}
	
	
	/**
	 * Retrieves the value of a named property.
	 * @return the property value or null if the property does not exist
	 * @see IAttributeGroupNode#setProperty(String, Object)
	 */
	public Object getProperty(String name) {
		// Reading AG_FIELDS forces the fields to load and be stored as that property before it is
		// returned, so callers get the list rather than null on first access.
		if(name.equals("AG_FIELDS"))  // internal property used to provide access to the field objects ...
			getFields();
		return super.getProperty(name);
	}

	/** 
	 * Method overridden to allow clients to assign generic properties to the node.
	 * @param name the name of the property.
	 * @param value the Object instance that represents the property value.
	 * @see IAttributeGroupNode#getProperty(String)
	 */
	public void setProperty(String name, Object value) {
		super.setProperty(name, value);
	}

	/**
	 * Method used by a client to retrieve all FieldInfo objects.
	 * @return the FieldInfo objects associated with this AttributGroup or null if none.
	 */
	@Override
	public List<FieldInfo> getFields() {
		// The list is loaded once; a null result is not cached, so the load is retried on every
		// call while no fields are found.
		if(agFields == null) {
			agFields = loadFields(this.getMOID());
			setProperty("AG_FIELDS", agFields);
		}
		return agFields;
	}

	/**
	 * Loads the FieldInfo objects representing the subnodes. Can load the fields
	 * either by assuming an XML based provider of fields, or if the src property is
	 * not defined (and the src property is meant to be the link to the provider), 
	 * assume that the provider of the list of the fields is a remote MBean that 
	 * implements the IAttributeGroupProvider interface.
	 * 
	 * @param moid - the MOID for the object in use by the FormEntryWindow instance.
	 * @return a List of FieldInfo objects or null if none.
	 */
	private List<FieldInfo> loadFields(MOID moid) {
		FieldInfo fi = null;
		List<FieldInfo> fields = null;
		String src = (String)getProperty("src");
		// With src set, fields come from the AttributeGroupModel; without it, from the remote
		// provider MBean found through this node's "Provider" attribute.
		if (src != null) {
			fields = new ArrayList<FieldInfo>();
			AttributeGroupModel model = new AttributeGroupModel(src, moid);
			AttributeGroupNode[] nodes = model.getAllNodes();
			for(int i=0; i < nodes.length; i++) {
				String tag = nodes[i].getTag();
				boolean hasSwitch = false;
				
				// A nested group node adds no field; it only supplies defaults for properties this
				// node leaves unset, and properties set on this node take precedence.
				if(tag.equals("attributegroup")) {
					// copy the group node's properties that are not yet defined on this node
					Iterator<String> it = nodes[i].getProperties().keySet().iterator();
					while (it.hasNext()) {
						String s = it.next();
						String p = nodes[i].getProperty(s);
						if(getProperty(s) == null) {  // check if the value is not already defined on this node
							setProperty(s, p);
						}
					}
				} else {
					fi = FieldInfo.createField(tag, moid);
					if (fi != null) {
						Iterator<String> it = nodes[i].getProperties().keySet().iterator();
						// A node with no properties still gets its tag and MOID set, so it is
						// added as a field even though it has no attributes.
						if(!it.hasNext()) {
							fi.setTag(tag);
							fi.setMOID(moid);
						}    
						while (it.hasNext()) {
							fi.setTag(tag);
							fi.setMOID(moid);
							String s = it.next();
							Object p = nodes[i].getProperty(s);
							// Only non-null properties become attributes; id, lazy and visible are
							// set again for every such property, with the same result each time.
							if(p != null) {
								fi.setId(nodes[i].getProperty("id"));
								// Any value other than "true", ignoring case, and a missing value
								// both mean not lazy.
								boolean lazy = (nodes[i].getProperty("lazy") == null ? false : nodes[i].getProperty("lazy").equalsIgnoreCase("true"));
								fi.setLazy(lazy);
								fi.setAttribute(s, p);
								String visible = (nodes[i].getProperty("visible") == null ? "true" : nodes[i].getProperty("visible"));
								fi.setProperty("visible", visible);
							}
							if(s.equals("notificationSwitch")) {
								hasSwitch = true;
							}
						}
						// A field without its own switch takes the group's notificationSwitch, or
						// "on" if the group has none.
						if(!hasSwitch) { // no defined notification switch
							String value = (getProperty("notificationSwitch") != null ? (String)getProperty("notificationSwitch") : "on");
							fi.setAttribute("notificationSwitch",value);
						}
						fields.add(fi);
						// Each field is also registered with the form model under this node.
						super.getModel().add(this, fi);
					}
				}
			}
		} else { // we assume there is a remote provider
			try {
				String notificationSwitch = (String)getProperty("notificationSwitch");
				MOID providerMoid = (MOID)MgtUtil.getInstance().getMgtService().getAttribute(moid, PROVIDER);
				provider = (IAttributeGroupProvider)MBeanProxy.createInstance(providerMoid, MgtUtil.getInstance().getMgtService());
				if(provider != null) {
					String title = provider.getTitle(this.getId());
					if(title != null) {
						setProperty("title", title);
					}
					fields = provider.getFieldInfo(this.getId());
					if(fields != null) {
						for(FieldInfo fieldInfo : fields) {
							String notifInField = fieldInfo.getNotificationSwitch();
							if(notifInField == null) {
								fieldInfo.setAttribute("notificationSwitch", (notificationSwitch != null ? notificationSwitch : "on"));
							}
						}
					}
				}
			} catch (MBeanException e) {
			} catch (OperationException e) {
			} catch (ClassNotFoundException e) {
			}			
		}
		if(fields != null) {
			String firstVar = (String)getProperty("var1");
			String secondVar = (String)getProperty("var2");
			String thirdVar = (String)getProperty("var3");
			int i=0;
			for(FieldInfo fi2 : fields) {
				// Ids are unique within the group by list position, e.g. group "g" gives AG_g_0,
				// AG_g_1, and so on. Reordering the list changes which id a field gets.
				String fieldId = new String("AG_"+getId() + "_" + String.valueOf(i++));
				fi2.setFieldId(fieldId);
				// var1 to var3 are read from this node, so defaults copied from a nested group in
				// the src branch also apply here.
				fi2.resolveVars(firstVar, secondVar, thirdVar);
			}
		}
		return fields;
	}

	/**
	 * Creates a map of data subscriptions based on the FieldInfo objects contained in the List.
	 * The map will map a specific MOID to the DataSubscription object.
	 * 
	 * @param fields A List of FieldInfo objects.
	 * @return a HashMap that maps the MOID representing the object that the attribute(s) subscribed
	 * to belongs to to a DataSubscription object - <code>null</code> can never be returned.
	 */
	private HashMap<MOID, DataSubscription> createDataSubscriptions(List<FieldInfo> fields) {
		HashMap<MOID, DataSubscription> map = new HashMap<MOID, DataSubscription>();
		if(fields != null) {
			DataSubscription sub = null;
			FieldInfo fi = null; 
			Iterator<FieldInfo> it = fields.iterator();
			while(it.hasNext()) {
				fi = it.next();
				fi.resolveAttribute();
				
				// Lazy fields are left out of the initial subscriptions; they can be added later
				// through addSubscription().
				if(!fi.getLazy()) {
					MOID moid = fi.getMoid();
					String attribute = fi.getAttribute();
					if(moid != null && attribute != null) {
						if(!map.containsKey(moid)) {
							map.put(moid, new DataSubscription());								
						}
						sub = map.get(moid);
						// Alarm fields use the form MOID and the notification switch; other fields
						// subscribe to the plain attribute.
						if(fi.getType().equals(FieldInfo.ALARM)) {
							sub.addAlarmEfficientSource(fi.getMoid(), fi.getFormMoid(), fi.getAttribute(), fi.getFieldId(), fi.getNotificationSwitch());
						} else {
							sub.addAttributeSource(fi.getMoid(), fi.getAttribute(), fi.getFieldId());
						}
					}
					
					
				}
			}
		}
		return map;
	}
	
	/**
	 * Method overridden. We include the subnodes (if they exist).
	 * @see no.dravivio.client.gui.forms.AxxFormNode#getChildren()
	 */
	public AxxFormNode[] getChildren() {
		AxxFormNode[] array = new AxxFormNode[0];
		// Until the fields are loaded this node reports no children.
		if(agFields != null) {
			array = new AxxFormNode[agFields.size()];
			for (int i = 0; i < array.length; i++)
				array[i] = agFields.get(i);			
		}
		return array;
	}	
}
