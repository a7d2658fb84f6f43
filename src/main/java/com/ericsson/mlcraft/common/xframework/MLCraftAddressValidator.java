/*
 * Checks each address the client is about to open against the state of its network element and
 * target unit, and returns the address unchanged, rewritten, or null. It first finds the NE MOID,
 * remembering the last one found in savedNeMoid across calls. The checks then run in a fixed
 * order: FTP proxies, connection state, installation mode, http MOID extraction, unsupported or
 * in-repair units, auto unit upgrade, bridge alarm views and license-limited views. Many checks
 * end the call early. Most rewrites change the caller's Address in place; only the connection-lost
 * redirect works on a clone.
 */
package com.ericsson.mlcraft.common.xframework;

import com.ericsson.mlcraft.common.session.InstallationModeHandler;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.appl.viewer.ViewConfigManager;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressValidator;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * MLCraft specific address validator
 *
 *
 */
public class MLCraftAddressValidator implements IAddressValidator {

   /** The last resolved NE MOID */
   private MOID savedNeMoid = null;

   /** Logger */
   private Logger logger = Logger.getLogger(MLCraftAddressValidator.class);

   /**
    * Compared with the view's licRequired parameter after trimming and upper-casing, so " true "
    * also matches.
    */
   private String STR_LIC_REQUIRED = "TRUE";

   /**
    * Name of the preferred-view parameter whose value is appended to the card label in the
    * missing-license title.
    */
   private String ATTR_TITLE = "title";

   /**
    * Resolves the NE MOID for the given MOID, or for the MOID embedded in the
    * address when none is given. Falls back to the last resolved NE MOID.
    */
   private MOID getEqMoid(MOID m, Address address) {

      MOID neMoid = null;
      if (m == null) {
         int start = address.toString().indexOf("MOID[");
         if (start >= 0) {
            int stop = address.toString().indexOf("]", start);
            if (stop >= 0) {
               String moidStr = address.toString().substring(start, stop + 1);
               m = new MOID(moidStr);
            }
         }
      }
      if (m != null) {
         neMoid = IMUtil.getInstance().getNe(m);
      }
      // If no NE is found, the NE from an earlier call is used instead. Before any successful
      // lookup this gives null.
      if (neMoid != null) {
         savedNeMoid = neMoid;
      }
      else {
         neMoid = savedNeMoid;
      }
      return neMoid;
   }

   /**
    * @see no.dravivio.client.gui.addressing.IAddressValidator#validateAddress(no.dravivio.client.gui.ApplicationContext,
    * no.dravivio.client.gui.addressing.Address)
    */
   @Override
   public Address validateAddress(final ApplicationContext appContext,
         Address address) {
      
      // The MOID may be null here; getEqMoid then falls back to parsing the address text.
      MOID m = address.getMOID();

      MOID neMoid = getEqMoid(m, address);

      try {
         ManagementServer managementServer = MgtUtil.getInstance()
               .getMgtService();
         
         // FTP and SFTP proxies are always allowed
         if (m != null) {
            // Proxies are checked before the NE and connection checks, so they open even without
            // an NE or while disconnected.
            if (managementServer
                  .isInstanceOf(m, "com.ericsson.mlcraft.im.common.ftp.FtpUiProxy")
                  || managementServer
                        .isInstanceOf(
                   m,
                              "com.ericsson.mlcraft.im.common.ftp.SFtpUiProxy")) {
            return address;
            }
         }
         // Without an NE, none of the later checks can run, so the address passes unchanged.
         if (neMoid == null) {
            return address;
         }

         boolean craftIsConnected = (Boolean) managementServer.getAttribute(
               neMoid, "Connected");

         // While disconnected, http addresses still open. Every other address is replaced by a
         // clone pointing to ConnectionLost.form, which leaves the caller's object untouched.
         if (!craftIsConnected) {
            if (address.getProtocol().equals("http")) {
               return address;
            }
            Address a = address.clone();
            a.setAddress("form://../res/forms/ConnectionLost.form");
            return a;
         }
         // The handler is built anew on each call from the NE resource id. A null URL means the NE
         // is not in installation mode.
         InstallationModeHandler instModeHndlr = new InstallationModeHandler(
               neMoid.getResourceId());
         String neInstallationModeUrl = instModeHndlr
               .getInstallationModeUrl();

         // Outside installation mode, installation forms are redirected to the NE root object
         // view; the NE MOID supplies the resource when the address carries no MOID.
         if (neInstallationModeUrl == null
               && (address.toString().contains("NPUInstallationMode") ||
                     address.toString().contains(
                           "TelecomStandardConfig.form"))) {
            address
                  .setAddress("object://Path[MOID[no.dravivio.im.AXXCraft,AXXCRAFT,DBResource]|MOID["
                        + neMoid.getClassname()
                        + ",eqroot,"
                        + (m != null ? m : neMoid).getResourceId()
                        + "]]?provider=MANAGER,groupBy=MOC");
            return address;
         }

         // Force windows to open in installation mode
         if (address.getProtocol() != null
               && !address.getProtocol().equals("report")
               && neInstallationModeUrl != null
               && !(neMoid.getClassname().equals("com.ericsson.mlcs.im.MLCS") && address
                     .getPath().contains("ToggleAttribute"))
               && !(neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN") && !(MLNEUtil
                     .isType(MLNE.NodeType.CN_810)
                     || MLNEUtil.isType(MLNE.NodeType.CN_810_R2) || MLNEUtil
                     .isType(MLNE.NodeType.CN_R2)))
               && !(neMoid.getClassname().equals("com.ericsson.pod.im.POD") && !address.getProtocol()
                     .equals("app"))) {

            // This point is reached only outside report addresses and outside these cases: MLCS
            // ToggleAttribute paths, MLCN nodes other than CN_810, CN_810_R2 or CN_R2, and POD
            // addresses not using the app protocol.
            if (instModeHndlr.isMltnOrCnR2InstallationMode()) {

               // In this mode, every address goes to the installation URL except the listed
               // installation, license and FTP forms, which open as requested.
               if (!address.toString().contains(
                     "NPUInstallationMode.form")
                     && !address.toString().contains(
                           "NPUInstallationModeCNR2.form")
                     && !address.toString()
                           .contains("NPUInstallationModeCN810.form")
                     && !address.toString().contains(
                           "NPUInstallationModeLeafNode.form")
                     && !address.toString().contains(
                           "TelecomStandardConfig.form") && 
                           // these mlcraft forms should be allowed even in mltn 
                           // / cnr2 installation mode
                           !address.toString().contains(
                                 "Monitoring_Licenses.form") &&
                                 !address.toString().contains(
                                       "MLNE_Licenses.form") &&
                                       !address.toString().contains(
                                             "MLNE_LicensesFiles.form") &&
                                             !address.toString().contains(
                                                   "MLNE_Install_Licenses.form") &&
                                                   !address.toString().contains(
                                                         "MLNE_License_Report.form") &&
                                                         !address.toString().contains(
                                                               "FTP_Manager.form") &&
                                                               !address.toString().contains(
                                                                     "LicenseModeConfigure.form")) {

                  address.setAddress(neInstallationModeUrl);
                  return address;
               }
               else {

                  return address;
               }
            }
            else {

               // In the other installation mode, a redirect happens only while the Viewer
               // application currently shows InitialSetup.form. Any other address falls through to
               // the later checks.
               Address a = ApplicationManager.getInstance()
                     .getApplication("Viewer").getAddress();
               if (a != null && a.getPath().endsWith("InitialSetup.form")) {

                  address.setAddress(neInstallationModeUrl);
                  return address;
               }
            }
         }

         if (address.getProtocol() != null
               && address.getProtocol().equals("http")) {

            String s = address.toString();
            int idx = s.lastIndexOf("MOID[");
            if (idx != -1)
               m = new MOID(s.substring(idx));

            idx = s.lastIndexOf("&moid=");
            if (idx != -1) {

               address.setAddress(s.substring(0, idx));
            }
         }      
	
	// All remaining checks need a target object.
	if (m == null) {
            return address;
         }

         boolean unitInRepair = false;
         boolean unitAutoUpgrade = false;

         String unitLabel = "";
         
       //Unsupported card handling
       boolean isUnsupported = false;
       
         if (managementServer.isInstanceOf(m,
               "com.ericsson.mlne.im.common.physical.Module")) {
            unitInRepair = unitInRepair(m);
            unitLabel = (String) managementServer.getAttribute(m, "Label");
            
            // RMM modules are never checked for an unsupported slot.
            if(!(managementServer.isInstanceOf(m, "com.ericsson.mlne.im.barebone.npu.RMM")))
            {
		        isUnsupported = validUnitUnsupported(m);
            }
             // An unsupported unit shows an error with "Unsupported" removed from its label. This
             // is the only path that returns null instead of an address.
             if(isUnsupported)
             {
                 TranslationManager tm = TranslationManager.getInstance();
                 unitLabel = 
                           removeWord(unitLabel, "Unsupported");
                 // Showing the  pop up  
		        appContext.showErrorDialog(tm.getFormattedString("$MLCraftCommon.BOARD_IN_UNSUPPORTED_ERROR", new Object[]{unitLabel}));
				return null;
             }

             // For a RAU not itself in repair, both the repair state and the label come from its
             // MMU parent, which is searched with a depth of 2.
             if (unitInRepair == false
                     && managementServer
                           .isInstanceOf(
                                 m,
                                 "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {

              MOID mmu;
              mmu = RelationSearchUtil
                    .getParent(
                          m,
                          "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
                          2);
              unitInRepair = unitInRepair(mmu);
              unitLabel = (String) managementServer.getAttribute(mmu,
                    "Label");             
           }
           
            // An SFPo in repair opens its address as requested and skips the repair redirect
            // below.
            if (unitInRepair
                  && managementServer.isInstanceOf(m,
                        "com.ericsson.mlne.im.common.physical.SFPo")) {
               return address;
            }
         }
         else if (managementServer.isInstanceOf(m,
               "com.ericsson.mlne.im.fa.ces.CES_Server")) {
            // A CES server never counts as in repair.
            unitInRepair = false;
         }
         else if (managementServer.isInstanceOf(m,
               "com.ericsson.mlne.im.common.interfaces.Interface")) {
            // For interfaces other than LAN, WAN or Ethernet ones, the IfInRepair attribute
            // decides, and the label comes from ModuleLabel.
            boolean unitNotInRepair = !managementServer
                  .isInstanceOf(m,
                        "com.ericsson.mlne.im.fa.ethernet.LanInterface")
                  && !managementServer
                        .isInstanceOf(m,
                              "com.ericsson.mlne.im.fa.ethernet.WanInterface");
            if (unitNotInRepair)
               if (!managementServer
                     .isInstanceOf(m,
                           "com.ericsson.mlne.im.fa.ethernet.EthernetInterface")) {
                  unitInRepair = (Boolean) managementServer.getAttribute(m,
                        "IfInRepair");
                  if (unitInRepair) {
                     unitLabel = (String) managementServer.getAttribute(m,
                           "ModuleLabel");
                  }

               }
         }
         
         // The check on the path keeps the redirect from repeating once the repair form itself is
         // requested.
         if (unitInRepair) {
            if (!address.getPath().contains("UnitInRepairMode.form")) {
               TranslationManager tm = TranslationManager.getInstance();
               appContext
                     .showErrorDialog(tm
                           .getFormattedString(
                                 "$MLCraftCommon.BOARD_IN_REPAIR_ERROR",
                                 new Object[] { unitLabel }));
               address
                     .setAddress("form://../res/forms/UnitInRepairMode.form");
               return address;
            }
         }
         
         // Any failure during this lookup leaves unitAutoUpgrade false, so the address continues
         // unchanged.
         try {
            // check auto unit upgrade status of the module or its parent module
            MOID moid = null;
            if (MgtUtil.getInstance().getMgtService().isInstanceOf(m,
                    "com.ericsson.mlne.im.common.physical.Module")) {
               moid = m;
            }
            else {
               moid = RelationSearchUtil.getParent(m,
                        "com.ericsson.mlne.im.common.physical.Module");
            }
            
            if (moid != null) {
               // An upgrading parent module marks the whole unit. Only if the parent is not
               // upgrading is the module's own status used.
               MOID parent = RelationSearchUtil.getParent(moid,
                     "com.ericsson.mlne.im.common.physical.Module");

               if (parent != null && isAutoUnitUpgrade(parent)) {
                  unitAutoUpgrade = true;
               }
               else {
                  unitAutoUpgrade = isAutoUnitUpgrade(moid);
               }
            }
         }
         catch (Exception ignore) {

         }

         if (unitAutoUpgrade) {
               address.setAddress(
                     "form://../res/forms/UnitInAUUMode.form");
            
            return address;
         }
         // This is an exact class-name match, not isInstanceOf, so subclasses of Bridge skip this
         // check.
         if (m.getClassname().equals(
               "com.ericsson.mlne.im.common.interfaces.Bridge")) {
            if (bridgeAlarmStatus(address,m)) {
               address = validateForBridge(m, address, managementServer);
            }
         }

         /*
          * Redirect to the missing licenses view when the preferred view
          * requires a license.
          */
         if ("object".equals(address.getProtocol())) {
            // The license check looks at the preferred view for the MOID, not at the requested
            // address.
            Address tmpAddr =
                  ViewConfigManager.getInstance().getPreferredView(m);
            if (tmpAddr != null) {
               final String LIC_REQ = tmpAddr.getParam("licRequired");
               if (LIC_REQ != null
                     && STR_LIC_REQUIRED.equals(LIC_REQ.trim().toUpperCase())
                     && true == MLNEUtil.isCraftLicLimited()) {

                  String cardLabel = "";
                  // The label falls back to MocMoi, and stays empty if neither attribute exists.
                  try {
                     cardLabel =
                           MgtUtil.getInstance().getMgtService()
                                 .getAttribute(m, "Label").toString();
                  }
                  catch (AttributeNotFoundException e) {
                     try {
                        cardLabel =
                              MgtUtil.getInstance().getMgtService()
                                    .getAttribute(m, "MocMoi").toString();
                     }
                     catch (AttributeNotFoundException attre) {
                        logger.warn("No lable/mocmoi found for : " + m);
                     }
                  }
                  String title = cardLabel;
                  // For example, a label "NPU1" and a title parameter "Status" give the title
                  // "NPU1 - Status"; with no title parameter the title is just "NPU1".
                  if (tmpAddr.getParam(ATTR_TITLE) != null
                        && tmpAddr.getParam(ATTR_TITLE).trim().length() > 0) {
                     title = cardLabel + " - " + tmpAddr.getParam(ATTR_TITLE);
                  }
                  // The address becomes the configured missing-license view. The moid, help_id and
                  // title parameters carry the original context over to it.
                  address.setAddress(Env.getInstance().getEnv("mlcraft")
                        .getString("licenses_missing"));

                  address.setParam("moid", m.toString());
                  address.setParam("help_id", tmpAddr.getParam("help_id"));
                  address.setParam("title", title);
               }
            }
         }
      }
      catch (MBeanException e) {
         // Management errors are rethrown unchecked, because validateAddress declares no checked
         // exceptions.
         throw new RuntimeException(e);
      }
      return address;
   }

   /**
    * Removes the given word and one adjacent space from the label.
    */
   private String removeWord(String entityLabel, String key) {
         // One space next to the word is removed as well. "Unsupported NPU" gives "NPU", "NPU
         // Unsupported" gives "NPU", and "A Unsupported B" gives "A B".
         int index = entityLabel.indexOf(key);

      if (index < 0) {
         return entityLabel;
      }

      if (index == 0) {
         entityLabel = entityLabel.substring(index + 1 + key.length());
      }
      else if (index == entityLabel.length() - key.length()) {
         entityLabel = entityLabel.substring(0, index - 1);
      }
      else {
           entityLabel = entityLabel.substring(0, index - 1) + " "
            + entityLabel.substring(index + 1 + key.length());
      }

      return entityLabel;
   }

   /**
    * Returns true when the board software status of the module is 3.
    */
   private boolean isAutoUnitUpgrade(MOID m) {

      // A non-Integer status or any exception counts as not upgrading.
      boolean ok = false;
      try {

         Object res =
               MgtUtil.getInstance().getMgtService()
                     .getAttribute(getSearchMOID(m), "Status");

         if (res instanceof Integer) {
            int status = ((Integer) res).intValue();
            if (status == 3) {
               ok = true;
            }
         }
      }
      catch (Exception e) {
      }

      return ok;
   }

   /**
    * @param pMoid
    * @return the board software table entry MOID for the given module
    */
   private MOID getSearchMOID(MOID pMoid) {
      MOID searchMoid =
            new MOID(
                  "MOID[com.ericsson.mlne.im.common.software.BoardSoftwareTable,xfSwBoardEntry:"
                        + MOIDUtil.getIndexPart(pMoid) + ".1,"
                        + pMoid.getResourceId() + "]");

      return searchMoid;
   }

   private boolean unitInRepair(MOID m) {

      ManagementServer managementServer = MgtUtil.getInstance()
            .getMgtService();
      // An MBeanException while reading the attribute counts as not in repair.
      boolean unitInRepair = false;
      try {
         unitInRepair = (Boolean) managementServer.getAttribute(m,
               "UnitInRepair");

      }
      catch (MBeanException me) {
      }
      return unitInRepair;
   }

   private Address validateForBridge(MOID m, Address address,
         ManagementServer managementServer) throws OperationException,
         MBeanException {

      // Only bridges with an ETU2 ancestor are redirected; any other bridge keeps its address.
      String[] comBridge = { "com.ericsson.mlne.im.app.etu.physical.ETU2" };

      if (checkBridgeType(m, comBridge)) {

         return setToComBridge(m, address, managementServer);
      }
      else {
         return address;
      }
   }

   /**
    * For object addresses, the MOID's preferred view is tested instead of the address. A match on
    * either entry marks a bridge alarm view.
    */
   private boolean bridgeAlarmStatus(Address address, MOID pMoid) {

      String[] addArray = { "BridgeStatus.form", "env.mlcraft.ethernet_bridge_alarm_status" };
      if ("object".equals(address.getProtocol())) {

         Address tmpAddr = ViewConfigManager.getInstance().getPreferredView(
               pMoid);
         String tempAddr = tmpAddr.toString();
         for (int i = 0; i < addArray.length; i++) {
            if (tempAddr.contains(addArray[i])) {
               return true;
            }
         }

      }
      else {

         String tempAddr = address.toString();
         for (int i = 0; i < addArray.length; i++) {
            if (tempAddr.contains(addArray[i])) {
               return true;
            }
         }

      }
      return false;
   }

   private Address setToComBridge(MOID m, Address address,
         ManagementServer managementServer) {

      address.setAddress("form://../res/forms/BridgeStatus.form?moid='"
            + m + "',help_id=ETU2_Bridge.STS_ALARMS");
      return address;
   }

   private Boolean checkBridgeType(MOID m, String[] array) {

      for (int i = 0; i < array.length; i++) {

         // Each ancestor class is searched with a depth of 3; the first match is enough.
         if ((null != RelationSearchUtil.getParent(m, array[i], 3))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Checks whether the slot holding the given unit reports status 3.
    * Returns TRUE in that case, otherwise FALSE.
    */
  public Boolean validUnitUnsupported(MOID neMOID)
  {
    // TRUE requires exactly one Slot related through AXXRelation. No slot, several slots, or any
    // exception (which is logged) gives FALSE.
    Boolean retVal=Boolean.FALSE;
    String[] toClass={ "com.ericsson.mlne.im.common.physical.Slot"};
    try {
	
		ServiceLocator locatore = ServiceLocator.getInstance();
		RelationService service = (RelationService)locatore
		.lookup("RelationService", true);
		
		RelationResult[] result = service.getReferencedMBeans("AXXRelation", "child",
        	     neMOID, "parent", toClass, 2);
		
		if (result.length == 1)
		{
		     MOID slotMoid = result[0].getMOID();
		     AxxEnum slotStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(slotMoid, "Status");
		     
		     // Only the numeric value of the slot Status enum is compared.
		     if (slotStatus.value()==3)
		     retVal=new Boolean(true);
		  
		}
		
		
    } catch (Exception e) {
	Logger.getLogger().warn(e);
    }
    
    return retVal;
    
    
  }

}
