/*
 * Reads and writes an ATM interface's attributes through addresses built from the AAU table index.
 * The interface index comes from the IMA group entry with the same table index, and the ATM index
 * is that value plus 8192. Per-interface attributes go to an "AtmIf.AAU:<atmIndex>" MOID, while
 * the interface-count attributes go to a MOID with an empty object id on the same resource. Each
 * per-interface accessor resolves the index again, costing a query and an attribute read before
 * the real access.
 */
package com.ericsson.mlne.im.app.aau.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class AtmIf extends MrBean {
	private static final long serialVersionUID = -3004541397487343197L;

	public AtmIf(MBeanInfo info) {
		super(info);
	}
	
	public int getIfIndex()
	{
		// The bean's own table index selects the matching imaGroupEntry row on the same resource.
		int index = getIndex();
		Integer ifIndex = null;
		
		try
		{
			MOID imaGroup = MOID.createMOID(String.format("MOID[%s,imaGroupEntry:%s,%s]",
														  ImaGroupTable.class.getName(),
														  index,
														  moid.getResourceId()));
			
			// The query result's first element is taken as the IMA group entry.
			imaGroup = MgtUtil.getInstance().getMgtService().queryMBeans(imaGroup).get(0);
			// If the attribute is null, unboxing it on return throws NullPointerException rather
			// than the IllegalStateException below.
			ifIndex = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(imaGroup, "IfIndex");
		}
		catch (OperationException | MBeanException e)
		{
			Logger.getLogger().warn(e);
			throw new IllegalStateException("IfIndex lookup failed for index " + index, e);
		}
		
		// A failed lookup throws above with the underlying exception as its cause.
		return ifIndex;
	}
	
	public int getAtmIndex()
	{
		// Example: an IfIndex of 5 gives an ATM index of 8197.
		return getIfIndex() + 8192;
	}

	private MOID getAtmIfFakeMoid() {		
		// The object id is "AtmIf.AAU:" followed by the ATM index, so every call here runs the
		// full getIfIndex lookup.
		return new MOID(AtmIf.class.getName(), "AtmIf.AAU:"
				+ getAtmIndex(), moid.getResourceId());
	}

	private MOID getFakeMoid() {
		// The empty object id addresses values held once per resource, not per interface.
		return new MOID(AtmIf.class.getName(), "", moid.getResourceId());
	}
	
	public AxxEnum getNotifications() {
		Integer val = (Integer)resource.getAttribute(getAtmIfFakeMoid(), "Notifications");
		// The raw integer is wrapped as an ENABLE_STATUS enum; a null attribute throws
		// NullPointerException at intValue.
		return new AxxEnum(val.intValue(), "ENABLE_STATUS");
	}
	
	public void setNotifications(AxxEnum notifications) {
		// Writes the enum's raw value, the inverse of getNotifications.
		resource.setAttribute(getAtmIfFakeMoid(), "Notifications", notifications.getValue());
	}

	/**
	 * Get the attribute Moc
	 */
	public String getMoc() {
		return (String)resource.getAttribute(getAtmIfFakeMoid(), "Moc");
	}

	/**
	 * Set the attribute Moc
	 */
	public void setMoc(String moc) {
		resource.setAttribute(getAtmIfFakeMoid(), "Moc", moc);
	}

	/**
	 * Get the attribute MaxActiveVciBits
	 */
	public Integer getMaxActiveVciBits() {
		return (Integer)resource.getAttribute(getAtmIfFakeMoid(), "MaxActiveVciBits");
	}

	/**
	 * Set the attribute MaxActiveVciBits
	 */
	public void setMaxActiveVciBits(Integer maxActiveVciBits) {
		resource.setAttribute(getAtmIfFakeMoid(), "MaxActiveVciBits", maxActiveVciBits);
	}

	/**
	 * Get the attribute MaxActiveVpiBits
	 */
	public Integer getMaxActiveVpiBits() {
		return (Integer)resource.getAttribute(getAtmIfFakeMoid(), "MaxActiveVpiBits");
	}

	/**
	 * Set the attribute MaxActiveVpiBits
	 */
	public void setMaxActiveVpiBits(Integer maxActiveVpiBits) {
		resource.setAttribute(getAtmIfFakeMoid(), "MaxActiveVpiBits", maxActiveVpiBits);
	}

	/**
	 * Get the attribute IfType
	 */
	public Integer getIfType() {
		return (Integer)resource.getAttribute(getAtmIfFakeMoid(), "IfType");
	}

	/**
	 * Set the attribute IfType
	 */
	public void setIfType(Integer ifType) {
		resource.setAttribute(getAtmIfFakeMoid(), "IfType", ifType);
	}

	/**
	 * Get the attribute NormalIfNum
	 */
	public Integer getNormalIfNum() {
		// The four count accessors below use the per-resource MOID, not the per-interface one.
		return (Integer)resource.getAttribute(getFakeMoid(), "NormalIfNum");
	}

	/**
	 * Set the attribute NormalIfNum
	 */
	public void setNormalIfNum(Integer normalIfNum) {
		resource.setAttribute(getFakeMoid(), "NormalIfNum", normalIfNum);
	}

	/**
	 * Get the attribute ExtendedIfNum
	 */
	public Integer getExtendedIfNum() {
		return (Integer)resource.getAttribute(getFakeMoid(), "ExtendedIfNum");
	}

	/**
	 * Set the attribute ExtendedIfNum
	 */
	public void setExtendedIfNum(Integer extendedIfNum) {
		resource.setAttribute(getFakeMoid(), "ExtendedIfNum", extendedIfNum);
	}

	/**
	 * Get the attribute NNIIfNum
	 */
	public Integer getNNIIfNum() {
		return (Integer)resource.getAttribute(getFakeMoid(), "NNIIfNum");
	}
	
	/**
	 * Set the attribute NNIIfNum
	 */
	public void setNNIIfNum(Integer nNIIfNum) {
		resource.setAttribute(getFakeMoid(), "NNIIfNum", nNIIfNum);
	}

}
