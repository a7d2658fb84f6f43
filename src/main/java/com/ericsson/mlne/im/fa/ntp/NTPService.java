/*
 * MBean for the NTP service that is also an attribute group provider. It reports whether NTP
 * authentication is supported. For the service status group it offers the status text field only
 * when the NTPAuthSupported attribute, read back through the management utility, is true; any
 * other group gets an empty list.
 */
package com.ericsson.mlne.im.fa.ntp;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class NTPService extends MrBean implements IAttributeGroupProvider {

  private static final long serialVersionUID   = -2276627001815842292L;

  private final String      SERVICE_STATUS_GROUP = "ServiceStatusGroup";
  private final String      SERVICE_STATUS       = "ServiceStatus";

  // NTP auth support
  private final String      AUTH_KEY_DOWNLOAD_FTP = "AuthKeyDownloadFtp";

  public NTPService(MBeanInfo pMBeanInfo) {
    super(pMBeanInfo);
  }

  /**
   * Will return true if the AuthKeyDownloadFtp attribute is an Integer
   */
  public boolean getNTPAuthSupported() {
    // Support is judged only by the type of the auth key download attribute: an Integer means
    // supported, and any other value, including null, means unsupported.
    Object o = resource.getAttribute(moid, AUTH_KEY_DOWNLOAD_FTP);
    if (o instanceof Integer) {
      return true;
    }
    return false;
  }

  public String getTitle(String pAttributeGroupName) {
    return null;
  }

  public List<FieldInfo> getFieldInfo(String pAttributeGroupName) {
    List<FieldInfo> list = new ArrayList<FieldInfo>();
    if(pAttributeGroupName.equals(SERVICE_STATUS_GROUP)) {
      boolean showNTP = false;

      try {
        // If the read fails, or yields null or a non-Boolean, the exception is swallowed and
        // showNTP stays false, so the returned list is empty.
        showNTP = (Boolean) MgtUtil.getInstance().getAttribute(moid, "NTPAuthSupported");
      } catch(Exception ignored) {}

      if(showNTP) {
        FieldInfo fi = new FieldInfo(FieldInfo.TEXT, "NTP Status ", moid, SERVICE_STATUS);
        list.add(fi);
      }
    }

    return list;
  }
  
  public MOID getProvider() {
    return moid;
  }
}
