/*
 * Models an SDH cross connection as a managed bean. On creation it finds its A and B termination
 * points by querying Interface beans with parts of its own dot-separated index, and it starts both
 * protection points empty. The protection getters prefer the live SNCP beans from
 * getSNCPA/getSNCPB and read their Redundant attribute. The SNCP alarm attributes are read and
 * written through those same beans. Deleting the connection removes any SNCP beans first and only
 * then the connection itself.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Basic SDH cross connection between an A and a B termination point,
 * optionally protected through SNCP on either side.
 * Subclasses add their layer rate.
 */
public class SDH_XC extends CrossConnection {

	private static final long serialVersionUID = 6382565277430634397L;

	////////////
	// Attributes
	private TPointInfo mA = null;
	/**
	 * Protection fallbacks. onCreate or the setters fill them, and they are returned only when
	 * that side has no SNCP bean.
	 */
	private TPointInfo mAProt = null;
	/**
	 * The A and B ends stay null when the interface query in onCreate finds no match.
	 */
	private TPointInfo mB = null;
	private TPointInfo mBProt = null;


	public SDH_XC(MBeanInfo info)
	{
		super(info);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// The index needs at least three dot-separated parts, or the array access below throws.
		// For example, index "x.5.7" queries interfaces matching "*:5" for A and "*:7" for B.
		String xcIndex = MOIDHelper.Instance().getIdxString(this.getId());
		// Index parts [1] and [2] identify the A and B end interfaces
		String indexData[] = xcIndex.split("\\.");

		// The wildcard query is limited to this resource's RID. Only the first match is used, and
		// its Moi attribute becomes the point's display text.
		MOIDList ifList = context.getManagementServer().queryMBeans(
		                new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + indexData[1], context.getResource().getRID()));
		if(ifList.size()>0) {
			String moi = (String) this.getAttribute(ifList.get(0), "Moi");
			mA = new TPointInfo(ifList.get(0), moi);
		}

		ifList = context.getManagementServer().queryMBeans(
		                new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + indexData[2], context.getResource().getRID()));

		if(ifList.size()>0) {
			String moi = (String) this.getAttribute(ifList.get(0), "Moi");
			mB = new TPointInfo(ifList.get(0), moi);
		}

		// Unprotected by default
		mAProt = new TPointInfo();
		mBProt = new TPointInfo();

	}

	public TPointInfo getA()
	{
		return mA;
	}

	public TPointInfo getB()
	{
		return mB;
	}

	public TPointInfo getAProt()
	{
		// An existing SNCP bean wins: its Redundant attribute is the protecting interface, and the
		// new TPointInfo looks up that interface's Moi text. The stored mAProt is returned only
		// when there is no SNCP.
		MOID mSncpA = getSNCPA();
		if (mSncpA != null) {
			MOID ifMoid = (MOID) this.getAttribute(mSncpA, "Redundant");
			return new TPointInfo(ifMoid);
		}
		return mAProt;
	}
	
	public TPointInfo getBProt()
	{
		// Same as getAProt, for the B side.
		MOID mSncpB = getSNCPB();
		if (mSncpB != null) {
			MOID ifMoid = (MOID) this.getAttribute(mSncpB, "Redundant");
			return new TPointInfo(ifMoid);
		}
		return mBProt;
	}

	public AxxEnum getDirection()
	{
		// Every cross connection reports the fixed value 2 of the Direction enumeration.
		return new AxxEnum(2, "Direction");
	}

	@Override
	public void onDelete()
	{
		//We need to find the SNCP and delete it
		MOID sncpMoid = getSNCPA(); 
		if(sncpMoid!=null)
			deleteSNCPMBean(sncpMoid);

		sncpMoid = getSNCPB();
		if(sncpMoid!=null)
			deleteSNCPMBean(sncpMoid);

		// super.onDelete runs last, after any SNCP bean on either side has been deleted.
		super.onDelete();
	}

	@Override
	public AttRef getSncpStatus()
	{
		// Points at this bean's own moid when either side has an SNCP, and is an empty reference
		// otherwise.
		if (getSNCPA() == null && getSNCPB() == null)
			return new AttRef();
		else
			return new AttRef(moid);
	}

	@Override
	public AttRef getSncpStatusB()
	{
		return new AttRef(getSNCPB());
	}

	/**
	 * Falls back to the B-side SNCP, so the A-side alarm getters still find a bean when only B is
	 * protected. getSncpB mirrors this.
	 */
	public MOID getSncpA() {
		MOID sncpMoid = getSNCPA(); 
		if(sncpMoid == null)
			sncpMoid = getSNCPB();
		return sncpMoid;
	}

	public MOID getSncpB() {
		MOID sncpMoid = getSNCPB(); 
		if(sncpMoid == null)
			sncpMoid = getSNCPA();
		return sncpMoid;
	}

	/**
	 * Each A-side getter returns null when neither side has an SNCP bean.
	 */
	public AxxEnum getTraceMismatchA() {
		MOID sncpAmoid = getSncpA();
		if (sncpAmoid != null)
			return (AxxEnum) this.getAttribute(sncpAmoid, "TraceMismatch");
		else
			return null;
	}
	public AxxEnum getExcessiveErrorA() {
		MOID sncpAmoid = getSncpA();
		if (sncpAmoid != null)
			return (AxxEnum) this.getAttribute(sncpAmoid, "ExcessiveError");
		else
			return null;
	}
	public AxxEnum getSignalDegradeA() {
		MOID sncpAmoid = getSncpA();
		if (sncpAmoid != null)
			return (AxxEnum) this.getAttribute(sncpAmoid, "SignalDegrade");
		else
			return null;
	}
	public AxxEnum getSNCP_TypeA() {
		MOID sncpAmoid = getSncpA();
		if (sncpAmoid != null)
			return (AxxEnum) this.getAttribute(sncpAmoid, "SNCP_Type");
		else
			return null;
	}
	/**
	 * The setters use getSNCPA without the B fallback, so when only a B-side SNCP exists nothing
	 * is written.
	 */
	public void setTraceMismatchA(AxxEnum TraceMismatch) {
		MOID sncpAmoid = getSNCPA(); 
		if (sncpAmoid != null){
			Attribute attr = new Attribute("TraceMismatch",TraceMismatch);
			setAttribute(sncpAmoid, attr);	
		}

	}
	public void setExcessiveErrorA(AxxEnum ExcessiveError) {
		MOID sncpAmoid = getSNCPA(); 
		if (sncpAmoid != null){
			Attribute attr = new Attribute("ExcessiveError",ExcessiveError);
			setAttribute(sncpAmoid, attr);	
		}
	}
	public void setSignalDegradeA(AxxEnum SignalDegrade) {
		MOID sncpAmoid = getSNCPA(); 
		if (sncpAmoid != null){
			Attribute attr = new Attribute("SignalDegrade",SignalDegrade);
			setAttribute(sncpAmoid, attr);	
		}

	}
	public void setSNCP_TypeA(AxxEnum SNCP_Type) {
		MOID sncpAmoid = getSNCPA(); 
		if (sncpAmoid != null){
			Attribute attr = new Attribute("SNCP_Type",SNCP_Type);
			setAttribute(sncpAmoid, attr);	
		}

	}

	/**
	 * A stored value is overridden by getAProt/getBProt whenever an SNCP bean exists on that side.
	 */
	public void setAProt(TPointInfo AProt)
	{
		mAProt = AProt;
	}

	public void setBProt(TPointInfo BProt)
	{
		mBProt = BProt;
	}
}
