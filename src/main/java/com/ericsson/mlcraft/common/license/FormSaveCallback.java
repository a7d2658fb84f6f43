package com.ericsson.mlcraft.common.license;

import com.ericsson.mlne.im.barebone.misc.LicenseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 *
 * This class is used as callback when a save operation is performed via one of the MLCraft FormViewers.
 */
public class FormSaveCallback implements IFormCallback
{
    /**
     * Operation names invoked on the LicenseHandler MBean; they must match the server-side
     * operation names exactly.
     */
    private static final String VALIDATE_LICENSE = "validateLicense";
    private static final String VALIDATE_PTAdaptive_LICENSE = "validatePTAdaptiveLicense";
    private static final String RETRIEVE_LICENSE_DESCR = "retrieveLicenseDescr";
    private static final String REFRESH= "refresh";
    private MOID lhMoid= null;
    private static Logger log = Logger.getLogger();
    
    /**
     * Constructor. 
     */
    public FormSaveCallback() {
        //set moid of LicenseHandler.
        Mo neMo = IMLookup.getMo("com.ericsson.mlne.im.MLNE");
        // With no MLNE object in the IM, lhMoid stays null and every license check below only logs
        // an error and shows no dialog.
        if(neMo != null){
            lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh",
                                        neMo.getId().getResourceId());
            setLicenseHandler(lhMoid);
        }
    }
    
    public void setLicenseHandler(MOID lh) {
    	lhMoid= lh;
    }
    
    /**
     * The method will be called for each <code>ensembleList</code> element 
     * before the <code>IDInitEnsembleList</code> object is passed to the corresponding 
     * ManagementServer. 
     * 
     * @param  moList the AttributeList that has been modified when the perform save
     *                 operation started.
     */
    public void preSave(ApplicationContext appContext, MoAttributeList[] moList)
    {
        // Refresh runs before the save so the later validation in postSave sees current license
        // state; failures are only logged and never block the save.
        refreshLicenses();
    }

    
    /**
     * The method will be called for each <code>ensembleList</code> element 
     * directly after the <code>IDInitEnsembleList</code> object has been processed 
     * by the ManagementServer.
     * 
     * @param  moList the AttributeList that has been modified when the perform save
     *                 operation started.
     */
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        
        // Validation runs after the server has processed the save, so the dialogs warn about
        // licenses but cannot undo the change.
        validateLicenses(moList, appContext);
    }
    
    /**
     * Method is used to refresh the licenses in the selected FormViewer
     * 
     */
   private void refreshLicenses() {
       // refresh licenses for processing.
       if(lhMoid != null){
           try {
               MgtUtil.getInstance().getMgtService().invoke(lhMoid, REFRESH, null, null);
         
           } catch (MBeanException e) {
               log.error("refreshLicenses() got MBeanException.", e);
           } catch (OperationException e) {
               log.error("refreshLicenses() got OperationException.", e);
           }
       }else{
           log.error("got null MOID for LicenseHandler");
       }
    }    

   /** Method is used to get a description for a missing license. The license needed 
    * is determined by the chosen configuration
    * @param fal The try-and-buy identifiers of the needed licenses, seperated by space
    * @param className MoAttributeList class name.
    *         returns the long description for the selected license
    */
   private String getFalDescr(String fal, String className){

       // Stays null when lhMoid is null or the invoke fails; the caller then appends the
       // identifier without a description or newline.
       String falDescr = null;
       if(lhMoid != null){
           try {
               //retrieve long description:
               Object[] attrs = { fal};
               String[] sigs =  {String.class.getName()};
               
               falDescr = (String)MgtUtil.getInstance().getMgtService().invoke(lhMoid, RETRIEVE_LICENSE_DESCR, attrs, sigs);
           
           } catch (OperationException e) {
               log.error(e.toString());
           } catch (MBeanException e) {
               log.error(e.toString());
           }
       }    
       
       return falDescr;

   }
   /**
    * Method is used to validate the licenses that are needed to configure the selected ensembleList.
    * The method will also return a warning or error message if some of the selected ensembleList 
    * attributes require that licenses must exist.  
    * 
    * @param moList the AttributeList that has been modified when the perform save
    *                 operation started.
    */
    private void validateLicenses(MoAttributeList[] moList, ApplicationContext appContext) {
    
        // Statuses from all lists are merged by key, so a later list's entry for the same key
        // replaces an earlier one.
        Map<Integer,String> licenseStatuses = new HashMap<Integer,String>();
        if(lhMoid != null){
            try{
                // One argument array is reused for every invoke; only slot 0 changes per list
                // element.
                Object[] attrs = { null};
                String[] sigs = { MoAttributeList.class.getName()};
                Map msg;
                
                if(moList != null){
                    for (int i = 0; i < moList.length; i++) {
                      
                        attrs[0] = moList[i];
                        msg = (Map)MgtUtil.getInstance().getMgtService().invoke(lhMoid, VALIDATE_LICENSE, attrs, sigs);
      
                        // Throws NullPointerException if the server returns null for any element.
                        licenseStatuses.putAll(msg);
                    }
                }
            } catch (OperationException e) {
                log.error(e.toString());
            } catch (MBeanException e) {
                log.error(e.toString());
            }        
        }else{
            log.error("got null MOID for LicenseHandler");
        }
        
        // With exactly one key, only an error key or a warning key produces a dialog; any other
        // single key shows nothing.
        if (licenseStatuses.size() == 1) {

            String licenseMsg = generateMessageHeader();

            boolean isErrorMsg = licenseStatuses.containsKey(LicenseHandler.FAL_ERROR);
            boolean isWarningMsg = licenseStatuses.containsKey(LicenseHandler.FAL_WARNING);

            if (isErrorMsg) {
                // The header and content are built once per dialog; the error and warning branches
                // cannot both fire because only one key exists.
                licenseMsg = generateMessageContent(licenseStatuses, licenseMsg);

                appContext.showErrorDialog(licenseMsg);
            }

            if (isWarningMsg) {

                licenseMsg = generateMessageContent(licenseStatuses, licenseMsg);

                Object[] options = { "Ok" };

                AxxJOptionPane.showOptionDialog(null, licenseMsg, "MLCraftFormViewer warning",
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
            }
        }
        else
        {
            // Two or more keys always produce a single warning dialog, even when an error key is
            // among them.
            if (licenseStatuses.size() >= 2) {

                String licenseMsg = generateMessageHeader();

                licenseMsg = generateMessageContent(licenseStatuses, licenseMsg);

                Object[] options = { "Ok" };
                AxxJOptionPane.showOptionDialog(null, licenseMsg, "MLCraftFormViewer warning",
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                null, options, options[0]);
            }

        }    
    }

    /**
     * Values must be List<String>; each entry is appended followed by ": description" and a
     * newline only if a description is found, so entries without one run together on a single
     * line.
     */
    private String generateMessageContent(Map licenseStatuses, String licenseMsg) {
        Iterator itr = licenseStatuses.values().iterator();
        while(itr.hasNext()) {
            List<String> falList = (List) itr.next();

            Iterator<String> itrFalList = falList.iterator();
            while (itrFalList.hasNext()) {
                String fal = itrFalList.next();
                licenseMsg += fal;

                String falDescr = getFalDescr(fal, MoAttributeList.class.getName());

                if (falDescr != null) {
                    licenseMsg += ": " + falDescr + "\n";
                }
            }
        }
        return licenseMsg;
    }

    private String generateMessageHeader() {
        // The header ends with the platform line separator, so content starts on its own line.
        TranslationManager tm = TranslationManager.getInstance();

        String licenseMsg = tm.getString("$MLCraftCommon.MISSING_LICENSES");
        licenseMsg += System.getProperty("line.separator");

        return licenseMsg;
    }
    
    /**
     * Validates the AdminStatus licenses needed by the given attribute lists and shows
     * an error or warning dialog if licenses are missing.
     * 
     * @param moList the AttributeList that has been modified when the perform save
     *                 operation started.
     */
    public void validateCNX10AdminStatusLicenses(MoAttributeList[] moList, ApplicationContext appContext) {


        // Same merge-and-report flow as validateLicenses, but with two or more keys nothing is
        // shown.
        Map licenseStatuses = new HashMap();

        if(lhMoid != null){
            try {
                Object[] attrs = { null};
                String[] sigs = { MoAttributeList.class.getName()};
                Map msg;

                if(moList != null){
                    for (int i = 0; i < moList.length; i++) {

                        attrs[0] = moList[i];
                        msg = (Map)MgtUtil.getInstance().getMgtService().invoke(lhMoid, "validateCNX10AdminStatusLicenses", attrs, sigs);
                        licenseStatuses.putAll(msg);
                    }
                }
            } catch (OperationException e) {
                log.error(e.toString());
            } catch (MBeanException e) {
                log.error(e.toString());
            }
            if (licenseStatuses.size() == 1) {

                String licenseMsg = generateMessageHeader();

                boolean isErrorMsg = licenseStatuses.containsKey(LicenseHandler.FAL_ERROR);
                boolean isWarningMsg = licenseStatuses.containsKey(LicenseHandler.FAL_WARNING);

                if (isErrorMsg) {
                    licenseMsg = generateMessageContent(licenseStatuses, licenseMsg);

                    appContext.showErrorDialog(licenseMsg);
                }

                if (isWarningMsg) {

                    licenseMsg = generateMessageContent(licenseStatuses, licenseMsg);

                    Object[] options = { "Ok" };

                    AxxJOptionPane.showOptionDialog(null, licenseMsg, "MLCraftFormViewer warning",
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                            null, options, options[0]);
                }
            }

        }
        else 
        { 
            log.error("got null MOID for LicenseHandler");
        } 
    }


    /**
     * Method is used to validate the Adaptive Modulation License.
     * 
     * @param moList the AttributeList that has been modified when the perform save
     *                 operation started.
     * @return <code>false</code> if the Adaptive Modulation License is missing
     */
     public boolean validatePTAdaptiveLicenses(MoAttributeList[] moList, ApplicationContext appContext) {
    
     	// Stays true unless the server check runs and reports false; any failure leaves the change
     	// accepted.
     	boolean msg= true;  // valid by default
		// differing modulation values need no license check
		AxxEnum maxCapacityModulation=null;
		AxxEnum minBitPipeCapacityModulation=null;
		try {
			// moList[0] is read before the null check below, so a null or empty moList throws here
			// instead of reaching it.
			maxCapacityModulation  = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moList[0].getMOID(), "MaxCapacityModulation");
			minBitPipeCapacityModulation = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moList[0].getMOID(), "MinBitPipeCapacityModulation");    
			// Differing modulation values need no license, so the check returns early; a null
			// attribute throws NullPointerException here, which is not caught.
			if (maxCapacityModulation.value() != minBitPipeCapacityModulation.value()){
				return true; 
			}
		} catch (OperationException e) {
			e.printStackTrace();
		} catch (MBeanException e) {
			e.printStackTrace();
		}    	        	

		if(lhMoid != null){
           try {
               Object[] attrs = { null};
               String[] sigs = { MoAttributeList.class.getName()};
      
               if(moList != null)
               {
                   for (int i = 0; i < moList.length; i++) 
                   {
                       attrs[0] = moList[i];
                       // Only the result for the last list element is kept; earlier false results
                       // are overwritten.
                       msg = ((Boolean)MgtUtil.getInstance().getMgtService().invoke(lhMoid, VALIDATE_PTAdaptive_LICENSE, attrs, sigs)).booleanValue();
           
                   }
               }
           } catch (OperationException e) {
               log.error(e.toString());
           } catch (MBeanException e) {
               log.error(e.toString());
           }        
        }else
        {
            log.error("got null MOID for LicenseHandler");
        } 
     		
         if (!msg){   	

        	 appContext.showWarningDialog("Max Capacity - Modulation and Min Capacity - Modulation must be the same when Adaptive Modulation License is missing!");
        	 return false;
         }
         return true;
    }
    
    	@Override
        public boolean validate(ApplicationContext appContext, MoAttributeList[] list) 
        {
            boolean result = true;
            
            for(int i = 0; i < list.length; i++)
            {
                // Defaults to not in repair; if the lookups fail, the exception is logged and the
                // list element passes.
                Boolean inRepair = new Boolean(false);
                try 
                {
                    ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
                    MOID moid = list[i].getMOID();
                
                    if(mgtServer.isInstanceOf(moid,"com.ericsson.mlne.im.common.physical.Module"))
                    {
                    	inRepair = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(list[i].getMOID(),"UnitInRepair");
                    	if(inRepair)
                    	{
                    		// SFPo modules are exempt from the UnitInRepair block even when the
                    		// flag is set.
                    		if(mgtServer.isInstanceOf(moid,"com.ericsson.mlne.im.common.physical.SFPo"))
                    		   inRepair = false;
                    	}
                    }
                    else if(mgtServer.isInstanceOf(moid,"com.ericsson.mlne.im.fa.ces.CesConfigAndStatus") || mgtServer.isInstanceOf(moid,"com.ericsson.mlne.im.fa.ces.CES_Server"))
                    {
                        inRepair = false;
                    }
                    else if(mgtServer.isInstanceOf(moid,"com.ericsson.mlne.im.common.interfaces.Interface")){
                        // Only interfaces other than LAN and WAN interfaces are checked via
                        // IfInRepair.
                        boolean isNotLANNorWAN=(!mgtServer.isInstanceOf(moid,"com.ericsson.mlne.im.fa.ethernet.LanInterface") &&
                                        !mgtServer.isInstanceOf(moid,"com.ericsson.mlne.im.fa.ethernet.WanInterface"));
                        if(isNotLANNorWAN){
                            inRepair = (Boolean) mgtServer.getAttribute(moid,"IfInRepair");
                        
                        }
                    }
                } catch (OperationException e) 
                {
                    log.error(e.toString());
                }catch (MBeanException e) 
                {
                    log.error(e.toString());
                }
        
                // The first object in repair stops the loop with a single error dialog; the
                // remaining elements are not checked.
                if(inRepair)
                {
                    TranslationManager tm = TranslationManager.getInstance();
                   
                    appContext.showErrorDialog(tm.getString("$MLCraftCommon.BOARD_IN_REPAIR_ERROR"));
                    result = false;
                    break;
                }
            }
            return result;
        }

    
    
}
