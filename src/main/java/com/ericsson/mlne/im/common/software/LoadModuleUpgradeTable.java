/*
 * Management bean for one load module of a software upgrade, computing its current release, new
 * release and upgrade progress. The current-release and progress getters read the NE's
 * BoardSoftwareTable. They walk its rows by ProductNumber, match them to this module and skip
 * far-end physical indexes. The new-release getter and setter work through the single
 * SoftwareUpgrade MBean of this resource. Lookup errors are logged and fall back to an empty
 * string or to the progress summed so far.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class LoadModuleUpgradeTable extends MrBean implements IMC {
    private static final long serialVersionUID = -1297614172462114426L;

    /**
     * Attribute on the NE MOID whose value is a TableRef to the board software table.
     */
    private static final String BOARD_SOFTWARE_TABLE = "BoardSoftwareTable";
	/**
	 * Product number of the shared MMU load module. 
	 * This value is only used for CNX10.
	 */
	private static final String CNX10_MMU_PROD_NUMBER = "CXP 902 0511/1";
    
    /**
     * Module descriptions that getProgress treats as radio units when MMUUtil.isCNX10 holds for
     * the NE.
     */
    private static final String RAU_DESCR="RAU";
    private static final String ML6363_DESCR="MINI-LINK 6363";

	/**
	 * Use this constructor
	 * 
	 * @param xmb
	 *            The XML-based MBeanInfo
	 */
	public LoadModuleUpgradeTable(MBeanInfo xmb)
	{
		super(xmb);
	}
	
	/**
	 * Always reports false; no state is kept.
	 */
	public boolean getUpgrade() {
		return false;
	}

	public void setUpgrade() {
		int i = 1;
		if (i == 1) {
			i = 2;
		}
	}
	
	/**
	 * Returns the ProductRevision of the first near-end board whose ProductNumber equals this
	 * module's. Returns an empty string if none matches or a lookup fails.
	 */
	public String getCurrentRelease() {
		String loadModuleProdNo = (String) getAttribute(this.moid, "ProductNumber");
        MOID neMoid = IMUtil.getInstance().getNe(this.moid);
		TableRef loadModulesRef = (TableRef) getAttribute(neMoid, BOARD_SOFTWARE_TABLE);

		try
		{
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
			AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), managementServer);
			String[] cols = { "ProductNumber" };

			AxxIterator<?> iter = entries.getRowIterator(cols);
			while (iter.hasNext()) {
				// Rows are fetched one at a time, and an empty batch is skipped.
				Object[] o = iter.next_n(1);
				if (o.length > 0) {
					MoAttributeList atts = (MoAttributeList) o[0];
					Attribute prodNoAttr = atts.getAttribute("ProductNumber");
					String unitProdNo = (String) prodNoAttr.getValue();
					if (unitProdNo.compareTo(loadModuleProdNo) == 0) {
						MOID moid = atts.getMOID();
						String indStr = moid.getObjectId().getId();
						// Takes the text between the first ':' and the first '.'. For an id
						// "x:12.1" the index is 12. Without a ':', indexOf gives -1 and the cut
						// starts at 0.
						indStr = indStr.substring(indStr.indexOf(":") + 1, indStr.indexOf("."));
						Integer entPhysicalIndex = new Integer(indStr);

						// Ignore far-end CPUs - they're not physically present
						if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(entPhysicalIndex.longValue()))
							continue; // inner loop

						// The revision is read live from the management server, not from the
						// iterated row.
						String unitRevision = (String) managementServer.getAttribute(moid, "ProductRevision");						
						return unitRevision;
					}
				}
			}
			return "";
		}
		catch (ClassNotFoundException e)
		{
			log.error(e);
		}
		catch (MBeanException e)
		{
			log.error(e);
		}
		catch (OperationException e)
		{
			log.error(e);
		}
		return "";
	}
	
	/**
	 * Returns the stored CurrentRelease only while the SoftwareUpgrade State is non-zero, and an
	 * empty string otherwise. Exactly one SoftwareUpgrade MBean must exist, or an empty string is
	 * returned.
	 */
	public String getNewRelease()
	{
	    String newRelease = "";
	    MOIDList mList = context.getManagementServer()
	            .queryMBeans
	            (new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade","SoftwareUpgrade.eqroot",resource.getRID()));
	    if(mList.size()!=1){	
	        Logger.getLogger().error("getNewRelease: Could not find com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade");
	        return newRelease;
	    }	
	    try{
	        AxxEnum state = (AxxEnum)context.getManagementServer().getAttribute(mList.get(0),"State");
	        if(state.value() != 0){
	            newRelease = (String)resource.getAttribute(moid,"CurrentRelease");
	        }	        
	    }catch(MBeanException e ){
	        log.error(e);
	    }catch(OperationException e){
	        log.error(e);
	    }
	    return newRelease;
	}

	/**
	 * Stores CurrentRelease even when the SoftwareUpgrade lookup below fails. Only on success is
	 * IsSoftwareUpgradeFromCraft set to true.
	 */
	public void setNewRelease(String newRelease)
	{
	    resource.setAttribute(moid,"CurrentRelease", new String(newRelease));
        MOIDList mList = context.getManagementServer()
                .queryMBeans
                (new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade","SoftwareUpgrade.eqroot",resource.getRID()));
        if(mList.size()!=1){	
            Logger.getLogger().error("setIsSoftwareUpgradeFromCraft: Could not find com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade");
        }else{	
            try{
                if (log.isInfoEnabled())
                    log.info("Current Craft Session is going to start the Software Upgrade process.");
                context.getManagementServer()
                    .setAttribute(mList.get(0),new Attribute("IsSoftwareUpgradeFromCraft", true));
            }
            catch(OperationException e){
                log.error(e);
            }
            catch(MBeanException e ){
                log.error(e);
            }
        }
	}
	
	/**
	 * Averages this module's own Progress with the SoftwareUpgradeProgress of its matching
	 * near-end boards.
	 */
	public int getProgress() {
		int totalProgress = 0;
		int loadModuleProgress = 0;
		int nrOfUnits = 0;
		
		String loadModuleProdNo = (String) getAttribute(this.moid, "ProductNumber");
        String loadModuleProdDescr=(String) getAttribute(this.moid, "Description");
		// The module's own progress seeds the sum and also decides whether board progress is
		// added.
		totalProgress = loadModuleProgress = (Integer) resource.getAttribute(this.moid, "Progress");
        MOID neMoid = IMUtil.getInstance().getNe(this.moid);
		//Get reference to the BoardSoftwareTable
		TableRef loadModulesRef = (TableRef) getAttribute(neMoid, BOARD_SOFTWARE_TABLE);
		try
		{
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
			AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), managementServer);
			String[] cols = { "ProductNumber" };

			AxxIterator<?> iter = entries.getRowIterator(cols);
			while (iter.hasNext()) {
				Object[] o = iter.next_n(1);
				if (o.length > 0) {
					MoAttributeList atts = (MoAttributeList) o[0];
					Attribute prodNoAttr = atts.getAttribute("ProductNumber");
					String unitProdNo = (String) prodNoAttr.getValue();
					/*In CNX10 the table should contain only xMC10 and RAU modules. Otherwise sum up with wrong values*/
					boolean isRadioRAUDesr = loadModuleProdDescr.equals(RAU_DESCR) || loadModuleProdDescr.equals(ML6363_DESCR) ;
					// Normally a row matches on equal ProductNumber. Under isCNX10, a
					// radio-described module matches on ProductNumber, and any other module
					// instead matches every board with CNX10_MMU_PROD_NUMBER.
					if ((unitProdNo.compareTo(loadModuleProdNo) == 0 && (!MMUUtil.isCNX10(neMoid) ||
								(MMUUtil.isCNX10(neMoid) && isRadioRAUDesr)))||
							(MMUUtil.isCNX10(neMoid) && !isRadioRAUDesr && unitProdNo.equals(CNX10_MMU_PROD_NUMBER))) {
						MOID moid = atts.getMOID();
						String idxString = MOIDHelper.Instance().getIdxString(moid);
						// The index is cut at the first '.', so "5.1" gives physical index 5.
						idxString = idxString.substring(0, idxString.indexOf("."));
						// Ignore far-end CPUs - they're not physically present
						if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(Long.parseLong(idxString)))
							continue; // inner loop
						try {
						    // Board progress is added only once the module itself reports 100.
						    if (loadModuleProgress == 100) {
						        /*
						         * If the node is already UP the original progress should be taken into account.
						         * If the node didn't restart after the SW upgrade the software progress should be taken into account
						         * (in this case the original cpu progress is set to 100%)
						         */
                                if (MMUUtil.isCNX10(neMoid) && !isRadioRAUDesr) {
                                    int boardProgress = (Integer) managementServer.getAttribute(moid, "SoftwareUpgradeProgress");
                                    int boardStatus = (Integer) managementServer.getAttribute(moid, "Status");
                                    // A board is left out of the sum when its Status and this
                                    // module's OperStatus both equal 2. It is still counted in
                                    // nrOfUnits.
                                    if(!(boardStatus == 2 && ((Integer) resource.getAttribute(this.moid, "OperStatus")).intValue() == 2)){
                                        totalProgress += boardProgress;
                                    }
                                }
                                else {
                                    totalProgress += (Integer) managementServer.getAttribute(moid, "SoftwareUpgradeProgress");
                                }
						    }
						}
						catch (OperationException e) {
							// SoftwareUpgradeProgress is not applicable for this
							// object
						}
						// Every matched near-end board is counted, even when its progress could
						// not be read.
						nrOfUnits++;
					}
				}
			}
		}
		catch (ClassNotFoundException e) {
			log.error(e);
		}catch (MBeanException e) {
			log.error(e);
		}catch (OperationException e) {
			log.error(e);
		}
		// The module itself is the extra unit. With own 100 and boards at 50 and 100, 250/3 gives
		// 83. With own 40 and two boards, the result is 40/3 = 13 by integer division.
		int progress = totalProgress / (nrOfUnits + 1);
		return progress;
	}
}
