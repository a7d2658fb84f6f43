package no.dravivio.il.xmlrpc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.il.axxrpc.AxxRpcAdapter;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingTable;
import no.dravivio.il.xmlrpc.vc.XmlRpcValueConverter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchOp;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.NetworkElementResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.impl.AbstractManagedResource;

/**
 * Managed resource for a network element managed over XRPC (AxxRpcAdapter). The managed objects
 * are mapped to the element's classes and attributes by the "xmlrpc" mapping table of the
 * equipment type; traps from the element are turned into notifications by an
 * XmlTrapNotificationMapper configured by the "notifcfg" configuration of the equipment type.
 */
public class XmlRpcResource extends AbstractManagedResource implements NetworkElementResource {

	private static final Logger log = Logger.getLogger();

	/** Protocol name of this resource. */
	public static final String PROTOCOL = "XML";

	private String ip;
	private String user;
	private String password;

	private XmlRpcMappingTable mappingTable;
	private XmlRpcValueConverter converter = new XmlRpcValueConverter();
	private AxxRpcAdapter axxAdapter;
	private XmlRpcAdapter adapter;
	private AxxRpcMapper mapper;
	private SnmpTrapReceiver trapReceiver = null;
	private IPAccessHelper ipAccessHelper = null;
	private boolean started = false;

	/**
	 * @param rid the resource id
	 * @param ip the address of the element
	 * @param user the user to log on with
	 * @param password the password
	 * @param equipmentType the equipment type; names the mapping configuration
	 */
	public XmlRpcResource(RID rid, String ip, String user, String password, String equipmentType) {
		setRID(rid);
		setEquipmentType(equipmentType);
		setUserLabel("XmlRpcResource");
		this.ip = ip;
		this.user = user;
		this.password = password;
		ConfigManager confmgr = ConfigManager.Default.lookup();
		ConfigTypeManager typemgr = confmgr.getTypeManager("xmlrpc");
		// The mapping table, adapter and mapper are fixed here, so the resource is bound to one
		// equipment type for its life.
		mappingTable = (XmlRpcMappingTable) typemgr.getContainer(equipmentType, true);
		axxAdapter = AxxRpcAdapter.getInstance(ip, equipmentType, user, password);
		// Every read and write of this resource goes through this CachedXMLAdapter wrapper, not
		// straight to axxAdapter.
		adapter = new CachedXMLAdapter(equipmentType, axxAdapter);
		mapper = new AxxRpcMapper(mappingTable, converter, adapter);
	}

	/**
	 * Connects to the element and logs on.
	 *
	 * @throws Exception if the element can not be reached or the logon is refused
	 */
	public void connect() throws Exception {
		adapter.connect();
		// Login is only sent when connect alone did not leave the adapter connected.
		if (!adapter.isConnected()) {
			adapter.login(user, password);
		}
	}

	/**
	 * @return the adapter of the element
	 */
	public XmlRpcAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @return the mapping table of the equipment type
	 */
	public XmlRpcMappingTable getMappingTable() {
		return mappingTable;
	}

	/**
	 * Converts a value read from the element to its Java form.
	 *
	 * @param type the converter type of the attribute, or null
	 * @param value the value as read
	 * @return the converted value; an object id becomes the MOID of the object
	 */
	public Object convertToJava(String type, Object value) {
		// A converter type takes precedence, so a typed XmlRpcOID is not turned into a MOID here.
		if (type != null) {
			return converter.convertToJava(type, value);
		}
		if (value instanceof XmlRpcOID) {
			return toMOID((XmlRpcOID) value);
		}
		return value;
	}

	private MOID toMOID(XmlRpcOID xoid) {
		// Class id "0" is the wire form of a null reference.
		if ("0".equals(xoid.getClassId())) {
			return MOID.NULL;
		}
		// The class name comes from the mapping table by class id, and the MOID carries this
		// resource's RID.
		return new MOID(mappingTable.getClassName(xoid.getClassId()), xoid.getObjectId(), getRID());
	}

	// ---------------------------------------------------------------------------------------
	// attributes

	public Object getAttribute(MOID moid, String attribute, boolean supressError) {
		return mappingTable.get(moid, attribute, supressError, adapter);
	}

	public AttributeList getAttributes(MOID moid, String[] attributes, boolean supressError) {
		AttributeList result = new AttributeList();
		for (int i = 0; i < attributes.length; i++) {
			// Each attribute is fetched through getAttribute, and the list keeps the order of the
			// names asked for.
			result.add(new Attribute(attributes[i], getAttribute(moid, attributes[i], supressError)));
		}
		return result;
	}

	public void setAttribute(MOID moid, String attribute, Object value) {
		AttributeList list = new AttributeList();
		list.add(new Attribute(attribute, value));
		// A single set takes the same path as setAttributes.
		setAttributes(moid, list);
	}

	/**
	 * Sets the attributes in one request; an attribute without mapping fails the whole set.
	 */
	public void setAttributes(MOID moid, AttributeList attributes) throws AttributesOperationException {
		Map<String, Object> map = mapper.mapSetAttributes(moid, attributes);
		Map<String, Object> attrMap = (Map<String, Object>) map.get(AxxRpcMapper.ATTRMAP);
		if (attrMap.isEmpty()) {
			return;   // only CUSTOM_SINGLE attributes, already set by the mapper
		}
		adapter.setAttributes((String) map.get(AxxRpcMapper.CLAZZID), (String) map.get(AxxRpcMapper.OID),
				(String) map.get(AxxRpcMapper.PATTERN), (String) map.get(AxxRpcMapper.NUMBERS), attrMap);
	}

	/**
	 * @return the attributes that have a mapping for the class of the object, in the given order
	 */
	public String[] getMappedAttributes(MOID moid, String[] aliases) {
		List<String> result = new ArrayList<String>(aliases.length);
		for (int i = 0; i < aliases.length; i++) {
			// With supressError true, an unmapped alias gives null and is left out instead of
			// failing.
			if (mappingTable.getValueOrId(moid, aliases[i], true, adapter) != null) {
				result.add(aliases[i]);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	// ---------------------------------------------------------------------------------------
	// tables and iterators

	/**
	 * Iterates the instances of a class with the given attributes. Each element is an
	 * MoAttributeList with the MOID of the instance under "Id".
	 */
	public AxxIterator getIterator(String beanClassName, String context, IWhere where, String[] attNames) {
		String classId = mappingTable.getClassId(beanClassName);
		if (classId == null) {
			throw new AttributesOperationException("Could not find classId for class:" + beanClassName);
		}
		String ptrn = mappingTable.getOidPattern(beanClassName);
		String nbrs = mappingTable.getOidNumbers(beanClassName);
		// An XmlRpcWhere is used as is, and another ManagedResourceWhere is translated by the
		// mapper. Any other IWhere goes through unchanged.
		if (where instanceof ManagedResourceWhere && !(where instanceof XmlRpcWhere)) {
			where = mapper.mapXmlRpcWhere(beanClassName, (ManagedResourceWhere) where);
		}

		// The attributes asked for, by their ids on the element, with their converter types
		Map<String, String> a2n = null;
		Map<String, String> a2t = null;
		// Stays true when attNames is null or only "Id" is mapped. The adapter is then told that
		// only the instances are needed.
		boolean instancesOnly = true;
		if (attNames != null) {
			// The object id is null, because the attribute lookups depend only on the class.
			MOID rowMoid = new MOID(beanClassName, null, getRID());
			a2n = new HashMap<String, String>();
			a2t = new HashMap<String, String>();
			for (int i = 0; i < attNames.length; i++) {
				String id = mappingTable.getAttributeId(rowMoid, attNames[i], true, adapter);
				if (id != null) {
					a2n.put(id, attNames[i]);
					String type = mappingTable.getAttributeType(rowMoid, attNames[i]);
					if (type != null) {
						a2t.put(id, type);
					}
					if (!"Id".equals(attNames[i])) {
						instancesOnly = false;
					}
				}
			}
		}
		AxxIterator it = adapter.getIterator(classId, ptrn, nbrs, where, instancesOnly, getRID());
		// a2n and a2t stay null when no attribute names were given.
		return new AxxIteratorWrapper(it, new AdapterValueTransformer(beanClassName, a2n, a2t, this));
	}

	/**
	 * Creates a row in a table of the element.
	 *
	 * @return the MOID of the new row
	 */
	public MOID addRow(MOID tableMoid, AttributeList attributes, String rowClassname)
			throws AttributeNotFoundException, InvalidAttributeValueException {
		Map<String, Object> map = mapper.mapAddRow(tableMoid, attributes, rowClassname);
		XmlBatch batch = new XmlBatch();
		batch.create((String) map.get(AxxRpcMapper.CLAZZID), (Map<String, Object>) map.get(AxxRpcMapper.ATTRMAP),
				(XmlRpcOID) map.get(AxxRpcMapper.ROWPARENT));
		XmlBatch result = adapter.executeBatch(batch);
		// Fails on a whole-batch error or on an error of the create operation itself.
		checkResult(result, "create " + rowClassname);
		Object created = result.getResult(0);
		if (created instanceof Map) {
			Map<?, ?> values = (Map<?, ?>) created;
			// The new object id is looked for under "0" first, then under "Id".
			Object id = values.get("0") != null ? values.get("0") : values.get("Id");
			if (id instanceof XmlRpcOID) {
				MOID moid = toMOID((XmlRpcOID) id);
				// Keeps the object id but uses rowClassname, not the class name mapped from the
				// class id.
				return new MOID(rowClassname, moid.getObjectId().getId(), getRID());
			}
		}
		// Null when the element returned no object id.
		return null;
	}

	public void deleteRow(MOID rowMoid, String rowClassname) throws InstanceNotFoundException {
		Batch batch = new Batch();
		// Rebuilt with rowClassname and this resource's RID, whatever the given MOID held.
		batch.delete(new MOID(rowClassname, rowMoid.getObjectId().getId(), getRID()));
		executeBatch(batch);
		// executeBatch only throws on whole-batch errors. Errors of single operations are set on
		// the operations, so this check is needed.
		throwFirstError(batch);
	}

	/**
	 * Rows are created under a placeholder table MOID with oid "na", bracketed context prepended
	 * when given; addRow decides the real row identity.
	 */
	public MOID create(String beanClassName, String context, AttributeList atts) {
		// For example, context "slot1" gives oid "<slot1>na". A context that already contains '<'
		// is kept as is.
		String oid = "na";
		if (context != null) {
			if (context.indexOf('<') == -1) {
				context = "<" + context + ">";
			}
			oid = context + oid;
		}
		return addRow(new MOID(null, oid, getRID()), atts, beanClassName);
	}

	public void delete(MOID moid) {
		deleteRow(moid, moid.getClassname());
	}

	/**
	 * Invokes an operation of the object; the parameters are passed in order.
	 *
	 * @return the result of the operation, a MOID when the element returns an object id
	 */
	public Object invoke(MOID moid, String operation, AttributeList params) {
		Batch batch = new Batch();
		// A null parameter list gives no arguments.
		Object[] args = new Object[params == null ? 0 : params.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = params.getAttribute(i);
		}
		try {
			batch.invoke(moid, operation, args, null);
		} catch (MBeanException e) {
			throw new AttributesOperationException(e.getMessage());
		}
		executeBatch(batch);
		throwFirstError(batch);
		// The batch holds only this operation, at index 0.
		return batch.getBatchList().get(0).getResult();
	}

	/**
	 * Runs the operations of the batch in one request; the results and errors are set on the
	 * operations.
	 */
	public void executeBatch(Batch batch) {
		XmlBatch xmlBatch = mapper.map2XmlBatch(batch);
		XmlBatch result = adapter.executeBatch(xmlBatch);
		if (result.hasError()) {
			// Only a whole-batch error throws here. Per-operation errors are left on the
			// operations by mapFromXmlBatch.
			throw new AttributesOperationException(String.valueOf(result.getError()));
		}
		mapper.mapFromXmlBatch(result, batch, getRID());
	}

	private static void checkResult(XmlBatch result, String what) {
		if (result.hasError()) {
			throw new AttributesOperationException("Failed to " + what + ": " + result.getError());
		}
		if (result.hasError(0)) {
			Object error = result.getResult(0);
			// The error of the first operation can come as a map with the exception under "ERROR".
			if (error instanceof Map && ((Map<?, ?>) error).get("ERROR") != null) {
				error = ((Map<?, ?>) error).get("ERROR");
			}
			// A runtime exception is rethrown as is, so callers see its own type.
			if (error instanceof RuntimeException) {
				throw (RuntimeException) error;
			}
			throw new AttributesOperationException("Failed to " + what + ": " + error);
		}
	}

	private static void throwFirstError(Batch batch) {
		BatchOp failed = batch.getFirstBatchOpWithError();
		if (failed != null) {
			throw failed.getException();
		}
	}

	/**
	 * @return true when the object exists on the element
	 */
	public boolean exists(MOID moid) {
		String classId = mappingTable.getClassId(moid.getClassname());
		// An unknown class or a missing object id gives false without a request to the element.
		if (classId == null || moid.getObjectId() == null) {
			return false;
		}
		try {
			Map<String, Object> values = adapter.getAttributes(classId, moid.getObjectId().getId(),
					mappingTable.getOidPattern(moid.getClassname()), mappingTable.getOidNumbers(moid.getClassname()));
			// A result holding "ERROR" counts as a missing object.
			return values != null && values.get("ERROR") == null;
		} catch (AxxRuntimeException e) {
			// Only AxxRuntimeException counts as not existing. Other exceptions pass through.
			return false;
		}
	}

	// ---------------------------------------------------------------------------------------
	// life cycle and connection

	/**
	 * Registers for the traps of the element and starts the resource.
	 */
	public void startup() {
		// A second startup returns here, so the trap listener is added only once.
		if (started) {
			return;
		}
		XmlTrapNotificationMapper trapMapper = new XmlTrapNotificationMapper(getEquipmentType(), this);
		trapReceiver = new SnmpTrapReceiver(trapMapper);
		adapter.addTrapListener(trapReceiver);
		started = true;
		super.startup();
	}

	public void shutdown(boolean removeActiveAlarms) {
		if (!started) {
			return;
		}
		// Cleared first, so a second shutdown returns at once.
		started = false;
		// A failing superclass shutdown is only logged, so trap removal, logout and adapter
		// shutdown still run.
		try {
			super.shutdown(removeActiveAlarms);
		} catch (Throwable t) {
			log.error("shutdown", t);
		}
		if (trapReceiver != null) {
			adapter.removeTrapListener(trapReceiver);
			trapReceiver = null;
		}
		try {
			// A failed logout is logged at debug level, and the adapter is shut down anyway.
			adapter.logout();
		} catch (RuntimeException e) {
			log.debug("logout", e);
		}
		adapter.shutdown();
	}

	public boolean isConnected() {
		return adapter.isConnected();
	}

	/**
	 * @return false; XRPC sessions are not encrypted unless the element serves HTTPS
	 */
	public boolean getPrivacy() {
		// Always false, whatever the element serves.
		return false;
	}

	public Properties getProperties() {
		Properties p = super.getProperties();
		// A copy, so setting "ip" and "user" does not change the superclass's properties. The
		// password is never added.
		Properties rc = p == null ? new Properties() : (Properties) p.clone();
		rc.setProperty("ip", ip);
		if (user != null) {
			rc.setProperty("user", user);
		}
		return rc;
	}

	public String getMainIp() {
		return ip;
	}

	public Set<String> getIpAliases() {
		return adapter.getIpAliases();
	}

	public void addIpAlias(String alias) {
		adapter.addIpAlias(alias);
	}

	public void removeIpAlias(String alias) {
		adapter.removeIpAlias(alias);
	}

	public IPAccessHelper getAccessHelper() {
		return ipAccessHelper;
	}

	public void setAccessHelper(IPAccessHelper accessHelper) {
		this.ipAccessHelper = accessHelper;
		// The helper is passed on to the adapter as well, not only kept here.
		adapter.setAccessHelper(accessHelper);
	}

	public String getProtocol() {
		return PROTOCOL;
	}

	public String toString() {
		return "XmlRpcResource[" + getRID() + ", " + ip + ", " + getEquipmentType() + "]";
	}
}
