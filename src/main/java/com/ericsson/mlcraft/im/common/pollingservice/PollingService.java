/*
 * Stores the polling-service on/off setting as a user preference under the "Login" node. It is
 * read back with enabled as the default.
 */
package com.ericsson.mlcraft.im.common.pollingservice;

import com.ericsson.mlne.im.common.MrBean;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import no.dravivio.mgt.MBeanInfo;

public class PollingService extends MrBean  {
	private static final long serialVersionUID = -7848476990153991688L;

	public PollingService(MBeanInfo moi) {
	super(moi);
	}

	  public void setEnablePollingService(boolean enableFlag){

		  Preferences userRoot = Preferences.userRoot();
		  Preferences loginNode = userRoot.node("Login");
		  // Saved as the text "true" or "false". Flushing writes it to the backing store, and a
		  // flush failure is only logged.
		  loginNode.put("CRAFT.ENABLE_POLLING_SERVICE", enableFlag+"");
		  try {
			loginNode.flush();
		  } catch (BackingStoreException e) {
			    log.error(e);
		  }

	  }

	  public boolean  getEnablePollingService()
	  {
		  Preferences userRoot = Preferences.userRoot();
		  Preferences loginNode = userRoot.node("Login");
		  // Gives true when the key is missing or its value is not a boolean string.
		  return loginNode.getBoolean("CRAFT.ENABLE_POLLING_SERVICE", true);

	  }

}
