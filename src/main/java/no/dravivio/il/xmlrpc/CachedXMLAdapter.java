/*
 * Wraps another XmlRpcAdapter and keeps an AttributeValueCache so attribute reads can be answered
 * without asking the wrapped adapter. Reads through getAttributes or through batches made only of
 * GET operations try the cache first. On a miss they go to the wrapped adapter and store its
 * answer. Sets, invokes and non-GET batch operations invalidate the affected entry. Notifications
 * clear either one entry or the whole cache. Connection, login, listener, alias and instance-query
 * calls pass straight through without touching the cache.
 */
package no.dravivio.il.xmlrpc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.common.netw.PingReport;
import no.dravivio.common.netw.PingReportListener;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchGet;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.snmp.TrapListener;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * An adapter that caches attribute values read through the wrapped adapter
 * 
 */
public class CachedXMLAdapter implements XmlRpcAdapter,
		NotificationListener, Observer {

	/**
	 * Wrapped adapter that serves every request the cache cannot answer; equals, hashCode and
	 * toString also delegate to it.
	 */
	private XmlRpcAdapter adapter;
	/**
	 * Built once per wrapper from the equipment type given to the constructor.
	 */
	private AttributeValueCache attributeValueCache;

	public CachedXMLAdapter(String eqType, XmlRpcAdapter adapter) {
		this.adapter = adapter;
		attributeValueCache = new AttributeValueCache(eqType);
	}

	/**
	 * Returns false at the first non-GET operation; an empty batch counts as all-GET, so
	 * executeCached answers it with an empty batch.
	 */
	private boolean batchOnlyGetOperations(XmlBatch batch) {
		Iterator<XmlBatchOp> batchIter = batch.getBatchList().iterator();
		while (batchIter.hasNext()) {
			XmlBatchOp op = batchIter.next();
			if (op.getType() != XmlBatchOp.GET)
				return false;
		}
		return true;
	}

	/*
	 * Replaces the part before ':' of the oid with the clazz id, or
	 * prefixes the clazz id and ':' when the oid has no such part
	 */
	private String constructOid(String oid, String clazzId) {
		// Example with clazzId "7": oid "3.1:5.2" keeps ":5.2" and becomes "7:5.2"; oid "12"
		// becomes "7:12"; a null oid becomes "7:null".
		if (oid == null || oid.indexOf(":") < 0)
			oid = ":" + oid;
		else
			oid = oid.substring(oid.indexOf(":"));

		return clazzId + oid;
	}

	@Override
	public XmlBatch executeBatch(XmlBatch batch) {

		// Batches of only get operations may be answered from the cache
		if (batchOnlyGetOperations(batch)) {
			// A null result means at least one operation could not be fully answered, so the whole
			// batch goes to the wrapped adapter and no partial cache answer is returned.
			XmlBatch cacheBatch = executeCached(batch);
			if (cacheBatch != null)
				return cacheBatch;
		}

		XmlBatch resultBatch = adapter.executeBatch(batch);

		// The cast requires the result batch to hold an ArrayList, otherwise a ClassCastException
		// is thrown; index i matches the indexes that hasError checks.
		ArrayList<XmlBatchOp> list = (ArrayList) resultBatch.getBatchList();
		for (int i = 0; i < list.size(); i++) {
			if (resultBatch.hasError(i))
				continue;

			XmlBatchOp op = list.get(i);
			String oid = op.getOid();
			String clazzId = op.getClazzId();

			if (op.getType() == XmlBatchOp.GET) {

				// Successful GET results are stored under the class id and the raw oid as returned
				// by the operation.
				Map<String, Object> res = (Map<String, Object>) op.getResult();
				attributeValueCache.updateCache(op.getClazzId(), op.getOid(),
						res);

			} else {

				// Otherwise invalidate elements
				if (oid != null) {
					// Invalidation uses the key built by constructOid, so the class id replaces
					// any prefix before the colon; operations without an oid invalidate nothing.
					oid = constructOid(oid, clazzId);
					attributeValueCache.invalidateCacheElement(oid);
				}
			}
		}

		return resultBatch;
	}

	private XmlBatch executeCached(XmlBatch batch) {
		XmlBatch rc = new XmlBatch();
		// Walks the operations in order and reuses the caller's operation objects, so results set
		// on earlier operations stay set even if a later miss returns null.
		Iterator batchIter = batch.getBatchList().iterator();
		while (batchIter.hasNext()) {
			XmlBatchGet op_get = (XmlBatchGet) batchIter.next();
			String[] attlist = op_get.getAttributeList();
			// Without an explicit attribute list the cache cannot prove it holds everything
			// wanted, so the batch falls back to the wrapped adapter.
			if (attlist == null)
				return null;
			Map cachedAttributes = attributeValueCache.getAttributes(op_get
					.getClazzId(), op_get.getOid(), attlist);
			if (cachedAttributes == null)
				return null;
			op_get.setResult(cachedAttributes);
			rc.getBatchList().add(op_get);
		}

		return rc;
	}

	@Override
	public Map<String, Object> getAttributes(String clazzId, String oid,
			String oidPattern, String oidNumbers) {
		return getAttributes(clazzId, oid, oidPattern, oidNumbers, false);
	}

	@Override
	public Map<String, Object> getAttributes(String clazzId, String oid,
			String oidPattern, String oidNumbers, boolean suppressError) {
		return getAttributes(clazzId, oid, oidPattern, oidNumbers, null, suppressError);
	}

	@Override
	public Map<String, Object> getAttributes(String clazzId, String oid,
			String oidPattern, String oidNumbers, String[] attributes, boolean suppressError) {
		// The shorter overloads reach this point with a null attribute list.
		Map<String, Object> cachedValues = attributeValueCache.getAttributes(
				clazzId, oid, attributes);
		if (cachedValues != null)
			return cachedValues;

		// The wrapped call is made without the attribute list, so the map returned and cached is
		// whatever the five-argument overload yields.
		Map<String, Object> neValues = adapter.getAttributes(clazzId, oid,
				oidPattern, oidNumbers, suppressError);

		attributeValueCache.updateCache(clazzId, oid, neValues);

		return neValues;
	}

	@Override
	public AxxIterator getInstances(String clazzId)
			throws AttributesOperationException {
		return adapter.getInstances(clazzId);
	}

	@Override
	public AxxIterator getInstances(String clazzId, String filter,
			String filterPtrn, String filterNbrs)
			throws AttributesOperationException {
		return adapter.getInstances(clazzId, filter, filterPtrn, filterNbrs);
	}

	@Override
	public AxxIterator getInstances(String clazzId, String contFromOid,
			String filter, String filterPtrn, String filterNbrs)
			throws AttributesOperationException {
		return adapter.getInstances(clazzId, contFromOid, filter, filterPtrn,
				filterNbrs);
	}

	@Override
	public AxxIterator getIterator(String classId, String ptrn, String nbrs,
			IWhere where, boolean io, RID rid) {
		return adapter.getIterator(classId, ptrn, nbrs, where, io, rid);
	}

	@Override
	public Object invoke(String clazzId, String oid, String oidPattern,
			String oidNumbers, String method, Map<String, Object> paramMap)
			throws AttributesOperationException {

		// The entry is dropped before the call, so it is gone even if invoke throws; the raw oid
		// is used as the key here, not constructOid.
		attributeValueCache.invalidateCacheElement(oid);
		return adapter.invoke(clazzId, oid, oidPattern, oidNumbers, method,
				paramMap);
	}

	@Override
	public Map<String, Object> multipleGetAttributes(String clazzId,
			String[] oids, String oidPattern, String oidNumbers) {

		// Keyed by oid, so a duplicate oid overwrites the earlier entry; each lookup goes through
		// the cached getAttributes with suppressError set to true.
		Map<String, Object> attrList = new HashMap<String, Object>();

		for (int i = 0; i < oids.length; i++) {
			String oid = oids[i];
			attrList.put(oid, getAttributes(clazzId, oid, oidPattern,
					oidNumbers, true));
		}

		return attrList;
	}

	@Override
	public Map<String, Object> setAttributes(String clazzId, String oid,
			String oidPattern, String oidNumbers, Map<String, Object> attrMap)
			throws AttributesOperationException {

		Map<String, Object> rc = adapter.setAttributes(clazzId, oid, oidPattern,
				oidNumbers, attrMap);
		// Invalidation happens only after a successful set; if setAttributes throws, the cached
		// values stay.
		attributeValueCache.invalidateCacheElement(oid);

		return rc;
	}

	@Override
	public void handleNotification(Notification notification, Object handback) {
		// Such notifications clear the whole cache and are passed on to the wrapped adapter with a
		// null handback. Afterwards, unless the notification is also an EventNotification, the
		// MOID-source check below still runs.
		if (notification instanceof NeMgtNotification) {
			NeMgtNotification nmn = (NeMgtNotification) notification;

			// Clear the whole cache rather than only the affected oid
			attributeValueCache.invalidateAllCacheElements();

			adapter.handleNotification(nmn, null);
		}

		// The events 2.1.38, 2.1.39 and 2.1.48 clear the whole cache
		if (notification instanceof EventNotification) {
			EventNotification neNot = (EventNotification) notification;
			// A null event id throws here; the comparison ignores case.
			String eventId = neNot.getEventId();
			if (eventId.equalsIgnoreCase("2.1.38") ||
				 eventId.equalsIgnoreCase("2.1.39") ||
				 eventId.equalsIgnoreCase("2.1.48")) {
				attributeValueCache.invalidateAllCacheElements();
			}
			// Event notifications return early, so their source never triggers single-entry
			// invalidation, even for other event ids.
			return;
		}

		Object notifSource = notification.getSource();
		// Any other notification whose source is a MOID invalidates only the entry keyed by that
		// object id string.
		if (notifSource instanceof MOID) {
			String oid = ((MOID) notifSource).getObjectId().toString();
			attributeValueCache.invalidateCacheElement(oid);
		}
	}

	@Override
	public void handleNotifications(List<Notification> notifications,
			Object handback) {
		// Each notification is handled in list order with the same handback; an empty list changes
		// nothing.
		Iterator<Notification> iter = notifications.iterator();
		while (iter.hasNext()) {
			Notification next = iter.next();
			handleNotification(next, handback);
		}
	}

	@Override
	public void update(Observable o, Object arg) {

	}

	@Override
	public boolean equals(Object arg0) {
		// Equality and hashing follow the wrapped adapter, so the two stay consistent with each
		// other.
		return adapter.equals(arg0);
	}

	@Override
	public String getIp() {
		return adapter.getIp();
	}

	@Override
	public Integer getRole() {
		return adapter.getRole();
	}

	@Override
	public String getUser() {
		return adapter.getUser();
	}

	@Override
	public int hashCode() {
		return adapter.hashCode();
	}

	/**
	 * Connection and session calls leave the cache alone, so cached values survive reconnects and
	 * a logout followed by a new login.
	 */
	@Override
	public boolean connect() throws Exception {
		return adapter.connect();
	}

	@Override
	public void setRootMoid(MOID moid) {
		adapter.setRootMoid(moid);
	}

	@Override
	public MOID getRootMoid() {
		return adapter.getRootMoid();
	}

	@Override
	public boolean isConnected() {
		return adapter.isConnected();
	}

	@Override
	public void login(String user, String passw) throws Exception {
		adapter.login(user, passw);
	}

	@Override
	public void logout() {
		adapter.logout();
	}

	@Override
	public String toString() {
		return adapter.toString();
	}

	@Override
	public void changePassword(String newPassword) {
		adapter.changePassword(newPassword);
	}

	@Override
	public void addTrapListener(TrapListener trapListener) {
		adapter.addTrapListener(trapListener);
	}

	@Override
	public void removeTrapListener(TrapListener trapListener) {
		adapter.removeTrapListener(trapListener);
	}

	@Override
	public Set<Integer> getUdpPorts() {
		return adapter.getUdpPorts();
	}

	@Override
	public void addIpAlias(String ip) {
		adapter.addIpAlias(ip);
	}

	@Override
	public void removeIpAlias(String ip) {
		adapter.removeIpAlias(ip);
	}

	@Override
	public Set<String> getIpAliases() {
		return adapter.getIpAliases();
	}

	@Override
	public void setIpAliases(Set<String> ipAliases) {
		adapter.setIpAliases(ipAliases);
	}

	@Override
	public void addPingReportListener(PingReportListener pingReportListener) {
		adapter.addPingReportListener(pingReportListener);
	}

	@Override
	public void handlePingReport(PingReport pingReport) {
		adapter.handlePingReport(pingReport);
	}

	@Override
	public void setAccessHelper(IPAccessHelper accessHelper) {
		adapter.setAccessHelper(accessHelper);
	}

	@Override
	public void shutdown() {
		// Shutdown only delegates; the cache keeps its entries.
		adapter.shutdown();
	}
}
