/*
 * Lets the user pick a license key file for a module field in a form viewer, fetched over FTP. The
 * FTP address, user and password come either from the network element's FTP configuration object
 * or from fields in the form, depending on the form's FTPActive choice. A password made only of
 * '*' characters is treated as masked, so it is replaced by "anonymous" or by one typed into a
 * dialog. The chosen file name, if any, is written back into the form's module field and marked
 * edited.
 */
package no.dravivio.client.appl.licenses;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.nodes.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;

public class BrowseLicensesAction extends AxxAction {

    private static final Logger log = Logger.getLogger();

    private static final long serialVersionUID = 4961529414979092088L;

    private LicenseUtil licenseUtil = LicenseUtil.getInstance();

    public BrowseLicensesAction() {
        super("BrowseLicenses", null, null);
    }

    public BrowseLicensesAction(String id, String name, String description) {
        super(id, name, description);
    }

    public AxxResult execute(AxxParam param) {
        String selectedLicenseKeyFile = null;
        // Any parameter of another type fails here with ClassCastException; only null is answered
        // with ERROR.
        BrowseLicensesPara BLParam = (BrowseLicensesPara) param;
        if (BLParam == null) {
            return ERROR;
        } else {
            Map<?, ?> map = ApplicationManager.getInstance().getApplications();
            String appName = BLParam.formViewer.value();
            // The form viewer is looked up by the application name in the parameter, so that
            // application must be registered and be an MLCraftFormViewer.
            MLCraftFormViewer view = (MLCraftFormViewer) map.get(appName);
            Attribute moduleTableNode = (Attribute) (Object) view.getModel().getNode(BLParam.moduleField.value());
            MOID moid = MOID.createMOID(BLParam.moid.value());
            AxxEnum ftpActive = (AxxEnum) view.getModel().getNode("FTPActive").getValue();

            String ftpAddress = "";
            String ftpUserName = "";
            String ftpPassword = "";
            boolean ftpAnonymous = false;

            // FTPActive value 1 means the element's own FTP settings are read from its FtpConfig
            // object with the same resource id; any other value uses the FTPAddress2, FTPUserName2
            // and FTPPassword2 form fields.
            if (ftpActive.value() == 1) {
                // Get the FTP details from the NE
                try {
                    MOID ftpConfigMoid = new MOID("com.ericsson.mlne.im.FtpConfig", "test", moid.getResourceId());
                    ftpAddress = MgtUtil.getInstance().getMgtService()
                            .getAttribute(ftpConfigMoid, "FTPAddress1").toString();
                    ftpUserName = MgtUtil.getInstance().getMgtService()
                            .getAttribute(ftpConfigMoid, "FTPUserName1").toString();
                    ftpPassword = MgtUtil.getInstance().getMgtService()
                            .getAttribute(ftpConfigMoid, "FTPPassword1").toString();
                } catch (MBeanException e) {
                    // On failure the values read before it are kept and the rest stay empty
                    // strings, and the browse still goes ahead.
                    log.error(e);
                }
            } else {
                // Get the FTP details from the LICM GUI
                ftpAddress = (String) view.getModel().getNode("FTPAddress2").getValue();
                ftpUserName = (String) view.getModel().getNode("FTPUserName2").getValue();
                ftpPassword = (String) view.getModel().getNode("FTPPassword2").getValue();
            }

            String fingerprint = (String) view.getModel().getNode("FingerPrint").getValue();

            // Should a password dialog be shown?
            for (int i = 0; i < ftpPassword.length(); i++) {
                if (ftpPassword.charAt(i) == '*') {
                    if (i == ftpPassword.length() - 1) {
                        if (ftpUserName.equals("anonymous")) {
                            ftpPassword = "anonymous";
                            ftpAnonymous = true;
                        } else {
                            // Show password dialog.
                            try {
                                // If the dialog throws, the warning is logged and the asterisk
                                // string is passed on unchanged.
                                ftpPassword = licenseUtil.showPasswordDialog(view.getFormContainer());
                            } catch (Exception e) {
                                Logger.getLogger().warn(e);
                            }
                        }
                    }
                } else {
                    break;
                }
            }

            selectedLicenseKeyFile = licenseUtil
                    .getSelectedLicenseKeyFile(view, ftpAddress, ftpUserName, ftpPassword, ftpAnonymous, "", fingerprint);
            // A null result leaves the module field untouched; OK is returned in both cases.
            if (selectedLicenseKeyFile != null) {
                moduleTableNode.setEdited(true);
                moduleTableNode.setValue(selectedLicenseKeyFile);
            }
            return OK;
        }
    }

    /**
     * Allowed only while the feature named by the translated "$GUEST_USER_FEATURE" key is not
     * enabled.
     */
    public boolean isAuthorized(AxxParam param) {
        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }

    /**
     * The three strings must be filled in by the caller: the MOID text, the form node name of the
     * module field, and the application name of the viewer.
     */
    public static class BrowseLicensesPara extends AxxParam {

        public AxxString moid = AxxString.create(null, null, "Managed Object ID");
        public AxxString moduleField = AxxString.create(null, null, "Module Field");
        public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
    }

}
