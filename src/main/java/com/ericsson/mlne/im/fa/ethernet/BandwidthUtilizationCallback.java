package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * Form save callback that validates the FTP user name length before saving.
 */
public class BandwidthUtilizationCallback extends FormSaveCallback {

	/** The Constant FTPUSERNAME2. */
	private static final String FTPUSERNAME2 = "FTPUserName2";
	
	/** The maximum FTP user name length. */
	private static final int MAXLEN = 255;
	
	/** The Constant ERROR. */
	private static final String ERROR = "Error";
	
	/** The out of range error message. */
	private static final String FTPUSER_OUTOFRANGE = "The length of FTPUserName is out of range!";
	
	/**
     * Validate.
     *
     * @param appContext
     *            the app context
     * @param list
     *            the list
     * @return true, if successful
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // Stops at the first list whose FTPUserName2 is longer than 255 characters, so one bad
        // entry blocks the whole save.
        for (MoAttributeList mlist : list) {
            Attribute obj = mlist.getAttribute(FTPUSERNAME2);
            if (obj != null) {
                // The value must be a String; a null value here would throw.
                int len = ((String)obj.getValue()).length();                
                if (len > MAXLEN) {
                    appContext.showErrorDialog(ERROR, FTPUSER_OUTOFRANGE);
                    return false;
                }
            }
        }
        return true;
      } 
}
