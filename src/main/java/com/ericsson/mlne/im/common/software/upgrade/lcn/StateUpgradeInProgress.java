/*
 * Drives the in-progress phase of a software upgrade by reading the load module upgrade table
 * through the management server and writing each row's AdminStatus. A caller sets the MOID first.
 * hasChanged then filters out repeated state values, and handleChange reacts to a new one by
 * activating, confirming or clearing the IsSoftwareUpgradeFromCraft flag on that MOID.
 * startUpgrade, abortUpgrade, activate and confirmUpgrade share one pattern: fetch the table
 * reference from the MOID, walk the rows one at a time, and change AdminStatus only on rows whose
 * current status allows it. confirm runs confirmUpgrade on a separate thread after a one second
 * delay.
 */
package com.ericsson.mlne.im.common.software.upgrade.lcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgradeStateController;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class StateUpgradeInProgress extends SoftwareUpgradeStateController implements IMC{
	/**
	 * Single shared instance created lazily by instance(); moid and currentState live on it, so
	 * every caller works with the same target and last state.
	 */
	private static StateUpgradeInProgress theOne;
	private static final String LOAD_MODULE_UPGRADE_TABLE = "LoadModuleUpgradeTable";
	private static final String MMU_BOARD = "MMU";
	/**
	 * Resolved from the ServiceLocator on first use by getManagementServer and reused after that.
	 */
	protected ManagementServer managementServer;

	public static StateUpgradeInProgress instance() {
		if (theOne == null) {
			theOne = new StateUpgradeInProgress();
		}
		return theOne;
	}

	protected static Logger log = Logger.getLogger();
	/**
	 * Target MO for every attribute read and write; it must be set through setMOID before the
	 * other methods are used, as each of them reads attributes from it.
	 */
	private MOID moid;
	/**
	 * Last state accepted by hasChanged; null until the first call.
	 */
	private AxxEnum currentState=null;
	@Override
	public void setMOID(MOID moid) {
		this.moid=moid;
	}

	protected ManagementServer getManagementServer(){
		if (managementServer == null) {
			ServiceLocator locator=ServiceLocator.getInstance();
			managementServer=(ManagementServer) locator.lookup("ManagementServer", true);
		}
		return managementServer;
	}
	/**
	 * Returns null after logging when the read fails with MBeanException; callers cast the result
	 * straight to Boolean or TableRef, so they depend on the read succeeding.
	 */
	protected Object getAttribute(MOID target, String attributeName){
		Object value=null;
		try{
			value=getManagementServer().getAttribute(target, attributeName);
		}catch (MBeanException e) {
			log.error("getAttribute() got MbeanException.", e);
		}
		return value;
	}
	/**
	 * Failures are logged and swallowed, so callers cannot tell whether the write took effect.
	 */
	protected void setAttribute(MOID moid, Attribute attribute){
		try{
			getManagementServer().setAttribute(moid, attribute);
		}catch (OperationException e) {
			log.error("setAttribute() got OperationException.", e);
		} catch (MBeanException e) {
			log.error("setAttribute() got MbeanException.", e);
		}
	}
	@Override
	public void handleChange(AxxEnum state) {
		// Read once up front because every case below depends on it.
		boolean isSUFromCraft=(Boolean)getAttribute(moid, "IsSoftwareUpgradeFromCraft");
		switch (state.value()) 
		{
		case 2:
			// State 2 activates only for upgrades started from this craft session that are not
			// flagged as traffic disturbing; otherwise nothing is done for this state.
			Boolean isTrafficDisturbing=(Boolean)getAttribute(moid, "TrafficDisturbance");
			if(!isTrafficDisturbing && isSUFromCraft){
				if(log.isInfoEnabled()){
					log.info("Craft is going to Activate this software upgrade, which was started by current Craft session.");
				}
				activate();
				if(log.isInfoEnabled()){
					log.info("Software upgrade has been Activated by current Craft session.");
				}
			}
			break;
		case 3:
			// confirm returns at once; the table update and the flag reset happen later on a
			// background thread.
			if(isSUFromCraft){
				if(log.isInfoEnabled()){
					log.info("Craft is goint to Confirm this software upgrade, which was activated by current Craft session");
				}
				confirm();
				if(log.isInfoEnabled()){
					log.info("Software upgrade has been Confirmed by connected Craft session.");
				}
			}
			break;
		case 5:
			// Clearing the flag means later state changes no longer pass the isSUFromCraft checks
			// above.
			if(isSUFromCraft){
				setAttribute(moid, new Attribute("IsSoftwareUpgradeFromCraft", false));
			}
			break;
		}
	}

	@Override
	public boolean hasChanged(AxxEnum state){
		// Repeated values are filtered out except value 3, which always counts as a change, so
		// confirm can run again each time state 3 is reported. Example: 2 then 2 gives true then
		// false, while 3 then 3 gives true both times.
		if(currentState!=null && currentState.value()==state.value() &&
				state.value() != 3) {
			return false;
		}
		else {
			currentState=state;
			return true;
		}
	}

	@Override
	public void startUpgrade(Integer index){
		TableRef loadModulesRef=(TableRef)getAttribute(moid, LOAD_MODULE_UPGRADE_TABLE);

		try {
			AxxMBTableMBean entries= (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), getManagementServer());
			String[] cols= {"AdminStatus"};
			AxxIterator<?> iter=entries.getRowIterator(cols);
			// Rows are fetched one at a time; an exception on any row ends the loop and leaves
			// later rows unchanged.
			while(iter.hasNext()){
				Object[] row=iter.next_n(1);
				if(row.length>0){
					MoAttributeList atts=(MoAttributeList)row[0];
					Attribute attr = atts.getAttribute("AdminStatus");
					AxxEnum adminStatus=(AxxEnum)attr.getValue();
					// Only rows at AdminStatus 1 or 2 are written, each with value 1, reusing the
					// row's own enum object after setValue.
					if((adminStatus.value() == 1) ||
							(adminStatus.value() == 2)){
						// This local MOID shadows the field and names the row being written.
						MOID moid=atts.getMOID();

						adminStatus.setValue(1);
						Attribute startUpgrade = new Attribute("AdminStatus", adminStatus);
						getManagementServer().setAttribute(moid, startUpgrade);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
	}

	@Override
	public void abortUpgrade(){
		TableRef loadModulesRef=(TableRef)getAttribute(moid, LOAD_MODULE_UPGRADE_TABLE);
		
		try {
			AxxMBTableMBean entries= (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), getManagementServer());
			String[] cols= {"AdminStatus", "Description"};
			AxxIterator<?> iter=entries.getRowIterator(cols);
			while(iter.hasNext()){
				Object[] row=iter.next_n(1);
				if(row.length>0){
					MoAttributeList atts=(MoAttributeList)row[0];
					Attribute attr = atts.getAttribute("AdminStatus");
					AxxEnum adminStatus=(AxxEnum)attr.getValue();
					String moduleType=(String)(atts.getAttribute("Description").getValue());
					// Rows whose Description equals MMU_BOARD are skipped when MMUUtil.isCNX10 is
					// true for the element of the field moid; other rows at AdminStatus 1 or 4 are
					// set to 2.
					if(MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid)) && moduleType.equals(MMU_BOARD)){
						log.debug("SW upgrade - Ignoring abort for MMU on CNx10");
					}
					else{
						if((adminStatus.value() == 1) ||
								(adminStatus.value() == 4)){
							MOID moid=atts.getMOID();
							
							adminStatus.setValue(2);
							Attribute abortUpgrade = new Attribute("AdminStatus", adminStatus);
							getManagementServer().setAttribute(moid, abortUpgrade);
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
	}

	@Override
	public void activate(){
		TableRef loadModulesRef=(TableRef)getAttribute(moid, LOAD_MODULE_UPGRADE_TABLE);

		try {
			AxxMBTableMBean entries= (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), getManagementServer());
			String[] cols= {"OperStatus", "Description"};
			AxxIterator<?> iter=entries.getRowIterator(cols);
			while(iter.hasNext()){
				Object[] row=iter.next_n(1);
				if(row.length>0){
					MoAttributeList atts=(MoAttributeList)row[0];
					Attribute attr = atts.getAttribute("OperStatus");
					AxxEnum operStatus=(AxxEnum)attr.getValue();

					String moduleType=(String)(atts.getAttribute("Description").getValue());
					if(MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid)) && moduleType.equals(MMU_BOARD)){
						log.debug("SW upgrade - Ignoring activate of MMU for CNx10");
					}
					else{
						// Only rows at OperStatus 3 are candidates; the write of AdminStatus 4 is
						// skipped when a fresh read already returns 4 or returns something other
						// than an AxxEnum, such as null after a failed read.
						if(operStatus.value() == 3)
						{
							MOID moid=atts.getMOID();
							AxxEnum adminStatus = new AxxEnum(4, "AdminStatus");
							Attribute activateUpgrade = new  Attribute("AdminStatus", adminStatus);
							Object adminStatusValue = getAttribute(moid, "AdminStatus");
							if (adminStatusValue instanceof AxxEnum && ((AxxEnum)adminStatusValue).value() != 4)
							{
								getManagementServer().setAttribute(moid, activateUpgrade);
							}
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
	}

	@Override
	public void fallback(){
	}

	@Override
	public void confirm(){
		// Runs on a new thread so the caller is not blocked; the one second sleep delays the table
		// update, and an interrupt only shortens the wait.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try	{ Thread.sleep(1000); } catch (InterruptedException ignore){};
				confirmUpgrade();
			} 
		});
		t.start();
	}

	public void confirmUpgrade(){
		// Any Throwable is caught here, so the flag reset below still runs when the table walk
		// fails.
		TableRef loadModulesRef=(TableRef)getAttribute(moid, LOAD_MODULE_UPGRADE_TABLE);
		try {
			AxxMBTableMBean entries= (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), getManagementServer());
			String[] cols= {"AdminStatus", "Description"};
			AxxIterator<?> iter=entries.getRowIterator(cols);
			while(iter.hasNext()){
				Object[] row=iter.next_n(1);
				if(row.length>0){
					MoAttributeList atts=(MoAttributeList)row[0];
					Attribute attr = atts.getAttribute("AdminStatus");
					AxxEnum adminStatus=(AxxEnum)attr.getValue();
					String moduleType=(String)(atts.getAttribute("Description").getValue());

					if(MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid)) && moduleType.equals(MMU_BOARD)){
						log.debug("SW upgrade - Ignoring confirm of MMU for CNx10");
					}
					else{
						// Rows at AdminStatus 4 get value 3 written back through the row's own
						// attribute, whose enum was just changed by setValue; a fresh read that
						// already shows 3 or is not an AxxEnum skips the write.
						if(adminStatus.value() == 4)
						{
							MOID moid=atts.getMOID();
							adminStatus.setValue(3);
							Object adminStatusValue = getAttribute(moid, "AdminStatus");
							if (adminStatusValue instanceof AxxEnum && ((AxxEnum)adminStatusValue).value() != 3)
							{
								getManagementServer().setAttribute(moid, attr);
							}
						}
					}
				}
			}
		} 
		catch (Throwable e) {
			log.error(e);
		}
		// Clearing the flag keeps a repeated state 3 from confirming again from this session.
		boolean isSUFromCraft = (Boolean)getAttribute(moid, "IsSoftwareUpgradeFromCraft");
		if (isSUFromCraft)
		{
			setAttribute(moid, new Attribute("IsSoftwareUpgradeFromCraft", false));
			if(log.isInfoEnabled()){
				log.info("Restore the isSoftwareUpgradeFromCraft flag to false.");
			}
		}
	}
}
