/*
 * Rule that, for a managed-object context, sets the enabled state of an upload-logs button on the
 * form and may hide the audit FTP group. It resolves the NE of the context and reads its
 * AuditLogActiveFTP attribute. It then enables or disables the button from the page and node
 * security settings. If the read returned an AttributesOperationException as its value, it fires
 * an event that hides the AuditFtpLog group. It returns null and declares no source or destination
 * attributes.
 */
package com.ericsson.mlcraft.im.common.security;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AuditLogFtpRule extends AbstractDefaultRule {
	private static final String AUDIT_LOG_FTP_GROUP = "AuditFtpLog";
	private static final String ATTR_UPLOAD_LOGS_BTN = "UploadLogsBtn";
	private static final String ATTR_ENABLED = "enabled";
	
	public AttributeList evaluate(Object sourceContext, AttributeList changedSourceAttributes, IContextProvider callback,
			Object userData) {
		
		// Contexts that are not MOIDs are ignored.
		if(!(sourceContext instanceof MOID)){
			return null;
		}
		MOID moid = (MOID)sourceContext;		
		MOID neMOID = MgtUtil.getInstance().getNe(moid); 
		Object nePmActiveFTP = null;
		
		// Any exception is swallowed, whether from the read, the cast of callback to AxxFormModel
		// or the node lookup. If the read itself throws, nePmActiveFTP stays null and the group is
		// not hidden.
		try {
			nePmActiveFTP = MgtUtil.getInstance().getMgtService().getAttribute(neMOID, "AuditLogActiveFTP");
			((AxxFormModel)callback).getNode(ATTR_UPLOAD_LOGS_BTN).setProperty(ATTR_ENABLED, enableForceUploadBtn(neMOID, changedSourceAttributes));			
		} catch (Exception e) {
			//Do nothing. We don't need to set visibility in this case.
			}
		
		// The read can return an exception object as its value instead of throwing; only that case
		// hides the group.
		if(nePmActiveFTP instanceof AttributesOperationException){			
			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext,
					AUDIT_LOG_FTP_GROUP, null, Boolean.FALSE);
			event.setUserData(null);
			firePropertyChange(event);
		} 
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
				return "";
	}

	@Override
	public String[] getSourceAttributeNames() {
				return new String[0];
	}
	
	private MOID getConfigureSecurityMOID(MOID neMOID){
    	// Addresses the ConfigureSecurity object through the NE's resource id.
    	MOID configureSecurityMOID = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "ConfigureSecurity",
    			neMOID.getResourceId());
    	return  configureSecurityMOID;
    }
	
	/**
	 * Returns true only when EnableUploadToFtp is true both on the page and on the node and
	 * UploadLocalLogs equals 2. If the node read throws OperationException or MBeanException,
	 * result stays true and the button is enabled.
	 */
	private boolean enableForceUploadBtn(MOID neMOID, AttributeList valueInPage )
	{	
		MOID configureSecurityMOID = getConfigureSecurityMOID(neMOID);
		boolean result = true;
		
		try {
			AttributeList attributeList = MgtUtil.getInstance().getMgtService()
			        .getAttributes(configureSecurityMOID, new String[]{ "EnableUploadToFtp",
			        												    "UploadLocalLogs",
			        												    "NumbersOfPendingFiles" });			
			boolean isAutoUploadEnableFromPage = valueInPage.getAttribute( "EnableUploadToFtp" ).getBooleanValue();
			boolean isAutoUploadEnableFromNode = attributeList.getAttribute( "EnableUploadToFtp" ).getBooleanValue();
			int uploadLocalLogs = attributeList.getAttribute( "UploadLocalLogs" ).getIntValue();
			result = isAutoUploadEnableFromPage && isAutoUploadEnableFromNode && uploadLocalLogs == 2;			
		 } catch (OperationException | MBeanException e) {
		}	
		return result;		
	}
}
