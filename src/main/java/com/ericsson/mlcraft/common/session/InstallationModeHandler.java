/*
 * Decides whether the network element behind a resource id is in normal operation and, if it is
 * not, which page to open instead: a setup command, a fault-mode form, an installation-mode form,
 * an EEM page or the initial-setup form. The constructor resolves the element's MOID and the
 * management server once, and every later check reads attributes from them. isOperationalMode
 * reads the installation mode from the object that the NEAlarmStatus attribute refers to.
 * getInstallationModeUrl combines that mode with node type, chassis class and FtpVersion to pick a
 * command or URL. handleInstallationMode then runs the result through CommandManager on the Swing
 * event thread.
 */
package com.ericsson.mlcraft.common.session;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handle installation mode for NE's.
 */
public class InstallationModeHandler {
    private static Log log = LogFactory.getLog(InstallationModeHandler.class);
    
    /**
     * Element MOID resolved in the constructor; all attribute reads and every generated URL use
     * it.
     */
    private MOID eqMoid;

    private ManagementServer managementServer;    
    
    /**
     * Constructor.
     * 
     * @param resourceId ResourceID
     */
    public InstallationModeHandler(RID resourceId) {
        // Builds an "eqroot" MOID with no class name under the given resource and hands it to
        // IMUtil.getNe; the result is what every later query uses.
        eqMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        ServiceLocator locator = ServiceLocator.getInstance();
        
        // Looked up by the simple class name, so the service must be registered under
        // "ManagementServer".
        managementServer = (ManagementServer)locator.lookup(ManagementServer.class.getSimpleName(), true);
        
    }
    
    /**
     * Returns the installation mode state
     * 
     * @return <code>true</code> if NE is in operational mode.
     * @throws MBeanException 
     */
    public boolean isOperationalMode() throws MBeanException{
        AxxEnum installationModeType = null;
        // Connected is read first because the mode lookup below is only attempted on a connected
        // element.
        Boolean isConnected =  (Boolean) managementServer.getAttribute(eqMoid, "Connected");
   
        if(isConnected){
            // The installation mode is not an attribute of the element itself; it is read from the
            // object that NEAlarmStatus refers to, which takes two reads.
            AttRef alarmStatus = (AttRef) managementServer.getAttribute(eqMoid, "NEAlarmStatus");
            installationModeType = (AxxEnum) managementServer.getAttribute(alarmStatus.getMoid(),"InstallationModeType");
            
            // Mode values 3, 4 and 5 count as non-operational and any other value as operational;
            // for example 4 gives false and 1 gives true.
            return ( (installationModeType.value() != 3) &&
                    (installationModeType.value() != 4) && (installationModeType.value() != 5));
        } else{  // can't determine state, so better to assume installation mode in this case
            return false;    
        }
    }
    
    /**
     * Returns whether a TN or CN node is in installation or fault mode.
     * 
     * @return <code>true</code> if such a NE is in installation or fault mode.
     * @throws MBeanException 
     */
    public boolean isMltnOrCnR2InstallationMode() throws MBeanException{
        AxxEnum installationModeType = null;

        try {
            // Only these five node types are considered; any other type falls through to false.
            if (MLNEUtil.isType(MLNE.NodeType.TN, MLNE.NodeType.CN_R2, MLNE.NodeType.CN_810, MLNE.NodeType.CN_710, MLNE.NodeType.CN_810_R2)) {
                Boolean isConnected = (Boolean) managementServer.getAttribute(eqMoid, "Connected");

                if (isConnected) {
                    AttRef alarmStatus = (AttRef) managementServer.getAttribute(eqMoid, "NEAlarmStatus");
                    installationModeType = (AxxEnum) managementServer.getAttribute(alarmStatus.getMoid(), "InstallationModeType");
                 
                    // Only 3 or 4 give true here, so value 5 must be tested before this method in
                    // getInstallationModeUrl.
                    return installationModeType.value() == 4 || installationModeType.value() == 3; // InstallationMode or FaultMode
                }
            }
        } catch (Exception ex) {
            // ignore, leave false
        }
        // Reached for other node types, for a disconnected element, for modes other than 3 or 4,
        // and for any exception, which the catch swallows.
        return false;
    }
    
    /**
     * Redirects to installation mode on the event dispatch thread.
     * 
     * @return <code>true</code> if redirection is done.
     */
    public boolean handleInstallationMode() {
        // Handle installation mode 
        
        String url = getInstallationModeUrl();
        boolean redirected = false;
        
        // A null URL means nothing to open, so the event thread is not touched and false is
        // returned.
        if(url != null){
           
            try {
                // invokeAndWait blocks until the command has run and throws an Error if called on
                // the event dispatch thread, so this method must be called from another thread.
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        // Strings beginning with RL.OpenSetup are already commands; any other
                        // result is wrapped in a Viewer.Open command as its address.
                        if(url.startsWith("RL.OpenSetup")) {
                            CommandManager.getInstance().execute(url, null);
                        } else {
                            CommandManager.getInstance().execute("Viewer.Open(address:'"+url+"')", null);
                        }
                    }            
                });
                // Set only when invokeAndWait returns normally; an interrupt or an exception
                // inside run leaves false.
                redirected = true;
            } catch (InterruptedException e) {

            } catch (InvocationTargetException e) {
            }            
        }
        return redirected;
    }
        
    /**
     * Returns URL to redirect to installation mode page.
     * 
     * @return URL to installation mode page.
     */
    public String getInstallationModeUrl() {
        
        // Lookup IM and check for installation mode 
        try{
            MOID neMoid = MgtUtil.getInstance().getNe(eqMoid);
            Boolean isCN710 = false;
            Boolean isCN810 = false;
            Boolean isCN810_R2 = false;
           
            try {
                // The three CN flags are only computed for MLCN elements; if detection fails the
                // error is logged and the flags stay false.
                if (neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                    isCN710 = MLNEUtil.isType(MLNE.NodeType.CN_710);
                    isCN810 = MLNEUtil.isType(MLNE.NodeType.CN_810);
                    isCN810_R2 = MLNEUtil.isType(MLNE.NodeType.CN_810_R2);
                }
            } catch (Exception e) {
                Logger.getLogger().error("Error when getting CN type", e);
            }
            String redirectUrl = null;

            // A non-operational element gets a setup, fault or installation page; an operational
            // one can only be sent to initial setup.
            if (!isOperationalMode()) {
                AttRef alarmStatus = (AttRef) managementServer.getAttribute(eqMoid, "NEAlarmStatus");
                AxxEnum installationModeType =  (AxxEnum) managementServer.getAttribute(alarmStatus.getMoid(),"InstallationModeType");
                
                // Standalone chassis that are not CN 710, CN 810 or CN 810 R2 are only redirected
                // for mode 3; any other mode leaves the URL null.
                if (isStandAlone() && !isCN710 && !isCN810 && !isCN810_R2) {

                    if (installationModeType.value() == 3) { // tls?
                        // The setup form is chosen by the element's class; a class other than
                        // these three yields null.
                        if(eqMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
                            redirectUrl = "RL.OpenSetup(file:'form://../res/forms/MLCN/setup.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.setup.MLCN_Setup',moid:'"
                                + eqMoid.toString() + "',help_id:'MLCN.TLS_SETUP')";
                        } else if(eqMoid.getClassname().equals("com.ericsson.pod.im.POD")){
                            redirectUrl = "RL.OpenSetup(file:'form://../res/forms/POD/setup.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.setup.POD_Setup',moid:'"
                                + eqMoid.toString() + "',help_id:'POD.TLS_SETUP')";
                        } else if(eqMoid.getClassname().equals("com.ericsson.mlcs.im.MLCS")){
                            redirectUrl = "RL.OpenSetup(file:'form://../res/forms/setup.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.setup.SetupCS',moid:'"
                                + eqMoid.toString() + "',help_id:'MLCS.TLS_SETUP')";
                        }
                    }                
                } else {
                    // Mode 5 is tested first because isMltnOrCnR2InstallationMode is false for it.
                    if(installationModeType.value() == 5){ // fault mode
                        redirectUrl = "form://../res/forms/FaultMode.form?moid='" + eqMoid + "'";
                    }
                    else if(isMltnOrCnR2InstallationMode()) {
                        Object ftpManagerSupported =  managementServer.getAttribute(eqMoid, "FtpVersion");                        
                        Boolean isCNR2 = null;
                        try {
                            isCNR2 = MLNEUtil.isType(MLNE.NodeType.CN_R2);
                        } catch (Exception ex) {
                            // Failure to detect the node type is treated as not CN R2.
                            isCNR2 = false;
                        }
                        // NPU forms need FtpVersion as an AxxEnum with value at least 2; otherwise
                        // the EEM base URL is read from the element. CN 710 wins over leaf, leaf
                        // over the CN R2 family; for example an ML6651 with FtpVersion 2 gets the
                        // leaf-node form.
                        if (ftpManagerSupported instanceof AxxEnum && ((AxxEnum)ftpManagerSupported).value() >= 2) {
                            if (isCN710) { /// CN 710
                                redirectUrl = "form://../res/forms/NPUInstallationModeCN710.form?moid='" + eqMoid + "'";
                            }
                            else if (isLeafNode()) {
                                redirectUrl = "form://../res/forms/NPUInstallationModeLeafNode.form?moid='" + eqMoid + "'";
                            } else if (isCN810 || isCNR2 || isCN810_R2) { /// CN R2
                                redirectUrl = "form://../res/forms/NPUInstallationModeCNR2.form?moid='" + eqMoid + "'";
                            } else {
                                redirectUrl = "form://../res/forms/NPUInstallationMode.form?moid='" + eqMoid + "'";
                            }
                        }
                        else {
                            log.debug("NE in installation mode or fault mode. Launching EEM...");
                            redirectUrl = (String) managementServer.getAttribute(eqMoid, "EemLaunchBaseURL");
                        }
                    }
                }
            } else {
                // Check if Initial Setup is enabled
                Boolean initialSetupEnabled = (Boolean) managementServer.getAttribute(eqMoid,"InitialSetupEnabled");

                // A null InitialSetupEnabled counts as disabled.
                if(initialSetupEnabled != null && initialSetupEnabled){
                    Boolean configurationPresent = (Boolean)managementServer.getAttribute(eqMoid,"ConfigurationPresent");
                    
                    // Only display if Initial Setup enabled and no configuration done.
                    if(!configurationPresent){
                        redirectUrl = "form://../res/forms/InitialSetup.form?moid='" + eqMoid + "',help_id=MLTN.INITIAL_SETUP";
                        
                        if (log.isDebugEnabled()) {
                            log.debug("Initial Setup enabled and no configuration set. Redirecting to Initial Setup page...");
                        }
                    }
                }
            }
            return redirectUrl;
        }catch(MBeanException e){
            // Wraps MBeanException in an unchecked exception, so callers of this method see a
            // RuntimeException instead.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Determine if standalone node is connected
     * @return <code>true</code> if standalone node
     */
    private boolean isStandAlone() {
        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator.lookup(ManagementServer.class.getSimpleName(), true);

        boolean isStandAlone = false;
        try {
            // Queries Chassis objects under the same resource; only the first result is examined.
            MOIDList mList = managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, eqMoid.getResourceId()));
            if(mList.size() > 0){ // only one
                MOID chassis = mList.get(0);
               
                // Standalone means the chassis is an instance of any of these three classes.
                isStandAlone = managementServer.isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_1p") ||
                                managementServer.isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.MLCN") ||
                                    managementServer.isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.MLPOD");
                              
            }
        } catch (Exception e) {
            // Any failure is logged and the node is treated as not standalone.
            log.error(e);
        } 
      
        return isStandAlone;
    }
    
    /**
     * Is the connected NE a leaf node
     * @return true if node is a leaf node
     */
    private boolean isLeafNode(){
        // A leaf node is either of these two node types.
        return( MLNEUtil.isType(MLNE.NodeType.ML6651) || MLNEUtil.isType(MLNE.NodeType.ML6366) );
    }

}
