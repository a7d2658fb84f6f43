/*
 * Holds one termination point as the MOID of its interface bean plus its Moi text for display. An
 * instance without a MOID stands for no point. isEmpty and equals look only at the MOID, and
 * toString returns the text.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.common.SPDCBKLM;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class TPointInfo extends SPDCBKLM {

	private static final long serialVersionUID = 1108522986976189253L;

	private static final Logger log = Logger.getLogger(); 

	MOID mMoid = null;
	/**
	 * Display text for a point built without one. The MOID-only constructor replaces it with the
	 * bean's Moi attribute when the ManagementServer is found and the read succeeds, and otherwise
	 * logs the error and keeps this text.
	 */
	String mMoc = "0/0/0 0.0.0";

	public TPointInfo() {
		
	}
	
	public TPointInfo(MOID id, String Moc)
	{
		mMoid = id;
		mMoc = Moc;
	}
	
	public TPointInfo(MOID id)
	{
		mMoid = id;
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer managementServer = (ManagementServer )locator.lookup("ManagementServer", true);
		if (managementServer != null){
			try {
				mMoc = (String) managementServer.getAttribute(mMoid, "Moi");
			}
			catch (OperationException e) {
				log.error(e);
			}
			catch (MBeanException e) {
				log.error(e);
			}
		}

	}

	/**
	 * Equal when both MOIDs match or both are null. A null argument gives false, and a
	 * non-TPointInfo argument also gives false through the caught ClassCastException.
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean rc = false;
		if (null != o) {
			try {
				TPointInfo other = (TPointInfo)o;
				if (mMoid != null) {
					if (other.mMoid != null)
						rc = mMoid.equals(other.mMoid);
				}
				else {
					if (other.mMoid == null)
						rc = true;
				}
			}
			catch(ClassCastException cce) {
			}
		}
		return rc;
	}
	
	public boolean isEmpty()
	{
		return (mMoid == null) ? true : false;
	}
	
	@Override
	public String toString()
	{
		return mMoc;
	}
	
	public MOID getMOID()
	{
		return mMoid;
	}
}
