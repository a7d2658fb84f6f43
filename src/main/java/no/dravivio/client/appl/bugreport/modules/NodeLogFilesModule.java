/*
 * Collects files from a network element for a bug report: the configuration file, the active and
 * passive error logs and the local logs. The node is told through management attributes to upload
 * each file over FTP or SFTP, either to a server on this client under ftpHome or to a remote
 * server described by remoteFTPConfigFtpMap. getFilename starts the run through gatherDataPrivate,
 * which points the node at a server, runs the three retrievals in parallel and stores logical
 * names and paths in shared fields. save later maps each name to its path and streams the file
 * out. Failures pile up in logTextBuilder for one dialog, and the isModuleCanceled flag stops
 * every polling loop.
 */
package no.dravivio.client.appl.bugreport.modules;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.xframework.UdpIpUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.appl.bugreport.IMlcFTPClient;
import no.dravivio.client.appl.bugreport.dispatch.BugReportThreadPool;
import no.dravivio.client.gui.spinner.AxxSpinner;
import no.dravivio.client.gui.spinner.SpinnerComboBox;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * From BugAdapter it uses remoteFTPConfigFtpMap (non-null selects the remote-server path
 * throughout), isModuleCanceled (checked by every wait loop) and applicationContext (dialogs and
 * error reporting).
 */
public class NodeLogFilesModule extends BugAdapter {
   /**
    * Attribute names read from the FTP proxy object. The two credential names are used by ftpSetup
    * only for FTP versions up to 1; Root is the FTP home directory read in gatherDataPrivate.
    */
   private static final String ATTR_USER_NAME = "DefaultUserName";
   private static final String ATTR_PASSWORD = "DefaultUserPassword";
   private static final String ATTR_ROOT = "Root";
   private static final String ATTR_SFTPROOT = "SFTPRoot";

   /**
    * Wait window for the ConfigStatus and DiagLogStatus polling loops, compared as 540 * 1000 =
    * 540000 ms. When it runs out the user is asked, and answering No starts a fresh window.
    */
   private static final int FILE_STATUS_TIMEOUT_SEC = 540; // 9 min
   /**
    * Inactivity window for checkFileRecieved. It restarts whenever the file grows, so with
    * 10-second polls a file that stops growing is accepted after the next equal reading.
    */
   private static final int FILE_PROGRESS_TIMEOUT_SEC = 150;

   /**
    * DiagLogVariant value at which the node lets the number of local logs be chosen, which enables
    * the spinner row in getUI and the count write in ftpGetLocalLogFile.
    */
   private static final int SETTING_NUMBEROF_LOGS_SUPPORTED_VALUE = 2;
   protected static Logger log = Logger.getLogger();
   AxxDateFormat format = new AxxDateFormat();
   String reportTime;
   String clientUptime;
   /**
    * Description shown in the UI label. gatherData sets it, and gatherDataPrivate overwrites it at
    * the start of each run.
    */
   String text = "";
   /**
    * One line per failed retrieval, appended by the three parallel tasks. getFilename shows it in
    * a single dialog if it is non-empty, and resetNodeLogFiles clears it before each run.
    */
   private final StringBuilder logTextBuilder = new StringBuilder();

   // These filenames are logical filenames, not the actual file path
   private String cfgFileName = "";
   /**
    * An empty string means the file was not collected. getFilename lists only the non-empty names,
    * and save matches its argument against them.
    */
   private String errLogFileActiveName = "";
   private String errLogFilePassiveName = "";
   private String localLogFileName = "";
   // Actual file path of log and cfg files. Will be used to download.
   private String cfgFilePath = "";
   /**
    * Local paths are absolute under ftpHome, while remote paths are relative to the remote FTP
    * root, for example "tn_error_log/NE1_active.elog".
    */
   private String errLogFileActivePath = "";
   private String errLogFilePassivePath = "";
   private String localLogFilePath = "";

   /**
    * Both are cached by gatherDataPrivate. SFTP is chosen only when ftpDefaultProt is 2 and
    * ftpVersion is above 2, and ftpSetup reads them again for its credential choice.
    */
   private int ftpVersion = 0;
   private int ftpDefaultProt = 0;

   /**
    * Both %s slots receive the same server type, "SFTP" or "FTP".
    */
   private final String TRANSFER_NOT_COMPLETE = "Below files can't be retrieved due to a firewall blocking the %s transactions or write permission is not granted for the %s user.\n";
   /**
    * Filled lazily by getNeMoid and kept for the life of this object.
    */
   private MOID neMoid;
   // FTP/SFTP root directory
   private String ftpHome = "";
   /**
    * Set by getFilename only when a remote server is configured. It is used by save,
    * checkFileRecieved, remoteOldFilesInFTPDirectory and ftpGetErrorLogFiles.
    */
   private IMlcFTPClient ftpClient = null;
   /**
    * Holds the node's values for its three file-transfer server attributes before this module
    * changes them, so that restoreBugReportFTP can write them back. It is filled only while empty,
    * so later runs never overwrite the first saved values.
    */
   private final Map<String, Integer> bugReportRelatedFTPs = new HashMap<String, Integer>();
   /**
    * Temporary FTP Manager row created by ftpSetup in the local-server case. It is removed after a
    * successful run, in the finally block of gatherDataPrivate, or by cancelModule.
    */
   private MOID bugReportFTPServer = null;

   private JPanel nodeLogFilesModuleUI = null;
   private SpinnerComboBox scb = null;
   private AxxIntConstraint numberOfNelogConstraint = null;

   @Override
   public JComponent getUI() {
      if (this.nodeLogFilesModuleUI == null) {
         this.nodeLogFilesModuleUI = new JPanel(new GridBagLayout());
         this.nodeLogFilesModuleUI.setOpaque(false);
         JLabel logNumber = new JLabel("Number of logs to collect(1-5):");
         logNumber.setFont(new Font("Courier", Font.PLAIN, 12));
         // The 1..5 constraint is used only to produce the tooltip's legal-value text.
         this.numberOfNelogConstraint = AxxIntConstraint.create("1..5", "");
         final AxxInteger initValue = new AxxInteger(1L, this.numberOfNelogConstraint);
         this.scb = new SpinnerComboBox(5L, 1L, 5L, 1L);
         this.scb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
         this.scb.setToolTipText("Legal values: " + initValue.getConstraint().toString());
         this.scb.getTextField().addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent event) {

            }

            @Override
            public void keyPressed(KeyEvent event) {

            }

            // Any key that leaves the spinner text invalid resets the value to 1, so
            // ftpGetLocalLogFile always reads a number it can send.
            @Override
            public void keyReleased(KeyEvent event) {
               AxxSpinner sp = NodeLogFilesModule.this.scb.getSpinner();
               if (!sp.getTextField().isValid()) {
                  NodeLogFilesModule.this.scb.setValue(1L);
               }
            }
         });

         JLabel networkFileInfo = new JLabel();
         networkFileInfo.setFont(new Font("Courier", Font.PLAIN, 12));
         networkFileInfo.setText(this.text);
         // The description spans both grid columns on row 0, and the optional label and spinner
         // share row 1.
         this.nodeLogFilesModuleUI.add(networkFileInfo, new GridBagConstraints(0, 0, 2, 1, 0.1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 4), 0, 0));
         if (isDiagLogshelfCountSupported()){
            this.nodeLogFilesModuleUI.add(logNumber, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            this.nodeLogFilesModuleUI.add(this.scb, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 4, 0, 4), 0, 0));
         }
      }
      this.nodeLogFilesModuleUI.doLayout();
      return this.nodeLogFilesModuleUI;
   }

   @Override
   public void load(InputStream input) {

   }

   @Override
   public void save(OutputStream output, String fileName) throws BugReportModuleException {
      byte[] buffer = new byte[1024];
      int i;
      String fileNamePath = null;
      // 'fileName' specifies which file to save.
      if (fileName.equals(this.cfgFileName)) {
         fileNamePath = this.cfgFilePath;
      }
      else if (fileName.equals(this.errLogFileActiveName)) {
         fileNamePath = this.errLogFileActivePath;
      }
      else if (fileName.equals(this.errLogFilePassiveName)) {
         fileNamePath = this.errLogFilePassivePath;
      }
      else if (fileName.equals(this.localLogFileName)) {
         fileNamePath = this.localLogFilePath;
      }

      log.debug("Saving file " + fileNamePath);
      try {
         InputStream fileStream = null;
         // In the remote case the client may have dropped since gathering, so it reconnects from
         // the remote map and pauses at least 3 seconds before retrieving.
         if (this.remoteFTPConfigFtpMap != null) {
            if (!this.ftpClient.isConnected()) {
               String host = (String) this.remoteFTPConfigFtpMap.get("IPAddress");
               String port = (String) this.remoteFTPConfigFtpMap.get("FTPPort");
               String username = (String) this.remoteFTPConfigFtpMap.get("FTPUserName");
               String password = (String) this.remoteFTPConfigFtpMap.get("FTPPassWord");
               this.ftpClient.connect(host, Integer.valueOf(port), username, password);
               Util.sleepAtLeast(3000L);
            }
            fileStream = this.ftpClient.retrieveFileStream(fileNamePath);
         }
         else {
            fileStream = new FileInputStream(fileNamePath);
         }

         // Only the remote retrieve can return null; in the local case a missing file already
         // throws from FileInputStream.
         if (fileStream == null && this.remoteFTPConfigFtpMap != null) {
            throw new BugReportModuleException("Failed to save data from " + fileNamePath + ". Please check if the file exists.", null);
         }
         // Copies in 1024-byte chunks until read returns 0 or -1.
         while ((i = fileStream.read(buffer)) > 0)
            output.write(buffer, 0, i);

         fileStream.close();

         // Local copies are temporary downloads into ftpHome, so each is deleted once copied. In
         // the remote case completePendingCommand ends the retrieve transfer so that the client
         // can take the next file.
         if (this.remoteFTPConfigFtpMap == null) {
            File logFile = new File(fileNamePath);
            if (logFile.exists() && !logFile.delete()) {
               log.error("Delete temporary file " + logFile.getName() + "failed!");
            }
         }
         else {
            this.ftpClient.completePendingCommand();
         }
      } catch (Exception e) {
         this.applicationContext.error(e);
         throw new BugReportModuleException("Failed to save data from " + fileNamePath + ". Please check if the file exists.", e);
      }
   }

   /**
    * Fixed plugin identity values. getPluginId also keys the FTP client in
    * BugReportFileTransferTool and tags module exceptions.
    */
   public String getPluginCaption() {
      return "Network Element Files";
   }

   public String getPluginId() {
      return "NodeLogFiles";
   }

   public String getPluginVersion() {
      return "1.0";
   }

   public Class<?>[] getPluginBindings() {
      return null;
   }

   public int getOrder() {
      return 50;
   }

   @Override
   public String[] getFilename() throws BugReportModuleException {

      if (this.remoteFTPConfigFtpMap != null) {
         // The client is obtained per plugin id before gathering, because the error-log checks and
         // save both use it.
         this.ftpClient = BugReportFileTransferTool.getInstance().getFtpClient(this.remoteFTPConfigFtpMap, getPluginId());
      }

      ArrayList<String> filenames = new ArrayList<String>();

      // Check if FTP Manager table is full
      if (this.remoteFTPConfigFtpMap == null && FtpUtil.getInstance().isFTPMangerFull()) {
         throw new BugReportModuleException(
               "Adding temporary FTP server is failed to retrieve node logs! Please check if FTP Manager table is full.");
      }

      boolean compatible = FtpUtil.getInstance().sftpCompatabilityWithNode();
      if (!compatible) {
         throw new BugReportModuleException(
               "SFTP version mismatch between Network Element and Craft. Please change the default FTP Protocol to collect Network Element Files.");
      }

      // gatherDataPrivate returns false when not in client mode, or when ftpSetup refused to start
      // because the module was already cancelled.
      boolean gatherDataResult = gatherDataPrivate();
      if (!gatherDataResult) {
         throw new BugReportModuleException("Can't retrieve any files in module 'Network Element Files'.");
      }

      if (!this.cfgFileName.equals("")) {
         filenames.add(this.cfgFileName);
      }
      if (!this.errLogFileActiveName.equals("")) {
         filenames.add(this.errLogFileActiveName);
      }
      if (!this.errLogFilePassiveName.equals("")) {
         filenames.add(this.errLogFilePassiveName);
      }
      if (!this.localLogFileName.equals("")) {
         filenames.add(this.localLogFileName);
      }

      // Popup error dialog
      if (this.logTextBuilder.length() > 0) {
         // Server type uses the same rule as gatherDataPrivate, but the values are read again from
         // FtpUtil here.
         String serverType = FtpUtil.getInstance().getFtpVersion() > 2 && FtpUtil.getInstance().getDefaultFtpProtocol() == 2
               ? "SFTP" : "FTP";
         this.applicationContext.showMessageDialog(getPluginCaption(), String
               .format(this.TRANSFER_NOT_COMPLETE, serverType, serverType)
               + "\n" + this.logTextBuilder.toString());
      }

      log.debug("Generated files: " + filenames.toString());
      return filenames.toArray(new String[filenames.size()]);
   }

   /**
    * The starting value is always overwritten. The result is whether the feature named by the
    * translated key is enabled, and it decides whether the module is offered.
    */
   protected boolean isViewUser() {
      boolean isAllReadOnly = true;
      String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
      isAllReadOnly = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
      return isAllReadOnly;
   }

   @Override
   public boolean gatherData() {
      if (isMode(MODULE_CLIENT) && !this.isViewUser()) {
         boolean isCN500 = MLNEUtil.isType(MLNE.NodeType.CN_R0);
         boolean isCN710 = MLNEUtil.isType(MLNE.NodeType.CN_710);
         boolean isPOD = MLNEUtil.isType(MLNE.NodeType.PT);
         if (isCN500 || isCN710 || isPOD) {
            this.text = "Collects Active Error Log.";
         }
         else {
            this.text = "Collects Active/Passive Error Logs, Configuration File ";
            try {
               Object variant = MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "DiagLogVariant");
               if (variant instanceof Integer && (Integer) variant >= 1) {
                  this.text += "and Local logs.";
               }
            } catch (MBeanException e) {
               Logger.getLogger().warn("failed to get DiagLogVariant", e);
            } catch (EquipmentCommunicationException equp) {
               this.applicationContext.error(equp);
            }
         }
         return true;
      }
      return false;
   }

   @Override
   public boolean isSupported() {
      if (isMode(MODULE_CLIENT) && !this.isViewUser()) {
         return true;
      }
      return false;
   }

   /**
    * Do all the gatherData processes without using the GUI. This is used by
    * the 'getFilename' method.
    */
   private boolean gatherDataPrivate() throws BugReportModuleException {
      if (isMode(MODULE_CLIENT)) {
         // Clears names, paths and messages from an earlier run, so that getFilename cannot list
         // stale files.
         resetNodeLogFiles();
         this.text = "Configuration file. Active and passive error logs. Local logs.";
         Boolean gatherDataStatus = false;

         MOID ftpMoid = null;
         // Resource id of the equipment stored in Env, used to address the FTP or SFTP proxy on
         // the same node.
         RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
         ServiceLocator locator = ServiceLocator.getInstance();
         ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
         this.ftpVersion = FtpUtil.getInstance().getFtpVersion();
         this.ftpDefaultProt = FtpUtil.getInstance().getDefaultFtpProtocol();
         try {
            // For example, version 3 with protocol 2 reads SFTPRoot from the SFTP proxy, while
            // version 2 with any protocol reads Root from the FTP proxy.
            if (this.ftpDefaultProt == 2 && this.ftpVersion > 2) {
               ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.SFtpUiProxy", "sftpUiProxy", rid);
               this.ftpHome = (String) managementServer.getAttribute(ftpMoid, ATTR_SFTPROOT);
            }
            else {
               ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy", "ftpUiProxy", rid);
               this.ftpHome = (String) managementServer.getAttribute(ftpMoid, ATTR_ROOT);
            }

            // A relative root such as "ftp" becomes home directory + separator + "ftp", so local
            // paths built from ftpHome are absolute.
            this.ftpHome = (FileUtil.isRelativePath(this.ftpHome)) ? Globals.getHomeDir() + File.separator + this.ftpHome : this.ftpHome;
         } catch (Exception e) {
            this.applicationContext.error(e);
            throw new BugReportModuleException(
                  "Can't get FTP/SFTP information from network element. Please check if the NE is accessible.", e);
         }

         // The local FTP server is started only when files come to this client; a remote server is
         // assumed to be running already.
         if (this.remoteFTPConfigFtpMap == null) {
            FtpUtil.getInstance().startServer();
         }

         BugReportThreadPool pool = new BugReportThreadPool();

         try {
            // Start a threadpool to run the 3 file retrievals in parallel.
            CompletionService<Object> service = pool.getPoolService("NodeLogPool", 3);
            // ftpSetup returns false only when the module was already cancelled. Then no task runs
            // and gatherDataStatus stays false.
            if (ftpSetup(ftpMoid)) {
               pool.submitTask(service, new Callable<Object>() {
                  @Override
                  public String call() throws Exception {
                     // Each task writes its result into shared fields and always returns
                     // "SUCCESS". Failures show up as empty names plus logTextBuilder lines, not
                     // as task results.
                     NodeLogFilesModule.this.cfgFileName = ftpGetCfgFile();
                     return "SUCCESS";
                  }
               });

               // The error-log directory is absolute under ftpHome for the local server and
               // relative for the remote one. It is final so that the task below can capture it.
               final String errorLogDir = this.remoteFTPConfigFtpMap == null ? this.ftpHome + "/tn_error_log/" : "tn_error_log/";
               pool.submitTask(service, new Callable<Object>() {
                  @Override
                  public String call() throws Exception {
                     String[] errLogFileName = ftpGetErrorLogFiles(errorLogDir);
                     // Error-log paths are set inside the task from its own directory, whereas the
                     // config and local-log paths are set only after all tasks finish.
                     if (!errLogFileName[0].equals("")) {
                        NodeLogFilesModule.this.errLogFileActiveName = errLogFileName[0];
                        NodeLogFilesModule.this.errLogFileActivePath = errorLogDir + NodeLogFilesModule.this.errLogFileActiveName;
                     }
                     if (!errLogFileName[1].equals("")) {
                        NodeLogFilesModule.this.errLogFilePassiveName = errLogFileName[1];
                        NodeLogFilesModule.this.errLogFilePassivePath = errorLogDir + NodeLogFilesModule.this.errLogFilePassiveName;
                     }

                     return "SUCCESS";
                  }
               });

               pool.submitTask(service, new Callable<Object>() {
                  @Override
                  public String call() throws Exception {
                     NodeLogFilesModule.this.localLogFileName = ftpGetLocalLogFile();
                     return "SUCCESS";
                  }
               });

               // Poll each result, waiting if necessary.
               pool.closePoolService("NodeLogPool");
               // Exactly three takes for three submitted tasks, so this loop blocks until every
               // retrieval has ended.
               for (int i = 0; i < 3; i++) {
                  service.take(); // blocks if none available
               }

               // Paths are built even when a name is empty, for example
               // "tn_backup_configuration/". getFilename never lists an empty name, so save never
               // asks for such a path.
               String relativecfgFilePath = "tn_backup_configuration/" + this.cfgFileName;
               String relativeLogFilePath = "tn_error_log/" + this.localLogFileName;
               this.cfgFilePath = this.remoteFTPConfigFtpMap == null ? (this.ftpHome + "/" + relativecfgFilePath) : relativecfgFilePath;
               this.localLogFilePath = this.remoteFTPConfigFtpMap == null ? (this.ftpHome + "/" + relativeLogFilePath) : relativeLogFilePath;
               gatherDataStatus = true;

               // if success in adding the ftp server for bugreport successfully,
               // remove the temporary entry from the FTP Manager Table
               if (this.remoteFTPConfigFtpMap == null && FtpUtil.getInstance().getFtpVersion() > 1 && this.bugReportFTPServer != null) {
                  FtpUtil.getInstance().removeTemporaryRow(this.bugReportFTPServer);
                  this.bugReportFTPServer = null;
               }
            }

            return gatherDataStatus;
         } catch (BugReportModuleException e) {
            throw new BugReportModuleException(e.getMessage(), getPluginId(), e);
         } catch (Exception e) {
            // An interrupted wait counts as a finished run and returns true, so getFilename lists
            // whatever names were already set.
            if (e instanceof InterruptedException) {
               this.applicationContext.debug(e);
               return true;
            }
            else {
               this.applicationContext.error(e);
               throw new BugReportModuleException("Failed to get node log files from network element.", getPluginId(), e);
            }
         } finally {
            // Runs on every exit. It removes a temporary row left by a failure and, for a remote
            // server, writes back the node's original file-transfer server attributes.
            pool.closePoolService("NodeLogPool");
            if (FtpUtil.getInstance().isFtpEntryAvalableInFtpManager(this.bugReportFTPServer)) {
               FtpUtil.getInstance().removeTemporaryRow(this.bugReportFTPServer);
            }

            if (this.remoteFTPConfigFtpMap != null) {
               restoreBugReportFTP();
            }
         }
      }
      return false;
   }

   // Reset Node Log Files name and builder
   private void resetNodeLogFiles() {
      this.cfgFileName = "";
      this.errLogFileActiveName = "";
      this.errLogFilePassiveName = "";
      this.localLogFileName = "";
      this.cfgFilePath = "";
      this.errLogFileActivePath = "";
      this.errLogFilePassivePath = "";
      this.localLogFilePath = "";
      this.logTextBuilder.setLength(0);
   }

   /**
    * Points the node at the server that will receive the files. It returns false only if already
    * cancelled, and otherwise returns true or throws. For FTP versions above 1 it binds the node's
    * transfer attributes to an FTP Manager row index. For older versions it writes address and
    * credentials into the node's FtpConfig object.
    */
   private boolean ftpSetup(MOID ftpMoid) throws BugReportModuleException {
      String userName = "";
      String password = "";

      if (this.isModuleCanceled) {
         return false;
      }

      try {
         if (FtpUtil.getInstance().getFtpVersion() > 1) {
            int activeFtpIndex = 0;
            if (this.remoteFTPConfigFtpMap == null) {
               this.bugReportFTPServer = FtpUtil.getInstance().addTemporaryRow();
               if (this.bugReportFTPServer == null) {
                  // A null row means none could be added; the message comes from FtpUtil's port
                  // check for this proxy.
                  throw new BugReportModuleException(FtpUtil.getInstance().checkFtpPortValid(ftpMoid));
               }
               activeFtpIndex = Util.getIndex(this.bugReportFTPServer);

            }
            else {
               // In the remote case the row index is supplied by the remote configuration map as
               // an Integer.
               activeFtpIndex = (Integer) this.remoteFTPConfigFtpMap.get("FTPIndex");
            }

            // The original values are read only once, before the first binding, so they hold the
            // settings from before this module changed anything.
            if (this.bugReportRelatedFTPs.size() == 0) {
               getBugReportRelatedFTP();
            }
            bindToBugReportFTP(activeFtpIndex);
            return true;
         }
         else {
            ServiceLocator locator = ServiceLocator.getInstance();
            ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);

            try {
               // Uses the same SFTP rule as gatherDataPrivate to pick the SFTP-specific or plain
               // credential attributes from the proxy.
               if (this.ftpDefaultProt == 2 && this.ftpVersion > 2) {
                  userName = (String) managementServer.getAttribute(ftpMoid, "SFTPDefaultUserName");
                  password = (String) managementServer.getAttribute(ftpMoid, "SFTPDefaultUserPassword");
               }
               else {
                  userName = (String) managementServer.getAttribute(ftpMoid, ATTR_USER_NAME);
                  password = (String) managementServer.getAttribute(ftpMoid, ATTR_PASSWORD);
               }
            } catch (Exception e) {
               log.error(e);
               throw new BugReportModuleException(
                     "Failed to get FTP/SFTP information from network element. Please check if the NE accessible.", e);
            }

            AttributeList attribList = new AttributeList();
            // The address is this client's local address toward the node's resource id on port
            // 161, the SNMP port, so the node uploads back to this machine.
            attribList.add(new Attribute("FTPAddress2", UdpIpUtil.instance().getLocalAddress(getNeMoid().getResourceId().toString(), 161)));
            attribList.add(new Attribute("FTPUserName2", userName));
            attribList.add(new Attribute("FTPPassword2", password));
            attribList.add(new Attribute("FTPActive", 2));

            AttRef ftpConfigRef = (AttRef) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "FtpConfig");

            MgtUtil.getInstance().getMgtService().setAttributes(ftpConfigRef.getMoid(), attribList);
            return true;
         }

      } catch (BugReportModuleException e1) {
         throw e1;
      } catch (Exception e) {
         log.error(e);
         throw new BugReportModuleException(
               "Can't get snmp data from network element. Please check if the NE is accessible.", e);
      }
   }

   /**
    * Reads the node's three file-transfer server selections. All three are stored only when
    * ConfigFileFTP is non-null. Otherwise the map stays empty, binding and restoring do nothing,
    * and the next ftpSetup tries again.
    */
   private void getBugReportRelatedFTP() throws BugReportModuleException {
      MOID neMOID = getNeMoid();
      try {
         // bugReportRelatedFTPs collects all Active FTP properties related to
         // BugReport.
         AxxEnum activeFTP = (AxxEnum) MgtUtil.getInstance().getAttribute(neMOID, "ConfigFileFTP");
         if (activeFTP != null) {
            this.bugReportRelatedFTPs.put("ConfigFileFTP", activeFTP.value());
            activeFTP = (AxxEnum) MgtUtil.getInstance().getAttribute(neMOID, "NEDiagLogActiveFTP");
            this.bugReportRelatedFTPs.put("NEDiagLogActiveFTP", activeFTP.value());
            activeFTP = (AxxEnum) MgtUtil.getInstance().getAttribute(neMOID, "NEErrorLogActiveFTP");
            this.bugReportRelatedFTPs.put("NEErrorLogActiveFTP", activeFTP.value());
         }
      } catch (Exception e) {
         log.error(e);
         throw new BugReportModuleException(
               "Can't get snmp data from network element. Please check if the NE is accessible.", e);
      }

   }

   /**
    * Writes the same server index to every saved attribute name. After cancellation, write
    * failures are ignored so that the shutdown path does not raise an error.
    */
   private void bindToBugReportFTP(Integer bugReportServer) throws BugReportModuleException {
      Iterator<String> activeFTPName = this.bugReportRelatedFTPs.keySet().iterator();
      while (activeFTPName.hasNext()) {
         try {
            MgtUtil.getInstance().getMgtService().setAttribute(getNeMoid(), new Attribute(activeFTPName.next(), bugReportServer));
         } catch (Exception e) {
            if (!this.isModuleCanceled) {
               log.error(e);
               throw new BugReportModuleException(
                     "Can't set snmp data to Network Element. Please check if the NE is accessible.", e);
            }
         }
      }
   }

   /**
    * Best effort: each failed write is logged and the loop moves on to the next attribute.
    */
   private void restoreBugReportFTP() {
      Iterator<String> activeFTPName = this.bugReportRelatedFTPs.keySet().iterator();
      while (activeFTPName.hasNext()) {
         try {
            String key = activeFTPName.next();
            MgtUtil.getInstance().getMgtService().setAttribute(getNeMoid(), new Attribute(key, this.bugReportRelatedFTPs.get(key)));
         } catch (Exception e) {
            log.error(e);
            Logger.getLogger().warn(e);
         }
      }
   }

   /**
    * Has the node upload its configuration file and returns the generated name once the status
    * reports UPLOADED, or "" when skipped, timed out, cancelled or failed. The three checked node
    * types never collect it.
    */
   private String ftpGetCfgFile() {
      try {
         boolean isCN500 = MMUUtil.isCN500(this.getNeMoid());
         boolean isCN710 = MMUUtil.isCN710(this.getNeMoid());
         boolean isPOD = (this.getNeMoid() != null && this.getNeMoid().getClassname().equals("com.ericsson.pod.im.POD"));
         if (!isCN500 && !isCN710 && !isPOD) {
            // check whether upload of Config file is already in progress
            if ((((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "ConfigStatus")).value()) == 1) { // 1 => TRANSFER

               // show warning dialog
               int result = this.applicationContext.showWarningDialog(
                     "Config file upload already in progress! Do you want to wait for current upload to finish (Yes) or skip collecting config file (No)?",
                     "Upload in progress", JOptionPane.YES_NO_OPTION);
               if (result == 0) {
                  // Poll ConfigStatus until it is no longer TRANSFER
                  boolean isDone = false;
                  Long startTime = System.currentTimeMillis();
                  while (isDone == false && !this.isModuleCanceled) {
                     sleepAtLeast1SecPolling();
                     if ((((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "ConfigStatus"))
                           .value()) != 1) { // ConfigStatus!=TRANSFER
                        isDone = true;
                     }
                     else if ((System.currentTimeMillis() - startTime) >= (FILE_STATUS_TIMEOUT_SEC * 1000)) {
                        if (this.applicationContext
                              .showWarningDialog(
                                    "Configuration file upload is still in progress. \n\nDo you want to skip collecting configuration file?",
                                    "File receiving timeout", JOptionPane.YES_NO_OPTION) == 0) {
                           return "";
                        }
                        else {
                           startTime = System.currentTimeMillis();
                        }
                     }
                  }
               }
               else {
                  // user selected No => skip collecting config file
                  return "";
               }
            }

            // obtain node ip address
            String ipAddress = getNeMoid().getResourceId().getId().replaceAll(":", "_").replace("__", "_");
            // Generate filename
            AxxDateFormat df = new AxxDateFormat("yyyy.MM.dd_HH.mm.ss");
            String fileName = "node_config_" + ipAddress + "_" + df.format(new Date()) + ".cfg";

            // Set the filename in the device
            AttributeList attribList = new AttributeList();
            // The file name is written in its own request before the load command, so it is
            // already in place when the upload starts.
            attribList.add(new Attribute("ConfigFileName", fileName));
            MgtUtil.getInstance().getMgtService().setAttributes(getNeMoid(), attribList);

            // Start config file retrieval
            attribList = new AttributeList();
            attribList.add(new Attribute("ConfigLoadCommand", 1));
            MgtUtil.getInstance().getMgtService().setAttributes(getNeMoid(), attribList);
            // Wait until NE is done
            long startTime = System.currentTimeMillis();
            while (true) {
               sleepAtLeast1SecPolling();

               if (this.isModuleCanceled) {
                  // in case of cancel, don't check the status since module wil remove it.
                  return "";
               }

               AxxEnum status = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "ConfigStatus");

               // Status 1 keeps polling, 2 returns the name, and any other value records the
               // status label as a failure and returns "".
               switch (status.value()) {
               // TRANSFER
                  case 1:
                     long elapsedTime = System.currentTimeMillis() - startTime;
                     if (elapsedTime >= FILE_STATUS_TIMEOUT_SEC * 1000) {
                        if (this.applicationContext.showWarningDialog(
                              "File " + fileName
                                    + " not received. Possible reason for this can be a slow connection or the transfer could be hanging.\n\nDo you want to stop waiting for the file?",
                              "File receiving timeout", JOptionPane.YES_NO_OPTION) == 0) {
                           return "";
                        }
                        else {
                           startTime = System.currentTimeMillis();
                        }
                     }
                     break;
                  // UPLOADED
                  case 2:
                     return fileName;
                  // Other
                  default:
                     this.logTextBuilder.append("Configuration file in module 'Network Element Files' is not uploaded. " + status.getLabel() + ".\n");
                     return "";
               }
            }
         }
         else {
            // Config file is not collected for these node types
            return "";
         }
      } catch (Exception e) {
         // After cancellation, exceptions from shutting down the transfer are expected, so they
         // are not reported.
         if (!this.isModuleCanceled) {
            this.applicationContext.error(e);
            this.logTextBuilder.append("Failed to get configuration files from Network Element.\n");
         }
         return "";
      }
   }

   /**
    * Asks the node to upload both error logs, then waits for each one. It returns {active,
    * passive} names, with "" for any file that did not arrive. The names come from the node's Name
    * attribute, for example "NE1_active.elog".
    */
   private String[] ftpGetErrorLogFiles(String errorLogDir) {
      String fileNames[] = { "", "" }; // {activeFile, passiveFile}
      boolean isActivelogRetrieved = false;
      boolean isPassivelogRetrieved = false;

      try {
         ServiceLocator locator = ServiceLocator.getInstance();
         ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
         // Get current name
         String neName = (String) managementServer.getAttribute(getNeMoid(), "Name");
         String activeFileName = neName + "_active.elog";
         String passiveFileName = neName + "_passive.elog";

         String activeFilePath = errorLogDir + activeFileName;
         String passiveFilePath = errorLogDir + passiveFileName;

         AttributeList attribList = new AttributeList(new String[] { "ErrorLogCommand" }, new Integer[] { 1 });
         // Copies left from an earlier run are deleted before the node is asked: it uploads both
         // logs at once, so a size left over cannot count as a finished upload.
         remoteOldFilesInFTPDirectory(new String[] { activeFilePath, passiveFilePath });

         // A single ErrorLogCommand of 1 makes the node send both logs.
         MgtUtil.getInstance().getMgtService().setAttributes(getNeMoid(), attribList);
         log.debug("Start ErrorLogCommandRetrive");
         // It's done successfully, if at least one file is sent.
         isActivelogRetrieved = checkFileRecieved(activeFilePath, FILE_PROGRESS_TIMEOUT_SEC);
         isPassivelogRetrieved = checkFileRecieved(passiveFilePath, FILE_PROGRESS_TIMEOUT_SEC);

         fileNames[0] = isActivelogRetrieved ? activeFileName : "";
         fileNames[1] = isPassivelogRetrieved ? passiveFileName : "";

         if (isActivelogRetrieved || isPassivelogRetrieved) {
            return fileNames;
         }
         else if (this.ftpClient.isConnected()) {
            this.logTextBuilder.append("The file " + activeFileName + " and " + passiveFileName
                  + " are not received from NE in module 'Network Element Files.'\n");
            return fileNames;
         }
         else {
            // reconnect to the remote server and check the file sizes there
            String host = (String) this.remoteFTPConfigFtpMap.get("IPAddress");
            String port = (String) this.remoteFTPConfigFtpMap.get("FTPPort");
            String username = (String) this.remoteFTPConfigFtpMap.get("FTPUserName");
            String password = (String) this.remoteFTPConfigFtpMap.get("FTPPassWord");
            this.ftpClient.connect(host, Integer.valueOf(port), username, password);

            Util.sleepAtLeast(3000l);
            long activefileSize = this.ftpClient.getFileSize(activeFilePath);
            long passivefileSize = this.ftpClient.getFileSize(passiveFilePath);
            fileNames[0] = (activefileSize > 0) ? activeFileName : "";
            fileNames[1] = (passivefileSize > 0) ? passiveFileName : "";
            return fileNames;
         }
      } catch (NullPointerException e) {
         return fileNames;
      } catch (Exception e) {
         this.applicationContext.error(e);
         this.logTextBuilder.append("Failed to get error logs from Network Element.\n");
         return fileNames;
      }
   }

   /**
    * Has the node upload its local logs as a .tgz and returns the generated name, or "" when
    * unsupported, skipped, timed out or failed. A cancel during the final wait still returns the
    * name. The spinner is disabled first so the count cannot change once it has been sent.
    */
   private String ftpGetLocalLogFile() {

      // disable "Number Of Supported Nelogs" if enabled
      this.scb.setEnabled(false);
      if (isDiagLogshelfCountSupported()){
         //get the value of number of nelogs enter by user
         setDiagLogshelfCount(this.scb.getValue().toString());
      }
      String fileName = "";
      boolean readyToStart = false;
      try {
         Object attr = MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "DiagLogVariant");
         if (attr instanceof Integer && (Integer) attr >= 1) {
            String ipAddress = getNeMoid().getResourceId().getId();
            AxxDateFormat df = new AxxDateFormat("yyyy.MM.dd_HH.mm.ss");
            ipAddress = ipAddress.replaceAll(":", "_").replace("__", "_");
            fileName = "tn_local_logs_" + ipAddress + "_" + df.format(new Date()) + ".tgz";
            // wait for uploading to finish only if DiagLogStatus is
            // TRANSFER
            if ((((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "DiagLogStatus")).value()) == 1) { // 1 => TRANSFER

               // show warning dialog
               int result = this.applicationContext.showWarningDialog(
                     "Local log files upload already in progress! Do you want to abort current upload (Yes), wait until upload is finished (No) or skip collecting local log files (Cancel)?",
                     "Upload in progress", JOptionPane.YES_NO_CANCEL_OPTION);
               // JOptionPane answers: 0 (Yes) aborts the running upload, 1 (No) waits for it, and
               // anything else skips local logs. Both of the first two paths then start a fresh
               // upload.
               if (result == 0) {
                  // Abort uploading on node
                  boolean isAborted = false;
                  Long startTime = System.currentTimeMillis();
                  Attribute attrib = new Attribute("DiagLogCommand", 2);
                  MgtUtil.getInstance().getMgtService().setAttribute(getNeMoid(), attrib);
                  // After DiagLogCommand 2, polls until the status leaves 1 or the module is
                  // cancelled. Every 540 seconds the user may give up; otherwise the abort command
                  // is sent again.
                  while (isAborted == false) {
                     sleepAtLeast1SecPolling();

                     int res = (((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "DiagLogStatus")).value());
                     if (res == 1 && !this.isModuleCanceled) {
                        if ((System.currentTimeMillis() - startTime) >= (FILE_STATUS_TIMEOUT_SEC * 1000)) {
                           // tried for 9 minutes, give up
                           if (this.applicationContext
                                 .showWarningDialog(
                                       "Abort of local log files upload failed. Upload are still in progress. \n\nDo you want to skip collecting local log files?",
                                       "Upload abort timeout", JOptionPane.YES_NO_OPTION) == 0) {
                              return "";
                           }
                           // try again...
                           else {
                              startTime = System.currentTimeMillis();
                              attrib = new Attribute("DiagLogCommand", 2);
                              MgtUtil.getInstance().getMgtService().setAttribute(getNeMoid(), attrib);
                           }
                        }
                     }
                     else {
                        isAborted = true;
                     }
                  }
                  readyToStart = true;
               }
               else if (result == 1) {
                  // wait for current upload to finish
                  boolean isDone = false;
                  Long startTime = System.currentTimeMillis();
                  while (isDone == false) {
                     sleepAtLeast1SecPolling();
                     if (this.isModuleCanceled) {
                        break;
                     }
                     int res = ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "DiagLogStatus")).value();
                     if (res != 1) { // DiagLogStatus!=TRANSFER
                        isDone = true;
                     }
                     else if ((System.currentTimeMillis() - startTime) >= (FILE_STATUS_TIMEOUT_SEC * 1000)) {
                        if (this.applicationContext
                              .showWarningDialog(
                                    "Local log files upload are still in progress. \n\nDo you want to skip collecting local log files?",
                                    "File receiving timeout", JOptionPane.YES_NO_OPTION) == 0) {
                           return "";
                        }
                        else {
                           startTime = System.currentTimeMillis();
                        }
                     }
                  }
                  // try to upload file
                  readyToStart = true;
               }
               else {
                  // skip collecting local log files
                  return "";
               }
            }
            else {
               // DiagLogStatus!=TRANSFER
               // FTP file upload
               readyToStart = true;
            }
            if (readyToStart) {
               // Set the filename in the device
               AttributeList attribList = new AttributeList();
               attribList.add(new Attribute("DiagLogFileName", fileName));
               MgtUtil.getInstance().getMgtService().setAttributes(getNeMoid(), attribList);
               // start upload
               attribList = new AttributeList();
               attribList.add(new Attribute("DiagLogCommand", 1));
               MgtUtil.getInstance().getMgtService().setAttributes(getNeMoid(), attribList);
               log.debug("Start DiagLogRetrieve");
               // Wait until NE is done
               Long startTime = System.currentTimeMillis();
               while (true) {
                  sleepAtLeast1SecPolling();

                  // Returns the name even when cancelled, unlike the config wait, so the field is
                  // set to the name of an upload that may be incomplete.
                  if (this.isModuleCanceled) {
                     return fileName;
                  }
                  AxxEnum status = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(getNeMoid(), "DiagLogStatus");
                  log.debug("Polling DiagLogStatus :" + status);

                  // Status 1 keeps polling, 2 returns the name, and any other value records the
                  // label and returns "".
                  switch (status.value()) {
                     // TRANSFER
                     case 1:
                        if ((System.currentTimeMillis() - startTime) >= (FILE_STATUS_TIMEOUT_SEC * 1000)) {
                           if (status.value() > 2) {
                              return "";
                           }
                           if (this.applicationContext
                                 .showWarningDialog(
                                       "Local log files not received. Possible reason for this can be a slow connection or the transfer could be hanging.\n\n"
                                             + "Do you want to stop waiting for the file?", "File receiving timeout",
                                       JOptionPane.YES_NO_OPTION) == 0) {
                              return "";
                           }
                           else {
                              startTime = System.currentTimeMillis();
                           }
                        }
                        break;
                     // UPLOADED
                     case 2:
                        return fileName;
                     // Other
                     default:
                        this.logTextBuilder.append("Local log files in module 'Network Element Files' are not uploaded. " + status.getLabel() + ".\n");
                        return "";
                  }
               }
            }
            else {
               // Shouldn't be possible
               return "";
            }
         }

         else {
            // local logs not supported (DiagLogVariant < 1)
            return fileName;
         }
      } catch (Exception e) {
         // local logs are optional
         log.error(e, e);
         this.logTextBuilder.append("Failed to get local logs from Network Element.\n");
         return "";
      }
   }

   /**
    * Lists the textual addresses of all IPv4 interfaces that are not loopback, link-local or
    * multicast. If enumeration fails, the list is empty.
    */
   public static Vector<String> getInterfaces() {
      Vector<String> addrV = new Vector<String>();
      try {
         Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
         for (NetworkInterface netIf : Collections.list(nets)) {
            Enumeration<InetAddress> addresses = netIf.getInetAddresses();
            for (InetAddress addr : Collections.list(addresses)) {
               if (addr instanceof Inet6Address || addr.isLoopbackAddress() || addr.isLinkLocalAddress() || addr.isMulticastAddress()) {
                  continue;
               }
               addrV.add(addr.getHostAddress());
            }
         }
      } catch (SocketException e) {
         log.error("SocketException while enumerating network interfaces.", e);
      }
      return addrV;
   }

   /**
    * Sleeps at least 1001 ms between status polls. An interruption is only logged, so the calling
    * loop carries on.
    */
   private void sleepAtLeast1SecPolling() {
      try {
         Util.sleepAtLeast(1001L);
      } catch (InterruptedException e) {
         log.warn("Sleep intrupted while polling file status.", e);
      }
   }

   /**
    * Resolves the network element under the "eqroot" object of the equipment's resource and caches
    * it. resetCancelStatus does not clear it.
    */
   private MOID getNeMoid() {
      if (this.neMoid == null) {
         RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
         this.neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));
      }

      return this.neMoid;
   }

   public void getBugReportData(String[] filenames) throws BugReportModuleException {

   }

   // return true if DiagLogVariant is 2, i.e. the number of logs to collect
   // can be chosen
   private boolean isDiagLogshelfCountSupported() {
      MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      Integer value = 0;
      try {
         value = (Integer) MgtUtil.getInstance().getAttribute(neMoid, "DiagLogVariant");
      } catch (Exception e) {
         return false;
      }
      if (value == SETTING_NUMBEROF_LOGS_SUPPORTED_VALUE){
         return true;
      }
      return false;
   }

   /**
    * Sets the number of logs the NE should collect.
    */
   private void setDiagLogshelfCount(String number) {
      if (number != null && !number.equals("")) {
         MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
         try {
            MgtUtil.getInstance().setAttribute(neMoid, "DiagLogshelfCount", number.trim());
         } catch (Exception e) {
            this.applicationContext.debug(e);
         }
      }
   }

   /**
    * Sets the flag that stops every polling loop, then tells the node to abort local-log
    * collection unless it is the PT type, in which case an empty attribute list is sent. In the
    * local case it removes the temporary row and deletes the downloaded directories; in the remote
    * case it restores the node's server settings. The client for this plugin id is disconnected
    * last.
    */
   public void cancelModule() {
      this.isModuleCanceled = true;
      // Set cancel attribute on NE if doing collection
      AttributeList cancelAttribList = new AttributeList();
      if (!MLNEUtil.getType().contains(MLNE.NodeType.PT)) {
         cancelAttribList.add(new Attribute("DiagLogCommand", 2));
      }
      try {
         MgtUtil.getInstance().getMgtService().setAttributes(getNeMoid(), cancelAttribList);
      } catch (OperationException e) {
         log.debug(e);
      } catch (MBeanException e) {
         log.debug(e);
      } catch (Exception e) {
         log.debug(e);
      }
      this.scb.setEnabled(true);
      if (this.remoteFTPConfigFtpMap == null) {
         // To remove Bug Report FTP Tuple
         if (FtpUtil.getInstance().isFtpEntryAvalableInFtpManager(this.bugReportFTPServer)) {
            FtpUtil.getInstance().removeTemporaryRow(this.bugReportFTPServer);
         }

         // delete files from Local Machine
         String cfgFileDirectory = this.ftpHome + "/tn_backup_configuration/";
         deletFilesAndDirectory(cfgFileDirectory);
         String errorLogDirectory = this.ftpHome + "/tn_error_log/";
         deletFilesAndDirectory(errorLogDirectory);
      }
      else {
         restoreBugReportFTP();
      }

      BugReportFileTransferTool.getInstance().disConnect(getPluginId());
   }

   /**
    * Checks the file size of Active or Passive error logs
    *
    * @param filePath
    *           error log file path.
    * @return true if the file size is non-zero and stopped growing before
    *         the timeout
    */
   private boolean checkFileRecieved(String filePath, int timeOut) throws OperationException, MBeanException, InterruptedException, IOException, BugReportModuleException {
      File fileToCheck = null;
      long fileSize = 0;
      long fileSizeOld = 0;
      if (this.remoteFTPConfigFtpMap == null) {
         fileToCheck = new File(filePath);
      }
      long startTime = System.currentTimeMillis();
      // Cancellation ends the loop at the next check and returns false.
      while (((System.currentTimeMillis() - startTime) < (timeOut * 1000)) && !this.isModuleCanceled) {
         fileSizeOld = fileSize;
         // check if file is created first
         if (this.remoteFTPConfigFtpMap == null) {
            fileSize = fileToCheck.length();
         }
         else {
            fileSize = this.ftpClient.getFileSize(filePath);
         }
         log.debug("Polling passive file size:" + fileSize + "(old:" + fileSizeOld + ")");

         if (fileSize == fileSizeOld && fileSize > 0) {
            return true;
         }
         else if (fileSize > fileSizeOld) {
            startTime = System.currentTimeMillis();
         }
         Util.sleepAtLeast(10000L);
      }
      return false;
   }

   /**
    * Deletes local copies by File and remote copies through the FTP client when one exists. A
    * failed delete does not stop the run.
    */
   private void remoteOldFilesInFTPDirectory(String[] filePaths) throws BugReportModuleException {
      for (String fileName : filePaths) {
         if (this.remoteFTPConfigFtpMap == null) {
            File tempFile = new File(fileName);
            if (tempFile.exists()) {
               tempFile.delete();
            }
         }

         if (this.ftpClient != null && this.ftpClient.isFileExist(fileName)) {
            try {
               this.ftpClient.delete(fileName);
            } catch (Exception e) {
               log.debug("Fail to delete remote file" + e);
            }
         }

      }
   }

   /**
    * Prepares for a new run by clearing the cancel flag, the temporary row and ftpHome.
    * bugReportRelatedFTPs is kept, so the original server values saved earlier are still the ones
    * restored.
    */
   public void resetCancelStatus() {
      this.bugReportFTPServer = null;
      this.isModuleCanceled = false;
      this.ftpHome = "";

   }

}
