/*
 * Managed bean for a port whose values are read on demand: the EEM base URL via
 * MLTN_EEMLaunchHelper, the most severe alarm from the fault manager, a MocMoi label, the owning
 * module's MocMoi through the relation service, and its protection capability. Each getter reads
 * this.resource or the context services at call time and keeps no state of its own.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class Port extends MrBean{
	
	private static final long serialVersionUID = 4000572928688420413L;
	private static Logger log = Logger.getLogger();
	
	public Port(MBeanInfo beanInfo) {
		super(beanInfo);
	}

	/**
	 * Define EEM base URL address for Microlink Technology Node
	 * 
	 * @return Base url address for current MLTN.
	 */
	public String getEemLaunchBaseURL(){
		// Requires the bean's resource to be an SnmpResource; otherwise the cast throws.
		return MLTN_EEMLaunchHelper.instance((SnmpResource)this.resource).getURLBase(this.moid);
	}
	
	
	/**
	 * Returns most severe alarm for the moid.
	 *  
	 */
	public AxxEnum getMostSevereAlarm() {
		
		try {
			// The filter text matches alarms whose Source equals this port's MOID string. The
			// result is an MLCRAFT_SEVERITY enum: the returned severity's value, 5 when there is
			// no severity, and 6 when the filter text fails to parse.
			NotExprFilter filter = new NotExprFilter("Source='"
					+ this.moid.toString() + "'");
			Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(filter);
			return sev != null ? new AxxEnum(sev.value(),"MLCRAFT_SEVERITY"): new AxxEnum(5,"MLCRAFT_SEVERITY");
			}
		catch (ParseException e) {
			log.error(e);
		}
		return new AxxEnum(6,"MLCRAFT_SEVERITY");
	}
	
	/**
	 * Ignores realMoid and uses this bean's own MOID.
	 */
	public AxxEnum getMostSevereAlarmFromLog(MOID realMoid) {
		return getMostSevereAlarm();
	}
	
        public String getMocMoi(){
                // Joins the Moc and Moi attributes with one space; a null part appears as the text
                // "null".
                String mocMoi = (String)this.resource.getAttribute(this.moid,"Moc",true)+" "+
                                                                                                         (String)this.resource.getAttribute(this.moid,"Moi",true);
                return mocMoi;
        }
        
        public String getLabel(){
                return getMocMoi();
        }        

	
	public String getUnitId(){
		try {
			ManagementServer mgtserver = getContext().getManagementServer();
			RelationService relService = getContext().getRelationService();
			String toClass = "com.ericsson.mlne.im.common.physical.Module";
			// Follows child-to-parent relations up to two levels to find a Module; only the first
			// result is used.
			RelationResult[] result = relService.getReferencedMBeans("*", // Get all relations defined
					"child",
					this.moid,
					"parent",
					new String[]{toClass}, 
					2); // Max level of recursion
			
			String unitId = null;
			if( result.length > 0 ){
				try {
					// A non-String MocMoi is logged and null is returned; no result, or a relation
					// or MBean failure, gives "".
					unitId = (String)mgtserver.getAttribute(result[0].getMOID(), "MocMoi");
				} catch (ClassCastException e) {
					log.error("Port.java failed to cast Id to String!");
				}
				return unitId;
			}			
		} catch (RelationNotFoundException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		
		return new String("");
	}

	
	public java.lang.Integer getPortProtectionCapability() {
		Integer capability = 
			(Integer)this.resource.getAttribute(this.moid,
					"PortProtectionCapability", true);
		// A missing capability value is reported as 0.
		return capability != null ? capability : 0;
	}
}
