/*
 * Checks license-install form input before it is saved, one MO attribute list at a time. Lists of
 * the FtpConfig class must have a non-empty, valid FTPAddress2 and, for a named non-anonymous
 * user, a non-empty password. For lists of the InstallLicenses class, the file name is checked
 * only if the user edited that field in this form. The first failed check shows an error dialog
 * and returns false, so at most one message appears per call. preSave only delegates to the
 * parent, and postSave does nothing.
 */
package com.ericsson.mlne.im.common.licenses.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class InstallLicenseCallback extends FormSaveCallback implements IFormCallback, IMC {
    private static final String INSTALL_LICENSES_ERROR = "Install Licenses - Error";
    private static final String INSTALL_LICENSES_WARNING = "Install Licenses - Warning";
    private static final String NO_IP_ADDRESS_FTP = "FTP Server must not be empty.";
    private static final String ILLEGAL_IP_ADDRESS_FTP = "FTP Server must contain a valid IP address.";
    private static final String FILE_NAME_ERROR = "Please enter a file name that ends with '.xml'";
    private static final String FILE_NAME_ERROR_LENGTH = "The filename must be longer then 4 characters";
    private static final String EMPTY_FTP_PASSWORD = "FTP Password must not be empty.";

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
        super.preSave(appContext, moList);
    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] moList) {
        // The loop below updates ret, but the method returns the constant true once every list has
        // passed.
        boolean ret = true;
        for (MoAttributeList mlist : moList) {
            if (MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.FtpConfig")) {
                // An empty address is reported separately from a malformed one, so the user sees
                // which case applies.
                String ftpServer = (String) mlist.getAttribute("FTPAddress2").getValue();
                if (ftpServer.length() == 0) {
                    appContext.showErrorDialog(INSTALL_LICENSES_ERROR, NO_IP_ADDRESS_FTP);
                    return false;
                } else {
                    ret = IPAddress.validate(ftpServer);
                    if (!ret) {
                        appContext.showErrorDialog(INSTALL_LICENSES_ERROR, ILLEGAL_IP_ADDRESS_FTP);
                        return false;
                    }
                }

                String ftpUserName2 = (String) mlist.getAttribute("FTPUserName2").getValue();
                String ftpPassword2 = (String) mlist.getAttribute("FTPPassword2").getValue();
                // A null or "anonymous" user name needs no password. Any other name, including an
                // empty string, requires a non-empty FTPPassword2.
                if (ftpUserName2 == null || "anonymous".equals(ftpUserName2)) {
                    //do nothing if user name is null or anonymous
                } else {
                    if (ftpPassword2 == null || "".equals(ftpPassword2)) {
                        appContext.showErrorDialog(INSTALL_LICENSES_WARNING, EMPTY_FTP_PASSWORD);
                        return false;
                    }
                }
            } else if (MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(),
                    "com.ericsson.mlne.im.common.licenses.InstallLicenses")) {
                // A null file name skips both file-name checks.
                Attribute installFileName = mlist.getAttribute("InstallFileName");
                if (installFileName.getValue() != null) {
                    boolean isEdited = false;
                    // The edited nodes come from the form container in the application context. A
                    // file name the user did not touch in this form is accepted as it is.
                    AxxFormContainer axxFormContainer = (AxxFormContainer) appContext.get(AxxFormContainer.class);
                    AxxFormNode[] edited = axxFormContainer.getModel().getEditedNodes();
                    for (AxxFormNode node : edited) {
                        if ("InstallFileName".equals(node.getId()))
                            isEdited = true;
                    }
                    // The extension check runs before the length check. "a.xml" has 5 characters
                    // and passes both. ".xml" ends correctly but has length 4, so it fails the
                    // length check. "abc.txt" fails the extension check first.
                    if (!installFileName.getValue().toString().endsWith(".xml") && isEdited) {
                        appContext.showErrorDialog(INSTALL_LICENSES_WARNING, FILE_NAME_ERROR);
                        return false;
                    } else if (installFileName.getValue().toString().length() < 5 && isEdited) {
                        appContext.showErrorDialog(INSTALL_LICENSES_WARNING, FILE_NAME_ERROR_LENGTH);
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
