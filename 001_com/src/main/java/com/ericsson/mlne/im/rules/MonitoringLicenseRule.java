package com.ericsson.mlne.im.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * MonitoringLicense rule which is called when the Monitoring License page is selected
 * The rule hides the Id, UnlockedQty and SumUnlockedInstalled colums when the 
 * MonitoringEnabled value is 2 or 3 and locks the table according 
 * to the user role 
 */

public class MonitoringLicenseRule extends EnhancedAbstractDefaultRule implements IMC {

	/**
	 * Table component
	 */
    private static final String licenseMonitoringTable = "LicenseMonitoringTable";


    /**
     * {@inheritDoc}
     *
     * @see no.dravivio.mgt.rule.inf.IAbstractDefaultRule
     *               #
     *               evaluate(java.lang.Object,
     *               no.dravivio.mgt.AttributeList,
     *               no.dravivio.mgt.rule.inf.IContextProvider,
     *               java.lang.Object)
     */

    public AttributeList evaluate(Object sourceContext, AttributeList attList, IContextProvider contextProvider, Object userData) {

        // The viewer is looked up by the table id; both helpers below dereference it, so a null
        // viewer ends evaluation with an exception.
        MLCraftFormViewer view = UIUtils.getActiveFormViewer(licenseMonitoringTable);
        
        // Column exclusion is applied before locking so the table's column set is fixed before
        // editability is decided.
        hideColumns(attList, view);
        lockTable((MOID) sourceContext, view);

        // Returning null signals that this rule changes no attribute values, only form properties.
        return null;

    }
    
   /**
    * The method hides the Id, UnlockedQty and SumUnlockedInstalled colums when the 
    * MonitoringEnabled value is 2 or 3
    * @param attList
    * @param view
    */
    
    private void hideColumns(AttributeList attList, MLCraftFormViewer view) {
        // Assumes MonitoringEnabled is present in the list and holds an AxxEnum with an Integer
        // value; a missing attribute or another value type throws here.
        Attribute attrib = attList.getAttribute("MonitoringEnabled");
        AxxEnum enable = (AxxEnum)attrib.getValue();
        // Only values 2 and 3 trigger the exclusion; for any other value the column property is
        // left as it was and is never reset.
        if(((Integer) enable.getValue()).intValue() == 2 || ((Integer) enable.getValue()).intValue() == 3){
       // Unlike lockTable, this node lookup is not null-checked.
       final Table moduleTableNode = (Table) view.getModel().getNode(licenseMonitoringTable);
       moduleTableNode.setProperty("exclude", "Id,UnlockedQty,SumUnlockedInstalled");
       }
    }
    
    /**
     * The method makes the table read-only when the user has no write access
     * @param sourceContext
     * @param view
     */
    
    private void lockTable(MOID sourceContext, MLCraftFormViewer view) {
        
        // Write access is checked against the network element that owns the source object, not
        // against the source object itself.
        MOID moid = MgtUtil.getInstance().getNe(sourceContext);
        AxxFormContainer container = view.getFormContainer();
        AxxFormModel model = container.getModel();
        AxxFormNode notiNode = model.getNode(licenseMonitoringTable);
        // Without the table node there is no component to lock, so the role check is skipped.
        if(notiNode != null ) {
        	
            no.dravivio.client.gui.forms.elements.Table comp = 
            	 (no.dravivio.client.gui.forms.elements.Table) container.getComponent(notiNode);
            AxxTable table = comp.getTable();
            boolean configureMonitorLicenseAuthorized = UserRoleUtil.hasWriteAccess(moid, "MonitorLicenseFeature");
            // The table is only ever made read-only here, never made editable again.
            if (!configureMonitorLicenseAuthorized) {
            	table.setEditable(false);
            }
   	 }
    }

    /**
     * {@inheritDoc}
     * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName() {
        return licenseMonitoringTable;
    }

    /**
     * {@inheritDoc}
     * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
     */
    public String[] getSourceAttributeNames() {
        // The rule is re-run when either the table itself or MonitoringEnabled changes.
        return new String[] {licenseMonitoringTable,"MonitoringEnabled"};
    }
}
