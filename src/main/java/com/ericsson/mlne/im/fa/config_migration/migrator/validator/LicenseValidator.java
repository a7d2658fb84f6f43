/*
 * Checks, once the per-entity stage is over, whether the node is licensed for the SNCP and
 * cross-connect rows being migrated, and warns the user about missing licenses. validate defers
 * every entity. postValidation refreshes the license handler, asks it to validate a new row built
 * from each entity and merges the returned maps into licenseStatuses. showWarning then builds one
 * dialog from the accumulated FALs, fetching a description for each. Nothing is filtered: handle
 * and postValidation both return null, and reset clears the collected statuses for the next group.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.client.appl.sncp.SNCPCreateAndGoStrategy;
import com.ericsson.mlne.im.fa.config_migration.ImportableModuleTable;
import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Validates licenses for the migrated FAs and collects their statuses.
 */
public class LicenseValidator extends AbstractValidator {
    
    /**
     * Merged results of validateLicense calls; showWarning expects each value to be a list of FAL
     * strings. A later key overwrites an equal earlier one.
     */
    Map<Object, Object> licenseStatuses = new HashMap<Object, Object>();
    
    /**
     * Stays null when no MLNE managed object is found, which disables refreshing, checking and
     * description lookups.
     */
    private MOID lhMoid = null;    
    
    private static final String VALIDATE_LICENSE = "validateLicense";
    private static final String RETRIEVE_LICENSE_DESCR = "retrieveLicenseDescr";
    
    /**
     * Field initializers run before the constructor body, so neMo is already set when the
     * constructor tests it.
     */
    private Mo neMo = IMLookup.getMo("com.ericsson.mlne.im.MLNE");
    
    /**
     * Shadowed inside postValidation by its parameter of the same name, so errors logged there go
     * to the caller's logger.
     */
    private static final Logger logger = Logger.getLogger(ImportableModuleTable.class);

    public LicenseValidator(String name) {
        super(name);
        
        if(neMo != null) {
            lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler"
                    , "lh", neMo.getId().getResourceId());            
        }
    }
    
    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
            ResolveContext resolver, ApplicationContext appContext) {

        // Every entity is left undetermined here; the license check happens for the whole batch in
        // postValidation.
        return AbstractMigrator.ValidationResult.UNDETERMINED;
    }

    
    /**
     * Failures of the refresh operation are logged, not thrown, so checking continues with
     * whatever license state the handler holds.
     */
    private void refreshLicenses() {
        if (lhMoid != null) {
            try {
                MgtUtil.getInstance().getMgtService().invoke(lhMoid, "refresh", null , null);
            }                
            catch (MBeanException e) {
                logger.error("refreshLicenses() got MBeanException.", e);
            }
            catch (OperationException e) {
                logger.error("refreshLicenses() got OperationException.", e);
            }                          
        }        
        else {
            logger.error("got null MOID for LicenseHandler");
        }
    }
    

    private String getFalDescr(String fal, String className) {
        String falDescr = null;
        if (lhMoid != null) {
            Object[] attrs = new Object[1];
            attrs[0] = fal;
            String[] sigs = new String[1];
            sigs[0] = String.class.getName();
            
            try {
                // Sends the FAL as the single String argument; any operation failure leaves the
                // result null, so the caller omits the description.
                falDescr = (String)MgtUtil.getInstance().getMgtService().invoke(lhMoid, RETRIEVE_LICENSE_DESCR , attrs , sigs);            
            }
            catch (OperationException e) {
                logger.error(e.toString());
            }
            catch (MBeanException e) {
                logger.error(e.toString());
            }
        }
        
        return falDescr;
    }    
    

    @Override
    public void reset() {
        licenseStatuses.clear();
    }
    
    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env nodeData, ResolveContext resolver,
            ApplicationContext applicationContext, Logger log) {

        return null;
    }
    
    @Override
    public Set<MOID> postValidation(MigratorManager.RemainAndFiltered holder,
            List<AbstractMigrator.MigrationData> entities, Env data, ResolveContext context,
            ApplicationContext appContext, Logger logger) throws Exception {
        if (lhMoid != null) {
            refreshLicenses();
            for (AbstractMigrator.MigrationData data2 : entities) {
                Env orig = data2.getOrig();
                
                // Each entity is checked on its own: a one-element array describing one row with
                // RowStatus 4, the SNMP createAndGo value.
                String[] sigs = {MoAttributeList.class.getName()};
                MoAttributeList[] moArray = new MoAttributeList[1];

                AttributeList licensedData = new AttributeList();

                String  currentMoid = data2.getData().getMOID().toString();
                MOID moid = null;
                if(currentMoid.contains("com.ericsson.mlne.im.fa.traffic_routing.SNCPTable")) {
                    moid = (MOID) orig.getObject("Interface1");
                    // SNCP rows are indexed from the index part of Interface1, on Interface1's
                    // resource; e.g. an index part of "12" gives if1Index 12, which is passed to
                    // getSncpIndex.
                    long if1Index =  Long.parseLong(MOIDUtil.getIndexPart(moid));
                    licensedData.add(new Attribute("RowStatus", 4));
                    
                    moArray[0] = new MoAttributeList(new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCPTable"
                            , "xfSncpEntry:" + SNCPCreateAndGoStrategy.getSncpIndex(if1Index), moid.getResourceId()),
                             licensedData);
                    
                } else if(currentMoid.contains("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect")) {
                    // Cross-connect rows use CrossConnectId as the index and take Interface2's
                    // resource id.
                    Integer index = Integer.parseInt(orig.getObject("CrossConnectId").toString());
                    moid = (MOID) orig.getObject("Interface2");
                    licensedData.add(new Attribute("RowStatus", 4));
                    
                    moArray[0] = new MoAttributeList(new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable"
                            , "xfCrossConnectEntry:" + index, moid.getResourceId()),
                             licensedData);
                }
                
                Map<?, ?> msg = (Map<?, ?>)MgtUtil.getInstance().getMgtService().invoke(lhMoid, VALIDATE_LICENSE , moArray , sigs);
                licenseStatuses.putAll(msg);
            }
            
        }        
        else {
            logger.error("got null MOID for LicenseHandler");
        }
         
        // Called even when lhMoid is null; with nothing collected, no dialog appears.
        showWarning(appContext);
        
        return null;
    }
    
    private void showWarning(ApplicationContext appContext) {
        if (licenseStatuses.size() > 0) {
            TranslationManager tm = TranslationManager.getInstance();
            String licenseMsg = tm.getString("$MLCraftCommon.MISSING_LICENSES");
            licenseMsg += System.getProperty("line.separator");
            Iterator<Object> itr = licenseStatuses.values().iterator();
            while (itr.hasNext()) {
                List<?> falList = (List<?>)itr.next();
                Iterator<?> itrFalList = falList.iterator();
                while (itrFalList.hasNext()) {
                    String fal = (String)itrFalList.next();
                    // A FAL with no description gets no separator; e.g. FAL A without a
                    // description, then FAL B with description d, gives "AB: d" plus a newline.
                    licenseMsg += fal;
                    String falDescr = getFalDescr(fal, MoAttributeList.class.getName());
                    if (falDescr != null) {
                        licenseMsg += ": " + falDescr + "\n";
                    }
                }
            }
            appContext.showWarningDialog(licenseMsg);
        }
    }
}
