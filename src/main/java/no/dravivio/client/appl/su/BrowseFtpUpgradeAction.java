/*
 * Lets the user pick a new software release for the selected row of a module table by listing a
 * directory on an FTP server. execute gathers FTP settings from either the managed object or the
 * form, prompts for a password when it is blank or all asterisks, and ensures only one row holds a
 * new release string. getFileList builds an ftp URL for the product's folder and reads the
 * listing, retrying once with a prompted password after an anonymous login fails.
 * parseReleaseStrings keeps the release suffixes, which are offered in a selection dialog, and the
 * choice is written back into the NewRelease cell.
 */
package no.dravivio.client.appl.su;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mltn.im.common.software.upgrade.ListSelectionDialog;

import java.awt.Dialog;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;

import sun.net.ftp.FtpLoginException;

/**
 * Retrieves available module releases from an FTP server and stores them in the
 * new release column.
 */
public class BrowseFtpUpgradeAction extends AxxAction {
    private static final Logger log = Logger.getLogger();
    private static final long serialVersionUID = 4961529414979092088L;

    /**
     * Directory under the FTP root that holds one subfolder per formatted product number.
     */
    private static String ftpSystemReleasePath = "tn_system_release/ml_tn_software";
    /**
     * Column names looked up in the module table model by getColumnIndex; a missing NewRelease
     * column makes execute return ERROR.
     */
    private static String newReleaseColumn = "NewRelease";
    private static String productNumberColumn = "ProductNumber";
    private static String descriptionColumn = "Description";

    private static String listDialogSelect = "Select";
    private static String listDialogCancel = "Cancel";
    private static String listDialogTitle1 = "Select new ";
    private static String listDialogTitle2 = " release";

    private static String pwdDialogTitle = "FTP/SFTP Password Required";
    private static String pwdDialogMessage = "Enter Password";

    /**
     * Each message below is shown by getFileList for one class of failure while opening the FTP
     * listing.
     */
    private static String fileNotFoundExceptionMsg = "The product folder on the FTP server could not be found. Make sure the FTP settings are correct and "
            + "that the software modules are located in the correct path on the FTP Server.";
    private static String connectExceptionMsg = "FTP connection failed. Make sure the FTP settings and FTP server is correctly configured.";
    private static String ftpLoginExceptionMsg = "FTP login failed. Make sure the FTP user name and password is correct.";
    /**
     * Shown both for a malformed URL and for any failure not caught more specifically.
     */
    private static String geneticExceptionMsg = "FTP service failed. Make sure the FTP settings and FTP server is correctly configured.";
    private static String multiReleaseStringWarningMsg = "A release string is already entered for another module. \nThe node you are about to upgrade does not suport simultaneous upgrade of multiple modules. \nDo you want to remove the new release string for the other module?";
    private static String multiReleaseStringWarningTitle = "Multiple module upgrade not suported";

    private static final String MODULE_MUST_BE_SELECTED = "A module must be selected in order to browse software releases.";

    /**
     * Constructs a new action.
     */
    public BrowseFtpUpgradeAction() {
        super("BrowseFtpUpgrade", "", "");
    }

    /**
     * Creates AxxAction with specified id and name.
     * 
     * @param id action id.
     * @param name action name.
     * @param description action description.
     */
    public BrowseFtpUpgradeAction(String id, String name, String description) {
        super(id, name, description);
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
     */
    public AxxResult execute(AxxParam param) {
        String selectedRelease = "";
        // The cast runs before the null check, which is harmless because casting null succeeds.
        BrowseFtpUpgradeParam bfuParam = (BrowseFtpUpgradeParam) param;

        if (bfuParam == null) {
            return ERROR;
        }

        // The viewer is found by the application name in the parameter, and the table node is
        // found by the node name in the parameter.
        Map<?, ?> map = ApplicationManager.getInstance().getApplications();
        String appName = bfuParam.formViewer.value();
        MLCraftFormViewer view = (MLCraftFormViewer) map.get(appName);
        Table moduleTableNode = (Table) view.getModel().getNode(bfuParam.moduleTable.value());
        MOID moid = MOID.createMOID(bfuParam.moid.value());
        AxxEnum ftpActive = (AxxEnum) view.getModel().getNode("FTPActive").getValue();

        String ftpAddress = "";
        String ftpUserName = "";
        String ftpPassword = "";
        boolean ftpAnonymous = false;
        // FTPActive value 1 reads the "1" settings through the managed object's FtpConfig
        // reference; any other value reads the "2" settings from form nodes. If reading fails, the
        // error is logged and all three strings stay empty, so the user is later prompted for a
        // password.
        if (ftpActive.value() == 1) {
            try {
                AttRef ftpConfigRef = (AttRef) MgtUtil.getInstance().getMgtService()
                        .getAttribute(moid, "FtpConfig");
                ftpAddress = MgtUtil.getInstance().getMgtService()
                        .getAttribute(ftpConfigRef.getMoid(), "FTPAddress1").toString();
                ftpUserName = MgtUtil.getInstance().getMgtService()
                        .getAttribute(ftpConfigRef.getMoid(), "FTPUserName1").toString();
                ftpPassword = MgtUtil.getInstance().getMgtService()
                        .getAttribute(ftpConfigRef.getMoid(), "FTPPassword1").toString();
            } catch (MBeanException e) {
                log.error(e);
            }
        } else {
            ftpAddress = view.getModel().getNode("FTPAddress2").getValue().toString();
            ftpUserName = view.getModel().getNode("FTPUserName2").getValue().toString();
            ftpPassword = view.getModel().getNode("FTPPassword2").getValue().toString();
        }

        // An empty password leaves isMasked true because the loop never runs; for example "****"
        // also stays true, while "ab**" becomes false.
        boolean isMasked = true;
        for (int i = 0; i < ftpPassword.length(); i++) {
            if (ftpPassword.charAt(i) != '*') {
                isMasked = false;
                break;
            }
        }

        if (ftpPassword.length() == 0 || isMasked) {
            // The exact user name "anonymous" skips the prompt, sends "anonymous" as the password
            // and lets getFileList ask for a real password if that login is rejected.
            if (!ftpUserName.equals("anonymous")) {
                try {
                    ftpPassword = BrowseFtpUpgradeAction.showPasswordDialog(view.getFormContainer(),
                            pwdDialogTitle, pwdDialogMessage);
                    if (ftpPassword == null) {
                        return CANCEL;
                    }
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                ftpPassword = "anonymous";
                ftpAnonymous = true;
            }
        }

        no.dravivio.client.gui.forms.elements.Table moduleTableElement = (no.dravivio.client.gui.forms.elements.Table) view
                .getFormContainer().getElement(moduleTableNode);

        // Committing an in-progress edit first makes the model hold the typed value before the
        // rows are scanned and the product number is read.
        if (moduleTableElement.getTable().isEditing()) {
            moduleTableElement.getTable().getCellEditor().stopCellEditing();
        }

        AxxMBTableModel moduleTableModel = (AxxMBTableModel) moduleTableNode.getValue();

        int selectedRow = moduleTableElement.getTable().getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, which is reported to the user as an
        // error.
        if (selectedRow < 0 || selectedRow >= moduleTableElement.getTable().getRowCount()) {
            appContext.showErrorDialog("Software Upgrade Error",
                    MODULE_MUST_BE_SELECTED);
            return ERROR;
        }
        
        int newRevColumn = moduleTableModel.getColumnIndex(newReleaseColumn);
        if (newRevColumn < 0) {
            return ERROR;
        }
        // Scans every other row for a non-empty new release. On Yes (JOptionPane.YES_OPTION and
        // OK_OPTION are both 0), that row is cleared and the scan stops at it. On No, the action
        // ends with OK without browsing.
        for (int i = 0; i < moduleTableModel.getRowCount(); i++) {
            if (i == selectedRow) {
                continue;
            }
            if (!moduleTableModel.getValueAt(i, newRevColumn).equals("")) {
                int dialogResult = ApplicationContext.getApplicationContext(moduleTableElement.getTable())
                        .showWarningDialog(multiReleaseStringWarningMsg,
                        multiReleaseStringWarningTitle, JOptionPane.YES_NO_OPTION);
                if (dialogResult == JOptionPane.OK_OPTION) {
                    moduleTableModel.setValueAt("", i, newRevColumn);
                    break;
                }
                return OK;
            }
        }
        String productNumber = (String) moduleTableModel.getValueAt(selectedRow, moduleTableModel
                .getColumnIndex(productNumberColumn));
        // For example, "CXP 901 0000/1" becomes "CXP9010000_1", which is the folder name expected
        // on the server.
        productNumber = formatProductNumber(productNumber);
        String moduleDesc = (String) moduleTableModel.getValueAt(selectedRow, moduleTableModel
                .getColumnIndex(descriptionColumn));

        // On any failure getFileList has already shown its own dialog and returns an empty or
        // partial list.
        Vector<String> files = getFileList(view.getFormContainer(), ftpAddress, ftpUserName,
                ftpPassword, ftpAnonymous, productNumber);
        Vector<String> releases = parseReleaseStrings(files, productNumber);

        // With no releases found, the dialog is skipped and the empty initial value is written, so
        // the cell is cleared.
        if (releases.size() > 0) {
            selectedRelease = ListSelectionDialog.showListSelectionDialog(view.getFormContainer(),
                    releases, listDialogSelect, listDialogCancel, listDialogTitle1 + moduleDesc
                            + listDialogTitle2);
        } 
        moduleTableModel.setValueAt(selectedRelease, selectedRow, newRevColumn);
        // Firing the update lets the table view repaint the changed cell.
        moduleTableModel.fireTableCellUpdated(selectedRow, newRevColumn);

        return OK;
    }

    /**
     * Denies the action when the feature named by the translated "$GUEST_USER_FEATURE" key is
     * enabled.
     */
    public boolean isAuthorized(AxxParam param) {
        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }
    
    private String formatProductNumber(String productNumber) {
        // Removes every space and replaces every slash, because a slash would add a path level in
        // the URL.
        productNumber = productNumber.replaceAll(" ", "");
        productNumber = productNumber.replaceAll("/", "_");
        return productNumber;
    }

    private static String encodeUserInfo(String value) {
        try {
            // URLEncoder turns a space into '+', which a URL's user part would read literally, so
            // it becomes %20. For example, "a b@c" becomes "a%20b%40c". UTF-8 is always supported
            // by Java, so the fallback is not expected to run.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private Vector<String> getFileList(JComponent parent, String ftpAddress, String ftpUserName,
            String ftpPassword, boolean ftpTryAnonymous, String productNumber) {

        Vector<String> list = new Vector<String>();
        String url;
        boolean done = false;

        // The loop repeats only when an anonymous login is rejected and the user then enters a
        // password; every other outcome sets done.
        do {
            // The credentials are embedded in the URL, percent-encoded so that characters such
            // as '@', ':' or '/' keep their literal meaning. The trailing "/" asks for a
            // directory listing, and ";type=i" selects binary transfer.
            url = "ftp://" + encodeUserInfo(ftpUserName) + ":" + encodeUserInfo(ftpPassword)
                    + "@" + ftpAddress + "/"
                    + ftpSystemReleasePath + "/" + productNumber + "/;type=i";
            try {
                URL ftpUrl = new URL(url);
                BufferedReader fileList = new BufferedReader(new InputStreamReader(ftpUrl
                        .openStream()));
                String line;
                while ((line = fileList.readLine()) != null) {
                    // Keeps the text after the last space of each listing line, which is the file
                    // name in a long listing. A line with no space is kept whole, because
                    // lastIndexOf gives -1 and adding 1 gives 0.
                    list.add(line.substring(line.lastIndexOf(' ') + 1));
                }
                fileList.close();
                done = true;

            } catch (MalformedURLException e) {
                JOptionPane.showMessageDialog(appContext.getDialogParent(), geneticExceptionMsg,
                        "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
                done = true;
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(appContext.getDialogParent(),
                        fileNotFoundExceptionMsg, "Software Upgrade Error",
                        JOptionPane.ERROR_MESSAGE);
                done = true;
            } catch (ConnectException e) {
                JOptionPane.showMessageDialog(appContext.getDialogParent(), connectExceptionMsg,
                        "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
                done = true;
            } catch (FtpLoginException e) {
                // ftpTryAnonymous is cleared after one prompt, so a second login failure shows the
                // login error instead of prompting again. If the prompt is cancelled, the empty
                // list is returned.
                if (ftpTryAnonymous) {
                    ftpPassword = BrowseFtpUpgradeAction.showPasswordDialog(parent, pwdDialogTitle,
                            pwdDialogMessage);
                    ftpTryAnonymous = false;
                    if (ftpPassword == null) {
                        done = true;
                    }
                } else {
                    JOptionPane.showMessageDialog(appContext.getDialogParent(),
                            ftpLoginExceptionMsg, "Software Upgrade Error",
                            JOptionPane.ERROR_MESSAGE);
                    done = true;
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(appContext.getDialogParent(), geneticExceptionMsg,
                        "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
                done = true;
            }
        } while (!done);

        return list;
    }

    private Vector<String> parseReleaseStrings(Vector<String> files, String productNumber) {
        Vector<String> releases = new Vector<String>();

        Iterator<String> itr = files.iterator(); 
        while (itr.hasNext()) {
            String file = itr.next();
            // For product number "CXP9010000_1" and file "CXP9010000_1_R2A", the index is 0 and
            // substring(0 + 12 + 1) gives "R2A". The extra 1 skips the separator after the product
            // number. Files that do not contain the product number are dropped.
            int i = file.lastIndexOf(productNumber);
            if (i >= 0) {
                releases.add(file.substring(i + productNumber.length() + 1));
            }
        }

        return releases;
    }

    /**
     * Shows a password dialog.
     * 
     * @param parent the parent component
     * @param title is the dialog title.
     * @param message is the dialog message.
     * @return entered password or null if dialog was cancelled.
     */
    public static String showPasswordDialog(JComponent parent, String title, String message) {
        JOptionPane passwordPane = new JOptionPane();
        // Declared final so that the anonymous listener can request focus for it.
        final JPasswordField passwordField = new JPasswordField();
        Object[] messages = new Object[] { message, passwordField };
        passwordPane.setMessage(messages);
        passwordPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        // The dialog is created with no owner and then centred over parent. Because
        // JOptionPane.createDialog returns a modal dialog, setVisible below blocks until it
        // closes.
        Dialog passwordDialog = passwordPane.createDialog(null, title);

        passwordDialog.setLocationRelativeTo(parent);
        passwordField.addAncestorListener(new AncestorListener() {
            public void ancestorRemoved(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            // Focus is requested once the field is in the shown dialog, so the user can type at
            // once.
            public void ancestorAdded(AncestorEvent event) {
                passwordField.requestFocusInWindow();
            }
        });
        passwordDialog.setVisible(true);

        // An Integer value of 0 is JOptionPane.OK_OPTION. Cancel, or closing the dialog without a
        // choice, leads to null.
        if (passwordPane.getValue() != null && ((Integer) passwordPane.getValue()).intValue() == 0) {
            return new String(passwordField.getPassword());
        }

        return null;
    }

    /**
     * Parameters for BrowseFtpUpgradeAction.
     */
    public static class BrowseFtpUpgradeParam extends AxxParam {
        /**
         * Parameter containing the MO ID.
         */
        public AxxString moid = AxxString.create(null, null, "Managed Object ID");

        /**
         * Parameter containing the module table node.
         */
        public AxxString moduleTable = AxxString.create(null, null, "Module Table");

        /**
         * Parameter containing the viewer name.
         */
        public AxxString formViewer = AxxString.create(null, null, "Form Viewer");

    }
    
    /**
     * Does nothing.
     * @param axxTable
     * @param moduleTableModel
     */
    public void preventMultiUpgrade(AxxTable axxTable, AxxMBTableModel moduleTableModel) {
    }

}
