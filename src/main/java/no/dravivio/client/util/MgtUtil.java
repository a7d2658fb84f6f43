/*
 * Holds the client's single point of access to the management server, relation service, constraint
 * repository, notification handler and fault manager, and wraps common operations on managed
 * objects addressed by MOID. create() builds the singleton: its constructor looks up the services
 * once through connect() and then starts StateListenerManager and SysMgtUtil. cleanUp() detaches
 * the NE notification receiver and clears the singleton so a later create() builds a new one.
 * Attribute reads and writes accept dotted names, which are followed through AttRef values to the
 * object that owns the last name, and constraint lookups merge server metadata, table row defaults
 * and UI labels into PropertyConstraint maps. NE add and remove notifications are passed on to
 * registered NeListeners, and static helpers work out the system type from the application profile
 * and give Swing components readable names.
 */
package no.dravivio.client.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.bs.util.BSUtil;
import no.dravivio.client.appl.mgttree.MOIDTreeNode;
import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.IFrame;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ContId;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxValue;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.CraftLoginModule;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.AxxUnit;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SingleNotifListener;
import no.dravivio.mgt.notification.filter.TypeFilter;
import no.dravivio.mgt.query.AnyElement;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.rule.BusinessRuleDefinition;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;
import no.dravivio.mgt.ui.UIClassInfo;
import no.dravivio.mgt.ui.UIClassRepository;

/** Base utility class, handles connecting to services, etc. */
public class MgtUtil implements ICleanUp {

	/**
	 * Profile property whose value selects the system type in initSystem(); it is compared
	 * case-insensitively with the two values below.
	 */
	private static final String PROP_SYSTEM_TYPE = "DesktopService.SystemType";
	/**
	 * Profile property naming the constraint set that connect() loads; when the profile has no
	 * value, the set "DEFAULT" is used.
	 */
	private static final String PROP_CR_DEFAULT = "ConstraintRepository.Default";

	private static final String SYSTEM_TYPE_LCT_STANDALONE = "LCT";
	private static final String SYSTEM_TYPE_LCT_CLIENT = "LCTClient";

	/**
	 * Attribute name that getAttributes() moves to the front of the returned map, and that sorting
	 * keeps first.
	 */
	private static final String ID = "Id";
	/**
	 * Separator for dotted attribute paths. indexOf and lastIndexOf use it literally, but split
	 * escapes it with a backslash because split takes a regular expression, where a bare dot
	 * matches any character.
	 */
	private static final String DELIMITER = ".";

	// Dummy constraint values for built-in types
	private static final String stringType = new String();
	/**
	 * getConstraints() passes these same shared instances for every attribute of the matching
	 * built-in type; only their runtime class matters to the PropertyConstraint that receives
	 * them.
	 */
	private static final Integer integerType = new Integer(0);
	private static final Long longType = new Long(0);
	private static final Boolean booleanType = new Boolean(false);

	private static final Logger log = Logger.getLogger(MgtUtil.class);

	/**
	 * Set by both the constructor and create(); null before the first create() and again after
	 * cleanUp().
	 */
	private static MgtUtil instance = null;

	/**
	 * Profile name recorded by initSystem(); it stays null until getSystem(), isCraft() or isLCT()
	 * first runs that method.
	 */
	private static String systemId;

	public static final int SYSTEM_CRAFT = 0;
	public static final int SYSTEM_SINGLE_NE_CLIENT_MULTI_NE_SERVER = 3;

	/**
	 * Cached system type, where -1 means undetermined. If neither the profile property nor the
	 * profile name matches a known type, it stays -1, and initSystem() runs again on every query.
	 */
	private static int system = -1;

	/** Fault manager */
	private FaultManagerMBean faultManager = null;

	/** Notification handler */
	private NotificationHandler notificationHandler = null;

	/**
	 * Lets through only notifications of the type number given here; addNeListener registers
	 * neMgtReceiver with this filter.
	 */
	private NotificationFilter neMgtFilter = new TypeFilter(22);

	/** Management service */
	private ManagementServer mgtService = null;

	/** Relation service */
	private RelationService relService = null;

	/** Service locator */
	private ServiceLocator sLocator = null;

	/** Constraint service */
	private ConstraintRepository constrService = null;

	/**
	 * Listeners that neMgtReceiver calls. The first add registers the receiver with the
	 * notification handler, and removing the last one detaches it.
	 */
	private ArrayList<NeListener> neListeners = new ArrayList<NeListener>();

	/** Class repository(For UI attribute information */
	private UIClassRepository uiClassRepository = null;

	/** Notification receiver */
	private NotificationListener neMgtReceiver = new SingleNotifListener() {
		// Each delivered notification is cast to NeMgtNotification; which notifications arrive is
		// decided by the filter attached in addNeListener.
		public void handleNotification(Notification notification, Object handback) {
			NeMgtNotification mgtNotif = (NeMgtNotification)notification;
			MOID moid = mgtNotif.getMeMoid();
			// The management notification type picks the branch: 6 and 10 go to addNe, 7 and 11 go
			// to removeNe, and any other value is ignored.
			int scm = mgtNotif.getMgtNotifType();
			// The count is read once before dispatch, so a listener added during dispatch is not
			// called for this notification.
			int num = neListeners.size();
			switch(scm) {
			/** handles ne added */
			case 6:
				// no break, intentional
            case 10:
            	// For type 10 the NE MOID is taken from the notification source instead of
            	// getMeMoid(); type 6 keeps the value read above.
            	if(scm == 10) {
            		moid = (MOID)mgtNotif.getSource();
            	}
            	if (log.isDebugEnabled()) log.debug("Ne added: " + moid.getResourceId());
           		// Every listener receives the same MOID, in registration order.
           		for (int i=0;i<num;i++) {
        			neListeners.get(i).addNe(moid);
        		}
            	break;

            /** handles ne removed */
			case 7:
				// no break, intentional
            case 11:
            	// Same source substitution for type 11 as for type 10 above; type 7 keeps
            	// getMeMoid().
            	if(scm == 11) {
            		moid = (MOID)mgtNotif.getSource();
            	}
            	if (log.isDebugEnabled()) log.debug("Ne removed: " + moid.getResourceId());
            	for (int i=0;i<num;i++) {
        			neListeners.get(i).removeNe(moid);
        		}
            	break;

            default:
			}
		}
	};

	/**
	 * Private, so only create() builds the instance. instance is assigned before connect() so that
	 * getInstance() already returns this object while connect() and the two managers below are set
	 * up.
	 */
	private MgtUtil() {
		instance = this;
		connect();

		// StateListenerManager must exist once this constructor finishes, because cleanUp() calls
		// StateListenerManager.getInstance().cleanUp().
		StateListenerManager.create();
        SysMgtUtil.create();
	}

	/**
	 * Detaches the NE receiver and clears the singleton; the entries in neListeners are not
	 * removed by this call.
	 */
	public void cleanUp() {
		if(notificationHandler!=null) {
			notificationHandler.removeNotificationListener(
					neMgtReceiver);
		}
		StateListenerManager.getInstance().cleanUp();
		instance = null;
	}

	/**
	 * Repeated calls keep the first instance until cleanUp() resets it to null.
	 */
	public static void create() {
		if(instance==null) {
			instance = new MgtUtil();
		}
	}

	public static MgtUtil getInstance() {
		return instance;
	}

	/**
	 * Looks up every service in one go. The check on mgtService makes the lazy calls from
	 * getMBeanProxy and getAttributes do nothing once a lookup has succeeded. Service names come
	 * from Env keys, with the given defaults.
	 */
	private void connect() {
		if(mgtService==null) {
			String mgt = Env.getInstance().getString("resources.ManagementServer",
					"ManagementServer");

			String rel = Env.getInstance().getString("resources.RelationService",
					"RelationService");

			String cm = Env.getInstance().getString("resources.ConfigManager",
					"ConfigManager");

			sLocator = ServiceLocator.getInstance();
			// The ConfigManager looked up here is what supplies the constraint container below, so
			// it has to be resolved first.
			mgtService = (ManagementServer)sLocator.lookup(mgt, true);
			relService = (RelationService)sLocator.lookup(rel, true);
			ConfigManager confmgr = (ConfigManager)sLocator.lookup(cm, true);
			String conSet = ApplicationRunner.getCurrentProfile().getProperty(PROP_CR_DEFAULT);
			if(conSet==null) {
				conSet = "DEFAULT";
			}
			// This container is the fallback repository in getConstraints(RID, ...) when the
			// server reports no equipment type for a resource.
			constrService = (ConstraintRepository)confmgr.getContainer(
					"constraints", conSet, true);
			notificationHandler = BSLookup.getClientSideNotificationHandler();
			faultManager = BSLookup.getFaultManager();
			// Registering the built-in listener is what first attaches neMgtReceiver to
			// notificationHandler, so the handler must be fetched on the line above before this
			// call.
			addNeListener(activeNEListener);
			uiClassRepository = UIClassRepository.getInstance();

			// Only in the single-NE client system, and only when Env holds an IP, is the NE with
			// that IP looked up and passed with a fixed root MOID to CraftLoginModule; when
			// getMOIDWithIP finds no match, null is passed on.
			if (getSystem() == SYSTEM_SINGLE_NE_CLIENT_MULTI_NE_SERVER){
				String ip = (String)Env.getInstance().getObject("SINGLE_NE_IP");
				if(ip!=null) {
					MOID rootMoid = new MOID("no.dravivio.im.AXXTMN", "tmn", new RID("DBResource"));
					MOID eqMoid = getMOIDWithIP(ip);
					CraftLoginModule.initEnvParameters(mgtService, rootMoid, eqMoid, ip);
				}
			}
		}
	}


	/**
	 * returns MOID matching classname - will return first instance found
	 * @param className
	 * @return first MOID found that matches input classname
	 * @throws ClassNotFoundException
	 */
	public MOID getMOID(String className) throws ClassNotFoundException {
		// Returns the id of the first match; when nothing matches, getMBeanProxy throws
		// ClassNotFoundException.
		Mo bean = getMBeanProxy(className);
		return bean.getId();
	}

	/**
	 * returns Mo matching classname - will return first instance found
	 * @param className
	 * @return first Mo found that matches input classname
	 * @throws ClassNotFoundException
	 */
	public Mo getMBeanProxy(String className) throws ClassNotFoundException {
		if(mgtService==null) {
			connect();
		}
		// A MOID with only the class name set serves as a query pattern, and only the first MOID
		// in the server's result is used.
		MOID moid = new MOID(className, null, (RID)null);
		MOIDList list = mgtService.queryMBeans(moid);
		if(list!=null && list.size()>0) {
			return MBeanProxy.createInstance(list.get(0), mgtService);
		}

		throw new ClassNotFoundException("No instance found!");
	}

	/**
	 * returns MOID instance of Mo with matching moid object - will return first instance found
	 * @param moid
	 * @return the Mo that matches moid moid
	 * @throws ClassNotFoundException
	 */
	public Mo getMBeanProxy(MOID moid) throws ClassNotFoundException {
		if(mgtService==null) {
			connect();
		}
		// A MOID that lacks a class name, object id or resource id is treated as a pattern and
		// replaced by the first match. A complete MOID is used as is, without asking the server
		// whether it exists. No match gives null, not the exception thrown by the class-name
		// overload.
		if(moid.getClassname()==null||moid.getObjectId()==null||moid.getResourceId()==null) {
			MOIDList list = mgtService.queryMBeans(moid);
			moid=(list!=null && list.size()>0)?list.get(0):null;
		}
		if (moid != null){
			return MBeanProxy.createInstance(moid, mgtService);
		} else {
			return null;
		}

	}

	/**
	 * Get moid related to parent. Name can contain '.' which signals a hierarchy
	 * of containment.
	 * @param moid
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public MOID getMOID(MOID moid, String name) throws Exception {
		// If name contains delimiter, we need to
		// follow the chain of references
		if(name.indexOf(DELIMITER)!=-1) {
			// Every token except the last is an attribute to follow. For "a.b.c" the code reads a
			// on moid, then b on the object a refers to, and returns that object, leaving c to the
			// caller. A null value along the way returns null, and a value that is not an AttRef
			// leaves moid unchanged, so the next token is read on the same object.
			String[] tokens = name.split("\\" + DELIMITER);
			for(int i=0;i<tokens.length-1;i++) {
				name = tokens[i];

				Object value = mgtService.getAttribute(moid, name);

				if(value==null) {
					return null;
				}
				else if(value instanceof AttRef) {
					moid = ((AttRef)value).getMoid();
				}
			}
		}
		// A name without a dot returns the input MOID unchanged.
		return moid;
	}

	/** Gets a list of immediate children for a particular MOID
	 * @throws Exception */
	public MOID[] getChildren(MOID moid, String type) throws Exception {
		// A table lists its rows through the table MBean. Any other object asks the relation
		// service, passing this MOID in the parent role and the type pattern for the child role.
		if(isTable(moid)) {
			AxxMBTableMBean tableBean = (AxxMBTableMBean)MBeanProxy.createInstance(
					moid, mgtService);
			if(tableBean!=null) {
				return tableBean.getRows();
			}
		}
		else {
			RelationResult[] res = relService.getReferencedMBeans(
					"*",
					"parent",
					moid,
					"child",
					type);
			if(res!=null) {
				MOID[] rows = new MOID[res.length];
				for(int i=0;i<res.length;i++) {
					rows[i] = res[i].getMOID();
				}
				return rows;
			}
		}
		// Null, not an empty array, when the table proxy or the relation result is null.
		return null;
	}

	/** Gets a list of immediate children for a particular MOID
	 * @throws Exception */
	public MOID[] getChildren(MOID moid) throws Exception {
		// The "*" pattern places no restriction on the children's type.
		return getChildren(moid, "*");
	}

	/**
	 * Gets an attribute. A name containing '.' is resolved through the
	 * containment hierarchy, and the attribute is read from the lowest object.
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public Object getAttribute(MOID moid, String name) throws Exception {
		// For "a.b.c" the owning object is found by getMOID, and only "c" is read from it; a
		// broken reference chain gives null instead of an exception.
		if(name.indexOf(DELIMITER)!=-1) {
			moid = getMOID(moid, name);
			name = name.substring(name.lastIndexOf(DELIMITER)+1);
		}
		if (moid != null) {
			return mgtService.getAttribute(moid, name);
		} else {
			return null;
		}
	}

	/**
	 * Gets map of attributes
	 * @param moid
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> getAttributes(MOID moid, Filter filter,
			boolean sorted) throws Exception {
		if(mgtService==null) {
			connect();
		}
		// Returns null when the server gives no MBeanInfo for the MOID; otherwise an ordered map,
		// which may be empty.
		OrderedMap map = null;
		MBeanInfo info = mgtService.getMBeanInfo(moid);
		if(info!=null) {
			map = new OrderedMap();
			MBeanAttributeInfo[] attr = info.getAttributes();
			boolean valid = true;
			if(attr!=null) {
				String[] names = null;
				// A filter of type -1 counts as no filter. Type 1 keeps the attributes whose names
				// are not in the filter, and any other type keeps only the names that are. With
				// attributes Id, Name and Speed and a filter holding Name, type 1 reads Id and
				// Speed, while type 0 reads only Name.
				if(filter!=null&&filter.getType()!=-1) {
					ArrayList<String> selectedNames = new ArrayList<String>();
					int type = filter.getType();
					for(int i=0;i<attr.length;i++) {
						String name = attr[i].getName();
						valid = filter.containsKey(name);
						// Type 1 excludes the filtered names
						if(type==1) {
							valid = !valid;
						}
						if(valid) {
							selectedNames.add(name);
						}
					}
					names = new String[selectedNames.size()];
					for(int i=0;i<names.length;i++) {
						names[i] = selectedNames.get(i);
					}
				}
				else {
					names = new String[attr.length];
					for(int i=0;i<names.length;i++) {
						names[i] = attr[i].getName();
					}
				}

				AttributeList list = new AttributeList();
				try {
					// One bulk read is tried first. If it throws, the fallback starts from the
					// empty list created above and reads each attribute on its own, so one failing
					// attribute does not lose the rest. A SystemException from a single read is
					// stored as that attribute's value; any other exception from a single read
					// leaves the method.
					list = mgtService.getAttributes(moid, names);
				}
				catch(Exception e) {
					for(int i=0;i<names.length;i++) {
						try {
							list.add(names[i],
									mgtService.getAttribute(moid, names[i]));
						}
						catch(SystemException sE) {
							list.add(names[i], sE);
						}
					}
				}
				// Make sure Id attribute is set as first element in map
				try {
					// Id goes first only when it holds a MOID; it is then removed from the list so
					// the loop below does not add it again.
					Object value = list.getValue(ID);
					if(value instanceof MOID) {
						map.put(ID, GUIMOID.getInstance((MOID)value));
						list.removeAttribute(ID);
					}

					for(int i=0;i<list.size();i++) {
						Attribute a = list.getAttribute(i);
						Object key = a.getName();
						value = a.getValue();

						// Every MOID value is wrapped by GUIMOID.getInstance before it goes into
						// the map; other values are stored unchanged.
						if (!(value instanceof MOID))
							map.put(key, value);
						else {
							map.put(key, GUIMOID.getInstance((MOID)value));
						}
					}
				} catch (Exception e) {
					// A failure while copying leaves the map with the entries added so far.
					log.error("Unable to get attributes for MOID " + moid, e);
				}
			}
		}
		// Sorting rebuilds the map with the keys in natural order and Id, if present, first. For
		// keys Speed, Id and Name the result is Id, Name, Speed.
		if (sorted && map != null) {
			ArrayList list = new ArrayList(map.keySet());
			Collections.sort(list);
			Object id = map.remove(ID);
			OrderedMap newMap = new OrderedMap();
			if (id != null){
				newMap.put(ID, id);
			}
			for (Object key : list) {
				if (!ID.equals(key)) {
					newMap.put(key, map.get(key));
				}
			}
			map = newMap;
		}
		return map;
	}

	/**
	 * Gets map of attributes
	 * @param moid
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> getAttributes(MOID moid, Filter filter) throws Exception {
		// Keeps the order in which the attributes came back, apart from Id being first.
		return getAttributes(moid, filter, false);
	}

	/**
	 * Gets map of attributes
	 * @param moid
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> getAttributes(MOID moid) throws Exception {
		return getAttributes(moid, null, false);
	}


	/**
	 * Loads the class named by the MOID in this JVM and checks whether it implements
	 * AxxMBTableMBean, with no server call. Any failure, including a missing class, a null MOID or
	 * a null class name, gives false.
	 */
	public boolean isTable(MOID moid) {
		// Checks the class locally instead of querying the server
		try {
			Class cls = Class.forName(moid.getClassname());
			if(!(AxxMBTableMBean.class.isAssignableFrom(cls))) {
				return false;
			}
			return true;
		} catch(Throwable t) {
			// Class not available, treated as non-table
		}
		return false;
	}

	public boolean isTable(String moid) {
		// MOID.createMOID runs outside the catch in the other overload, so a parse failure
		// propagates instead of giving false.
		return isTable(MOID.createMOID(moid));
	}

	/**
	 * Adds a row to a table object; other objects are not supported
	 * @param moid moid of table object
	 * @param attributes map of attributes to add
	 * @throws Exception
	 */
	public MOID add(MOID moid, Map<String, Object> attributes) throws Exception {
		// The map is converted before the table check. An object that is not a table only gets an
		// error logged, and the method returns null.
		AttributeList list = mapToAttributeList(attributes);
		if(isTable(moid)) {
			return ((AxxMBTableMBean)MBeanProxy.createInstance(moid,
					mgtService)).addRow(list);
		}
		else {
			log.error("Operation not supported in service");
		}
		return null;
	}

	public void delete(MOID parent, MOID moid) throws Exception {
		// A row of a table is removed through the parent table MBean; for any other parent the
		// child is deleted directly on the server.
		if(isTable(parent)) {
			((AxxMBTableMBean)MBeanProxy.createInstance(parent, mgtService)).
			deleteRow(moid);
		}
		else {
			delete(moid);
		}
	}

	public void delete(MOID moid) throws Exception {
		mgtService.delete(moid);
	}

	public void setAttributes(MOID moid, Map<String, Object> attributes) throws Exception {
		// The attribute order follows the map's key iteration order.
		setAttributes(moid, mapToAttributeList(attributes));
	}

	public void setAttributes(MOID moid, AttributeList list) throws Exception {
		mgtService.setAttributes(moid, list);
	}

	public void setAttribute(MOID moid, String name, Object value)
	throws Exception {
		// Dotted names are resolved as in getAttribute, so the last name is written on the object
		// the chain refers to.
		if(name.indexOf(DELIMITER)!=-1) {
			moid = getMOID(moid, name);
			name = name.substring(name.lastIndexOf(DELIMITER)+1);
		}
		mgtService.setAttribute(moid, new Attribute(name, value));
	}


	/**
	 * Without UI info, no labels or icons are set on the constraints.
	 */
	public Map<String, PropertyConstraint> getConstraints(RID rid, MBeanAttributeInfo[] attr) {
		return getConstraints(rid, attr, null);
	}

	/**
	 * Get constraints
	 * @param rid
	 * @param attr
	 * @param uiInfo
	 * @return
	 */
	public Map<String, PropertyConstraint> getConstraints(RID rid,
			MBeanAttributeInfo[] attr, UIAttributeInfoSet uiInfo) {
		// Builds one PropertyConstraint per attribute, keyed by name, in input order. Hidden
		// attributes stay in the map but are marked invisible unless the techsup feature is
		// enabled.
		OrderedMap map = new OrderedMap();
		if(attr!=null) {
			// The feature is checked once per call, against the NE stored in Env under
			// EQUIPMENT.MOID, not against rid.
			boolean techSup = getInstance().isFeatureEnabled("techsup");
			for(int i=0;i<attr.length;i++) {
				String name = attr[i].getName();
				int kind = attr[i].getKind();
				boolean writable = attr[i].isWritable();
				boolean table = kind==2;
				boolean creatable= attr[i].isCreateable();
				String type = attr[i].getType();
				AxxUnit unit = attr[i].getUnit();
				Object constraint = null;
				Object defaultValue = attr[i].getDefaultValue();
				boolean visible = true;

				if(attr[i].isHidden() && !techSup){
					visible = false;
				}
				boolean complex = kind==1;
				String constId = attr[i].getConstraintId();
				// An attribute with a null type gets no constraint and keeps the server's writable
				// flag.
				if(type!=null) {
					// A constraint id is used only for attributes that are neither table nor
					// complex. When the server knows an equipment type for rid, the repository for
					// that resource id is asked; otherwise the repository loaded in connect() is.
					// A table or complex attribute that has a constraint id still goes through the
					// built-in type checks below.
					if(constId!=null&&!table&&!complex) {
						String eqtype = mgtService.getEquipmentType(rid);
						if(eqtype!=null) {
							ConstraintRepository rep =
								ConstraintRepositoryImpl.
								getInstance(new ContId(rid.getId()));
							constraint = rep.getConstraint(constId);
						}
						else {
							constraint = constrService.getConstraint(constId);
						}
					}
					// Create a dummy for built-in types, do this so that we
					// don't have to place changes in value object.
					else if(type.equals(String.class.getName())) {
						constraint = stringType;
					}
					else if(type.equals(Integer.class.getName())) {
						constraint = integerType;
					}
					else if(type.equals(Long.class.getName())) {
						constraint = longType;
					}
					else if(type.equals(Boolean.class.getName())) {
						constraint = booleanType;
					}
					// Tables and complex attributes are treated as writable
					else if(table||complex) {
						// Reached only when the type is not one of the four built-ins and the
						// constraint-id branch did not apply.
						writable=true;
					}
				}

				PropertyConstraint pc = new PropertyConstraint(
						constraint, type, writable, complex, table, creatable);
				pc.setDescription(attr[i].getDescription());
				pc.setTableHasAdd(attr[i].hasTableAdd());
				pc.setTableHasDelete(attr[i].hasTableDelete());

				if(unit!=null) {
					pc.setUnit(unit);
				}
				// The server's default takes precedence; the constraint's own default is used only
				// when the attribute has none. getConstraints(MOID) may have written table row
				// defaults into the attribute info before this point.
				if(defaultValue!=null) {
					pc.setDefaultValue(defaultValue);
				}
				else if(constraint instanceof AxxValueConstraint&&
						((AxxValueConstraint)constraint).getDefaultValue()
						!=null) {
					pc.setDefaultValue(((AxxValueConstraint)constraint).
							getDefaultValue());
				}
				// Labels from UI info go through TranslationManager before they are set.
				if (uiInfo != null && uiInfo.get(name) != null){
					UIAttributeInfo ainfo = uiInfo.get(name);
					if (ainfo != null){
						pc.setUserLabel(TranslationManager.getInstance().getString(ainfo.getUserLabel()));
						pc.setShortUserLabel(TranslationManager.getInstance().getString(ainfo.getShortUserLabel()));
						pc.setIcon(ainfo.getImage());
					}
				}
				pc.setVisible(visible);
				map.put(name, pc);
			}
		}
		return map;
	}

	/**
	 * A class-only MOID has no resource id, so no NE type is looked up, and the repository is
	 * asked with a null equipment id.
	 */
	public UIAttributeInfoSet getUIAttInfo(String classname, boolean createDefault){
		MOID classMoid = new MOID(classname, null, null);
		return getUIAttInfo(classMoid, createDefault);
	}

	public UIAttributeInfoSet getUIAttInfo(MOID moid, boolean createDefault){
		if (uiClassRepository != null) {
			String classname = moid.getClassname();
			String eqId = null;
			// When the MOID carries a resource id, the NE type from the server narrows the UI
			// class lookup to that equipment.
			if(moid.getResourceId()!=null) {
				eqId = getNeType(moid);
			}
			// createDefault is passed straight to the repository; a null result and a missing
			// repository both give null.
			UIClassInfo uiInfo = uiClassRepository.get(classname, eqId, createDefault);
			if (uiInfo != null){
				return uiInfo.getAttributes();
			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	public String getSplitNames(MOID moid) throws Exception {
		// Looked up by class name alone, without the equipment type used in getUIAttInfo.
		UIClassInfo uiInfo = uiClassRepository.get(moid.getClassname());
		String splitNames = null;

		if (uiInfo != null){
			splitNames=uiInfo.getSplitNames();
		}
		return splitNames;
	}

	public Map<String, PropertyConstraint> getConstraints(MOID moid) throws Exception {
		Map<String, Object> defaultValues = null;
		// For a table the constraints describe its rows: the MOID is replaced by a class-only
		// pattern for the row class on the table's resource, and the table's default row values
		// are kept for later.
		if(isTable(moid)) {
			AxxMBTableMBean tableBean = (AxxMBTableMBean)MBeanProxy.
			createInstance(moid, mgtService);
			moid = new MOID(tableBean.getRowClassname(), null,
					tableBean.getId().getResourceId());
			defaultValues = tableBean.getDefaultValues();
		}
		MBeanInfo info = mgtService.getMBeanInfo(moid);
		UIAttributeInfoSet uiInfo = getUIAttInfo(moid, true);
		MBeanAttributeInfo[] attInfo= info.getAttributes();

		// Row defaults are written into the attribute info objects returned by the server, so
		// getConstraints below prefers them to constraint defaults; names missing from the default
		// map keep their existing default.
		if(defaultValues!=null && defaultValues.size() >0) {
			for (int i = 0; i<attInfo.length;i++){
				if(defaultValues.containsKey(attInfo[i].getName())){
					attInfo[i].setDefaultValue(defaultValues.get(attInfo[i].getName()));
				}
			}
		}
		// Uses the resource id of the MOID as possibly replaced above, which for a table is the
		// table's own resource.
		return getConstraints(moid.getResourceId(),
				attInfo, uiInfo);
	}

	/**
	 * Only returns constraints for filtered attributes
	 * @param moid
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public Filter getConstraints(MOID moid, Filter filter) throws Exception {
		Map<String, PropertyConstraint> map = getConstraints(moid);
		// Wraps every constraint in a type 0 Filter, then retainAll cuts it down to what the given
		// filter also holds.
		Filter f = new Filter(0, map);
		f.retainAll(filter);
		return f;
	}

	/**
	 * Get constraints without a reference MOID. Use only for 'management-free'
	 * classes.
	 * @param className
	 * @return
	 * @throws Exception
	 */
	public Map<String,PropertyConstraint> getConstraints(String className) throws Exception {
		// The MOID has no resource id, so getConstraints(RID, ...) is given a null rid.
		return getConstraints(new MOID(className, null, (RID)null));
	}

	public Map<String, PropertyConstraint> getConstraints(String id, MOID ne) throws Exception {
		// Only the resource id of ne is used, and id serves as the class name.
		return getConstraints(new MOID(id, null, ne.getResourceId()));
	}

	/** Checks if given feature is enabled on the current NE */
	public boolean isFeatureEnabled(String id) {
		// Reads the current NE from Env under EQUIPMENT.MOID, as stored by setCurrentNe; with no
		// current NE, null is passed to the server.
		return isFeatureEnabled((MOID)Env.getInstance().getObject("EQUIPMENT.MOID"), id);
	}

	/** Checks if given feature is enabled */
	public boolean isFeatureEnabled(MOID eq, String id) {
		return mgtService.isEnabled(eq, id);
	}

	/** Gets feature*/
	public Feature getFeature(MOID eq, String id) {
		return mgtService.getFeature(eq, id);
	}

	/** Returns true if any of the features is enabled (comma separated) */
	public boolean isAnyFeatureEnabled(MOID eq, String id){
		// Splits on commas without trimming, so "a, b" checks the ids "a" and " b"; the loop stops
		// at the first enabled id.
		String [] ids = id.split(",");
		for (int i = 0; i<ids.length; i++){
			if (isFeatureEnabled(eq, ids[i])){
				return true;
			}
		}
		return false;
	}

	/** Checks if given features are enabled */
	public boolean isFeatureEnabled(MOID eq, String []ids) {
		// Every id must be enabled. The first disabled one ends the loop with false, and an empty
		// array gives true.
		for(int i=0;i<ids.length;i++) {
			if(!isFeatureEnabled(eq, ids[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Get branding property
	 * @param propertyName
	 * @return
	 */
	public Object getBrandingProperty(String propertyName) {
		// Any Throwable, including a failed lookup of the function factory, is logged and turned
		// into null.
		try{
			FunctionFactoryMBean ffm =
				(FunctionFactoryMBean)BSLookup.getFunctionFactoryMBean();
			// Reads from the fixed group BRANDING_PROPERTIES; the two-argument overload takes the
			// group from the caller.
			return ffm.getValue("BRANDING_PROPERTIES", propertyName);
		} catch(Throwable t) {
			Logger.getLogger().error("Unable to get property", t);
			return null;
		}
	}

	/**
	 * Get branding property
	 * @param propertyName
	 * @return
	 */
	public Object getBrandingProperty(String group, String propertyName) {
		try{
			FunctionFactoryMBean ffm =
				(FunctionFactoryMBean)BSLookup.getFunctionFactoryMBean();
			return ffm.getValue(group, propertyName);
		} catch(Throwable t) {
			Logger.getLogger().error("Unable to get property", t);
			return null;
		}
	}

	/**
	 * Converts a map of attribute values to an attribute list
	 * @param map
	 * @return
	 */
	public AttributeList mapToAttributeList(Map<String,Object> map) {
		// Keys are added in the map's iteration order, and a null value becomes an Attribute
		// holding null.
		AttributeList list = new AttributeList();
		Iterator<String> i = map.keySet().iterator();
		while(i.hasNext()) {
			String key = i.next();
			Object value = map.get(key);
			list.add(new Attribute(key, value));
		}
		return list;
	}

	/**
	 * Takes a display label pattern from the RepositoryObject resource for the MOID's class and NE
	 * type, and expands it twice: first against the MOID, then against the application. A result
	 * containing [?] counts as unresolved and is retried with fblabel, or else replaced by the
	 * object id. The final text goes through TranslationManager, and a null MOID passes null to
	 * that step.
	 */
	public String getLabel(MOID moid, String neType) {
		String label = null;
		if(moid!=null) {
			String labelCode = null;
			String className = moid.getClassname();
			// Defaults are fetched even before the class check; they are used only when the class
			// resource has no label.
			Env defaults = (Env)ResourceService.getInstance().getResource(
					"RepositoryObject", "default", null);
			if(className!=null) {
				// When the caller passes no NE type, it is asked from the server through the
				// singleton.
				Env e = (Env)ResourceService.getInstance().getResource(
						"RepositoryObject",
						className, neType!=null?
								neType:
									MgtUtil.getInstance().getNeType(moid));
				labelCode = e.getString("label");
				if(labelCode==null) {
					labelCode = defaults.getString("label");
				}
				if(labelCode!=null) {
					MOIDContext context = new MOIDContext(moid);
					label = CommandManager.resolveContext(labelCode, context, false);
					label = CommandManager.resolveContext(label, ApplicationManager.getInstance());
				}

				// Could not be resolved, use fallback Label
				if(label!=null&&label.indexOf("[?]")>-1) {
					labelCode = e.getString("fblabel");

					if(labelCode!=null) {
						MOIDContext context = new MOIDContext(moid);
						label = CommandManager.resolveContext(labelCode, context, false);
						label = CommandManager.resolveContext(label, ApplicationManager.getInstance());
					}
					else {
						label = moid.getObjectId().toString();
					}
				}
			}

			// A MOID without a class name, or one for which no label is found anywhere, falls back
			// to the string form of the object id.
			if(label==null) {
				label= moid.getObjectId().toString();
			}
		}
		return TranslationManager.getInstance().getString(label);
	}

	public String getLabel(MOID moid) {
		return getLabel(moid, null);
	}

	/**
	 * Returns the NE root whose resource id compares equal to the MOID's; null when the root list
	 * is null or no root matches.
	 */
	public MOID getNe(MOID moid) {
		MOIDList list = BSLookup.getNeRoots();
		if (list != null){
			RID rid = moid.getResourceId();
			int num = list.size();
			for (int i=0;i<num;i++){
				MOID item = list.get(i);
				RID irid = item.getResourceId();
				if (irid != null && irid.compareTo(rid) == 0){
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Get management service
	 * @return management service
	 */
	public ManagementServer getMgtService() {
		return mgtService;
	}

	/**
	 * Get service locator
	 * @return service locator
	 */
	public ServiceLocator getServiceLocator() {
		return sLocator;
	}

	/**
	 * Get relation service
	 * @return relation service
	 */
	public RelationService getRelationService() {
		return relService;
	}

	/**
	 * Get constraints service
	 * @return constraints service
	 */
	public ConstraintRepository getConstraintsService() {
		return constrService;
	}

	/** Gets notification handler */
	public NotificationHandler getNotificationHandler() {
		// Fetched on demand when connect() has not set it; later calls reuse the stored handler.
		if (notificationHandler == null){
			notificationHandler = BSLookup.getClientSideNotificationHandler();
		}
		return notificationHandler;
	}

	/** Gets fault manager */
	public FaultManagerMBean getFaultManager() {
		if (faultManager == null){
			faultManager = BSLookup.getFaultManager();
		}
		return faultManager;
	}

	/**
	 * The receiver is attached only when the count goes from zero to one, and this uses the field
	 * directly, so notificationHandler must already have been set by connect(). Adding the same
	 * listener twice puts it in the list twice.
	 */
	public void addNeListener(NeListener listener) {
		if(neListeners.size() == 0) {
			notificationHandler.addNotificationListener(neMgtReceiver, neMgtFilter, null);
		}
		neListeners.add(listener);
	}

	public void removeNeListener(NeListener listener) {
		// Removes one occurrence. Whenever the list is empty afterwards the receiver is detached,
		// even if the listener was not in the list.
		neListeners.remove(listener);
		if(neListeners.size() == 0) {
			notificationHandler.removeNotificationListener(neMgtReceiver);
		}
	}

	/**
	 * Updates Env and returns true only when the MOID differs from the stored one. The comparison
	 * is by reference, so an equal but distinct MOID object also counts as a change. A null MOID
	 * stores null for both the MOID and the type.
	 */
	public boolean setCurrentNe(MOID moid){
		MOID last = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		if (last != moid){
			String eqType = null;
			if(moid != null){
				eqType = mgtService.getEquipmentType(moid.getResourceId());
			}
			// The upper-case and lower-case keys both receive the same two values.
			Env.getInstance().set("EQUIPMENT.TYPE", eqType);
			Env.getInstance().set("EQUIPMENT.MOID", moid);

			// Log current
			Env.getInstance().set("equipment.type", eqType);
			Env.getInstance().set("equipment.moid", moid);

			if (log.isDebugEnabled()) log.debug("Current NE: " + moid);
			return true;
		}
		return false;
	}

	public String getNeType(MOID moid){
		// Delegates to the server with the resource id each time; nothing is cached.
		return mgtService.getEquipmentType(moid.getResourceId());
	}

	/**
	 * Finds all the instances of given type
	 * @param classType
	 * @return
	 */
	public MOIDList getAllMOIDsOfType(String classType) {
		// A class-only pattern, so the server is asked for instances of the class on every
		// resource.
		return mgtService.queryMBeans( new MOID(classType, null, null));

	}

	/**
	 * Registered by connect(). When the NE removed is the one currently stored in Env, it clears
	 * that entry through setCurrentNe(null); additions are ignored.
	 */
	private NeListener activeNEListener = new NeListener(){
		public void addNe(MOID ne){
		}

		public void removeNe(MOID ne){
			MOID last = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			// Uses equals, unlike setCurrentNe; when no NE is current, equals is given null and
			// returns false.
			if (ne.equals(last)){
				setCurrentNe(null);
			}
		}
	};

	/** Does nothing */
	public void unit(){

	}

	/**
	 * Maps the profile's system type property to a system constant, ignoring case. If the property
	 * matches neither value, a profile named exactly LCTClient still selects the single-NE client
	 * system, after a warning; otherwise system stays -1. Each run also records the profile name
	 * in systemId.
	 */
	private static void initSystem(){
		String prop_systemtype = ApplicationRunner.getCurrentProfile().
										getProperty(PROP_SYSTEM_TYPE);
		String name = systemId = ApplicationRunner.getCurrentProfile().getName();

		if(SYSTEM_TYPE_LCT_STANDALONE.equalsIgnoreCase(prop_systemtype)){
			system = SYSTEM_CRAFT;
		}else if(SYSTEM_TYPE_LCT_CLIENT.equalsIgnoreCase(prop_systemtype)){
			system = SYSTEM_SINGLE_NE_CLIENT_MULTI_NE_SERVER;
		}else if (SYSTEM_TYPE_LCT_CLIENT.equals(name)){
			log.warn("Specify property " + PROP_SYSTEM_TYPE + "="
												+ SYSTEM_TYPE_LCT_CLIENT + "!");
			system = SYSTEM_SINGLE_NE_CLIENT_MULTI_NE_SERVER;
		}
	}

	/**
	 * Gets the system type, determined from the current profile
	 * @return SYSTEM_CRAFT/SYSTEM_SINGLE_NE_CLIENT_MULTI_NE_SERVER, or -1 if undetermined
	 */
	public static int getSystem(){
		if(system == -1){initSystem();}
		return system;
	}

	/**
	 * @return id of the system this application runs in (name of profile!)
	 */
	public static String getSystemId(){
		return systemId;
	}

	/**
	 * True for both known system types; an undetermined system (-1) gives false.
	 */
	public static boolean isCraft(){
		if(system == -1){initSystem();}
		return (system == SYSTEM_CRAFT || system == SYSTEM_SINGLE_NE_CLIENT_MULTI_NE_SERVER);
	}

	public static boolean isLCT(){
		if(system == -1){initSystem();}
		return (system == SYSTEM_SINGLE_NE_CLIENT_MULTI_NE_SERVER);
	}
	
	/**
	 * Queries with a two-element path: the first element names m with the roles child and parent,
	 * and the second matches any object. A null result becomes an empty list, and more than five
	 * hits are cut back to the first five by dropping entries from the end.
	 */
	public MOIDList getImmediateParents(MOID m){
		QueryPathElement[] paths = new QueryPathElement[2];
		paths[0] = new QueryPathElement(null, "child", "parent", m, null);
		paths[1] = new AnyElement();
		MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(new QueryPath(paths));
		if (ml == null){
			ml = new MOIDList();
		}
		final int MAX = 5;
		if (ml.size() > MAX){
			log.warn("Query for immediate parents resulted in more than " + MAX + " results: " + m + ". Truncating result.");
			while (ml.size() > MAX){ //Delete everything over max
				ml.remove(ml.size()-1);
			}
		}
		return ml;
	}
	
	/**
	 * Depth-first: each immediate parent is added to the shared list, and its own parents are
	 * collected before its next sibling. Once the list holds more than 100 MOIDs, the next call
	 * returns null, which ends the loop at that level; the caller still gets the list filled so
	 * far. The public overload starts with an empty list, so it never gets null.
	 */
	private MOIDList getParents(MOID m, MOIDList parents){
		MOIDList ml = getImmediateParents(m);
		if (parents.size() > 100){//Max 100 nodes
			return null;
		}
		if (ml.size() == 0){
			return parents;
		}
		Iterator<MOID> iter = ml.iterator();
		while (iter.hasNext()){
			MOID parent = iter.next();
			parents.add(parent);
			MOIDList ret = getParents(parent, parents);
			if (ret == null){
				break;
			}
		}
		return parents;
	}

	public MOIDList getParents(MOID m){
		return getParents(m, new MOIDList());
	}
	
	/** Gets system path*/
	public MOIDPath getPath(MOID m){
		// Parents come nearest first, so the path runs from m's direct parent upward, and m itself
		// is not included.
		MOIDList list  = getParents(m);
		MOIDPath path = new MOIDPath();
		Iterator<MOID> iter = list.iterator();
		while(iter.hasNext()){
			MOID element = iter.next();
			path.add(GUIMOID.getInstance(element));
		}
		return path;
	}
	/**
	 *
	 * Builds the path to the given MOID. For MLCN equipment, some interface and
	 * radio classes get a special path; for other equipment types the default PATH is returned
	 *
	 * @param m
	 * @return
	 */
	public MOIDPath getPathV2(MOID m)
	{
        // Starts with m and walks upward, always following only the first parent the query
        // returns, and adds each one at the front, so the path runs from the top down to m. The
        // walk stops when no parent is found or when the next parent is already in the path.
        MOIDPath path = new MOIDPath(GUIMOID.getInstance(m));

		MOID queryMoid  = m;
		MOIDList  ml = null;
		boolean running = true;
		while (running)
		{
			QueryPathElement[] paths = new QueryPathElement[2];
			paths[0] = new QueryPathElement(null, "child", "parent", queryMoid, null);
			paths[1] = new AnyElement();
			ml = MgtUtil.getInstance().getMgtService().queryMBeans(new QueryPath(paths));
			if( ml!= null && ml.size() >0)
			{
				queryMoid = ml.get(0);

				// check we are not in a loop
				for(int j = 0; j<path.getSize(); j++)
				{
					if (path.get(j).equals(queryMoid))
					{
						running = false;
						break;
					}
				}
				if(running)
				{
					path.addAtStart(GUIMOID.getInstance(queryMoid));
				}

			} else {
				running  = false;
			}
		}
		// The root comes from the management tree application's model, so that application must be
		// available through ApplicationManager.
		GUIMOID treeRoot = MgtUtil.getInstance().getManagementTreeRootNode();
		// In craft systems the tree root is added only when the top of the path is an NE root; in
		// other systems it is added unless the path already starts with it.
		if(MgtUtil.isCraft())
		{
			if(path.get(0)!= null && path.get(0).equals(getNe(path.get(0))))
			{
				path.addAtStart(treeRoot);
			}
		}
		else
		{
			if(!treeRoot.equals(path.get(0)))
			{
				path.addAtStart(treeRoot);
			}
		}
 
		// handle MLCN specific PATH here, if type of equipment is MLCN
		if (getNeType(m).equals("MLCN"))
		{
			if (
					getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.fa.ethernet.WanInterface")  ||
					getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.fa.ethernet.LanInterface")  ||
					getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface")
				)
			{
		        MOIDPath cnPath = new MOIDPath();
		        cnPath.add(path.get(0));
		        cnPath.add(path.get(1));
		        cnPath.add(GUIMOID.getInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", m.getResourceId())));
		        // WAN interfaces go under ConnectedWan; LAN and LAN DCN interfaces go under
		        // ConnectedLan.
		        if (getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.fa.ethernet.WanInterface"))
		        	cnPath.add(GUIMOID.getInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedWan", "ConnectedWan", m.getResourceId())));
		        else 
		        	cnPath.add(GUIMOID.getInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedLan", "ConnectedLan", m.getResourceId())));
		        
		        cnPath.add(GUIMOID.getInstance(m));
		        
		        return cnPath;
			}
			else if (
					getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.common.interfaces.E1")  ||
					getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.common.interfaces.DS1")
					)
			{
		        // E1 and DS1 interfaces appear under a PDH node on the same resource.
		        MOIDPath cnPath = new MOIDPath();
		        cnPath.add(path.get(0));
		        cnPath.add(path.get(1));
		        cnPath.add(GUIMOID.getInstance(new MOID("com.ericsson.mlcn.im.app.rl.pdh.PDH",  "PDH", m.getResourceId() )));
		        cnPath.add(GUIMOID.getInstance(m));
		       
		        return cnPath;
			}
			else if (getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710") )
			{
		        // For the MMU class the path goes through Radio_Link_Hops and, when one is found,
		        // through the Radio_Link_Hop that is an ancestor of the terminal referenced by the
		        // MMU's Radio_Link_Terminal_Near_End attribute; only the first such hop in
		        // getParents order is added.
		        MOIDPath cnPath = new MOIDPath();
		        cnPath.add(path.get(0));
		        cnPath.add(path.get(1));
		        GUIMOID guiMoid = GUIMOID.getInstance(new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",  "Radio_Link_Hops",  m.getResourceId()));
        		cnPath.add(guiMoid);
        		try
        		{
        			Object rltNearEndObject = getAttribute(m, "Radio_Link_Terminal_Near_End");

        			if (rltNearEndObject instanceof AttRef)
	                {
        				MOID rltNearEnd = ((AttRef)rltNearEndObject).getMoid();
        				MOIDList parents = getParents(rltNearEnd);
        		        if ( parents.size() > 0)
        		        {
        		        	for (MOID moid : parents)
        		        	{
        		        		if(moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop"))
        		        		{
        		        			guiMoid = GUIMOID.getInstance(moid);
        		                    cnPath.add(guiMoid);
        		        			break;
        		        		}
        		        	}
        		        }	            		
	                }
        		} catch(Exception ee)
        		{
        			// the path is returned without the hop
        		}
		        return cnPath;
			}
			else if (getMgtService().isInstanceOf(m, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End") )
			{
				// For the near-end RAU, the MMU is first looked for among the RAU's ancestors, and
				// without one the path ends at Radio_Link_Hops. The hop is then found from that
				// MMU in the same way as in the MMU branch above.
				MOIDPath cnPath = new MOIDPath();
				cnPath.add(path.get(0));
				cnPath.add(path.get(1));
				GUIMOID guiMoid = GUIMOID.getInstance(new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",  "Radio_Link_Hops",  m.getResourceId()));
				cnPath.add(guiMoid);
				try
				{
					//now find parent MMU for RAU and get Radio_Link_Terminal_Near_End RLT attribute
					MOIDList parentsMMU = getParents(m);
					MOID mmu = null; 
					if ( parentsMMU.size() > 0){

						for (MOID moid : parentsMMU){
							if(moid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710"))
							{
								mmu = moid;
								break;
							}
						}
					}
					if (mmu == null) return cnPath;
					Object rltNearEndObject = getAttribute(mmu, "Radio_Link_Terminal_Near_End");

					if (rltNearEndObject instanceof AttRef)
					{
						MOID rltNearEnd = ((AttRef)rltNearEndObject).getMoid();
						MOIDList parents = getParents(rltNearEnd);
						if ( parents.size() > 0)
						{
							for (MOID moid : parents)
							{
								if(moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop"))
								{
									guiMoid = GUIMOID.getInstance(moid);
									cnPath.add(guiMoid);
									break;
								}
							}
						}
					}
				} catch(Exception ee)
				{
					// the path is returned without the hop
				}
				return cnPath;
			}
		}
        return path;
	}
	
	public GUIMOID getManagementTreeRootNode(){
		ManagementTree tree = (ManagementTree)ApplicationManager.getInstance().getApplication(ManagementTree.class);
		// The model's root node is cast to MOIDTreeNode, and its MOID is returned.
		return  ((MOIDTreeNode)tree.getManagementTreePanel().getModel().getRoot()).getMOID();
	}

	/**
	 * Makes two passes over the NE roots. The first matches the string form of the resource id or
	 * the CurrentIP attribute, in list order; the second checks only ManagementIP. An NE whose
	 * CurrentIP matches therefore wins over an earlier NE whose ManagementIP matches. Read errors
	 * are skipped, and null means no match or no NE list.
	 */
	public MOID getMOIDWithIP(String ip) {
		MOID moid = null;
		MOIDList list = BSLookup.getNeRoots();
		if(list != null) {
			Iterator<MOID> i = list.iterator();
			while(i.hasNext()) {
				MOID m = i.next();
				if(ip.equals(m.getResourceId().toString())) {
					return m;
				}

				// CurrentIP is checked before ManagementIP
				try {
					String ipRes = (String)getAttribute(m, "CurrentIP");
					if(ip.equals(ipRes)) {
						return m;
					}
				} catch (Exception ex) {

				}
			}

			Iterator<MOID> i1 = list.iterator();
			while(i1.hasNext()) {
				MOID m = i1.next();

				// ManagementIP is only checked when the IP address is not found as CurrentIP
				try {
					String ipRes = (String)getAttribute(m, "ManagementIP");
					if(ip.equals(ipRes)) {
						return m;
					}
				} catch (Exception ex) {

				}
			}

		}
		return moid;
	}

	/**
	 * Gets row class name for table
	 * @param moid
	 * @return Row class name
	 */
	public String getRowClassName(MOID moid) {
		// Returns the short row class name, the text after the last dot: a row class a.b.Row gives
		// Row. Any Throwable, for example when the MOID is not a table, gives null.
		try {
			AxxMBTableMBean
			tableBean = (AxxMBTableMBean)MBeanProxy.createInstance(
					moid, MgtUtil.getInstance().getMgtService());
			String rowClassname = tableBean.getRowClassname();
			return rowClassname.substring(rowClassname.lastIndexOf('.')+1);
		} catch (Throwable t) {
			// Object has most probably not been found
			return null;
		}
	}

	/**
	 * Returns possible business rule override
	 * @param moid
	 * @return
	 * @throws Exception
	 */
	public IBusinessRule getBusinessRule(MOID moid) throws Exception {
		// BSUtil is asked only when at least one definition exists; otherwise the result is null.
		BusinessRuleDefinition[] brds = getBusinessRuleDefinitions(moid);
		if(brds.length>0) {
			return BSUtil.getBusinessRule(brds);
		}
		return null;
	}

	/**
	 * Returns definitions for possible business rule overrides.
	 * @param moid
	 * @return
	 * @throws Exception
	 */
	public BusinessRuleDefinition[] getBusinessRuleDefinitions(MOID moid)
	throws Exception {
      MBeanInfo info = mgtService.getMBeanInfo(moid);
      return info.getBusinessRuleDefinitions();
	}

	/**
	 * Gets Ne Roots that have the feature in the parameter enabled
	 * @param feature the feature id
	 * @return List of {@link MOID}s
	 */
	public MOIDList getNeRoots(String feature) {
		// Removes NEs without the feature through the iterator, so the list returned by
		// BSLookup.getNeRoots() is filtered in place; a null list is returned as null.
		MOIDList l = BSLookup.getNeRoots();
		if(l!=null) {
			Iterator<MOID> i = l.iterator();
			while(i.hasNext()) {
				MOID m = i.next();
				if(!mgtService.isEnabled(m, feature)) {
					i.remove();
				}
			}
		}
		return l;
	}

	/**
	 * Get table access rights from object (if supported)
	 * @param moid to check access rights for
	 * @return value of the Access attribute or zero if something fails
	 */
	public int getTableAccessRights(MOID moid) {
		// The Access attribute is parsed from its string form. A non-table object or a null value
		// gives 0, and so does any exception, including a value that is not a number, which is
		// logged first.
		try {
			if(MgtUtil.getInstance().isTable(moid)) {
				Object access = MgtUtil.getInstance().getAttribute(
						moid, "Access");
				if(access != null){
					return Integer.parseInt(access.toString());
				}
			}
		} catch (Exception e) {
			log.error("Getting table constraints failed for: " + moid, e);
		}
		return 0;
	}

	/**
	 * Get class user label from the UI class repository.
	 * @param moid to get the label for
	 * @return the user label, or the class name without prepended package path
	 */
	public String getClassUserLabel(MOID moid) {
		// Any failure of the repository lookup, including no UI info for the class, is swallowed
		// and falls back to the short class name: a class a.b.Radio gives the label Radio.
		String res = null;
		try {
			UIClassInfo uici = uiClassRepository.get(moid.getClassname());
			res = uici.getUserLabel();
		} catch (Exception e) {
			// Do not log
		}

		if(res==null) {
			res = moid.getClassname();
			res=res.substring(res.lastIndexOf('.')+1);
		}

		return res;
	}

	/**
	 * Get parameters from command id
	 * @param cmd command id
	 * @return Map with objects resembling types found in management server
	 * @throws Exception
	 */
	public Map<String, Object> getParamValues(String cmd) throws Exception {
		// Turns a command's string parameters into typed values. The command's moid parameter
		// selects the constraint map, each parameter that has a constraint is converted by the
		// runtime class of the constraint's value, and parameters without one are copied as
		// strings.
		Map<String, String> params = CommandManager.getInstance().getParams(cmd);
		Map<String, Object> out = new HashMap<String, Object>();
		MOID moid = MOID.createMOID(params.get("moid"));
		Map constraints = getConstraints(moid);
		String toggle = params.get("toggleEdit");
		for(Iterator<String> i = params.keySet().iterator();i.hasNext();) {
			String key = i.next();
			PropertyConstraint pc = (PropertyConstraint)constraints.get(key);
			if(pc!=null) {
				String paramValue = params.get(key);
				Object value = PropertyConstraint.getConstraintValue(pc);
				// String, Integer, Boolean and Long values are replaced by parsed copies, while
				// AxxEnum and AxxValue instances are set in place and stored; other types are
				// logged and left out. An Integer constraint value with parameter "5" stores
				// Integer 5, and non-numeric text for Integer or Long throws NumberFormatException
				// out of this method.
				if (value instanceof String){
					value = paramValue;
				}else if (value instanceof Integer){
					value = new Integer(paramValue);
				}else if(value instanceof AxxEnum){
					((AxxEnum)value).setValue(paramValue);
				} else if(value instanceof Boolean) {
					// new Boolean(String) gives true only for "true", ignoring case; any other
					// text gives false.
					value = new Boolean(paramValue);
				} else if(value instanceof Long) {
					value = new Long(paramValue);
				}
				else if(value instanceof AxxValue){
					((AxxValue)value).setValue(paramValue);
				} else {
					value = null;
					Logger.getLogger().error("Datatype not supported");
				}
				if(value!=null) {
					out.put(key,value);
				}
			}
			else {
				out.put(key, params.get(key));
			}
			// These puts overwrite any raw string entries of the same names; toggleEdit is TRUE
			// only for the exact, case-sensitive text "true".
			out.put("moid", moid);
			out.put("toggleEdit", (toggle!=null&&
					toggle.toString().equals(Boolean.TRUE.toString()))?
							Boolean.TRUE:Boolean.FALSE);
		}
		return out;
	}
	/**
	 * Set name on varargs. Used for GUI testing
	 * @param node
	 * @param cmps
	 */
	public static void setComponentName(AxxFormNode node, Component... cmps) {
		// Each component is named from the first of the node properties name, original_id, title
		// and file that is set, or else from the node id, so every component gets the same name.
		for (Component cmp : cmps) {
			if(node.getProperty("name")!=null) {
				MgtUtil.setName(cmp, node.getProperty("name").toString());
			} else if(node.getProperty("original_id")!=null) {
				MgtUtil.setName(cmp, node.getProperty("original_id").toString());
			} else if(node.getProperty("title")!=null) {
				MgtUtil.setName(cmp, node.getProperty("title").toString());
			} else if(node.getProperty("file")!=null) {
				MgtUtil.setName(cmp, node.getProperty("file").toString());
			}else {
				MgtUtil.setName(cmp, node.getId());
			}
		}
	}
	
	/**
	 * Set name on window. Used for GUI testing
	 * @param frame
	 * @param name
	 */
	public static void setWindowName(IFrame frame, String name) {
		// Both the frame object and its content pane are checked. A Frame gets Frame(name), a
		// Dialog gets Dialog(name), and anything else gets its simple class name, so a class
		// MainWin gives MainWin(name).
		if((frame instanceof Frame)||frame.getContentPane() instanceof Frame) {
			frame.setName("Frame("+name+")");
		}
		else if ((frame instanceof Dialog)||frame.getContentPane() instanceof Dialog) {
			frame.setName("Dialog("+name+")");
		} else {
			frame.setName(frame.getClass().getSimpleName()+"("+name+")");
		}
	}
	
	/**
	 * For debugging  purposes
	 * @param t
	 * @param name
	 */
	public static void setName(Component t, String name){
		// The name is translated first. setName must run on the event dispatch thread: it runs at
		// once when already there, and otherwise it is queued with invokeLater and happens later.
		final String newName = TranslationManager.getInstance().getString(name);
		if(SwingUtilities.isEventDispatchThread()){
			if(t instanceof  JComboBox) {
				t.setName("ComboBox("+newName+")");
			} else if(t instanceof JLabel) {
				t.setName("Label("+newName+")");
			} else if(t instanceof JTextField) {
				t.setName("TextField("+newName+")");
			}else if(t instanceof JMenu) {
				t.setName("Menu("+newName+")");
			}  else if(t instanceof JMenuItem) {
				t.setName("MenuItem("+newName+")");
			} else if(t instanceof JButton) {
				t.setName("Button("+newName+")");
			} else if(t instanceof JCheckBox) {
				t.setName("CheckBox("+newName+")");
			} else if(t instanceof JTree) {
				t.setName("Tree("+newName+")");
			}else {
				t.setName(t.getClass().getSimpleName()+"("+newName+")");
			}
		}else{
			// Same mapping as above; newName is final so the queued Runnable can use it.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					if(t instanceof  JComboBox) {
						t.setName("ComboBox("+newName+")");
					} else if(t instanceof JLabel) {
						t.setName("Label("+newName+")");
					} else if(t instanceof JTextField) {
						t.setName("TextField("+newName+")");
					} else if(t instanceof JMenu) {
						t.setName("Menu("+newName+")");
					} else if(t instanceof JMenuItem) {
						t.setName("MenuItem("+newName+")");
					} else if(t instanceof JButton) {
						t.setName("Button("+newName+")");
					} else if(t instanceof JCheckBox) {
						t.setName("CheckBox("+newName+")");
					} else if(t instanceof JTree) {
						t.setName("Tree("+newName+")");
					} else {
						t.setName(t.getClass().getSimpleName()+"("+newName+")");
					}
				}
			});
		}
	}
}
