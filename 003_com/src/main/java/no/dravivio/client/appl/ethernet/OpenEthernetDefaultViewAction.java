/*
 * Builds and runs a GUI command that opens the Ethernet default view for a managed object. execute
 * reads the object id, file, bean class, help id and window flag from its EthernetParam and
 * composes a Browser.Run or Viewer.Open command string. It then looks up the network element that
 * owns the object's resource. If that element is an MLCN with none of the listed model flags set,
 * or a POD element, it swaps in a configured file and a fixed bean class. The final command goes
 * to the CommandManager with the current application context.
 */
package no.dravivio.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public class OpenEthernetDefaultViewAction extends AxxAction {

    private static final long serialVersionUID = 3023052828993134653L;

    private static Logger log = Logger.getLogger();    
    
    private static final String ATTR_IS_CN210 = "IsCN210";    
    private static final String ATTR_IS_CN510 = "IsCN510";
    private static final String ATTR_IS_CN710 = "IsCN710";
    private static final String ATTR_IS_CNX10_R2 = "IsCNX10_R2";

	public OpenEthernetDefaultViewAction() {
		super("OpenEthernetDefaultView", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {

		EthernetParam p = (EthernetParam) param;
		String moidStr = p.moid.value();
		MOID moid = MOID.createMOID(moidStr);
		String file = p.file.value();
		String beanClass = p.beanClass.value();
		String helpId = p.helpId.value();
        // Only the exact string "true" selects Browser.Run; null or any other value falls back to
        // Viewer.Open.
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
		// We need to check for CN500 and adjust url and beanclass
		String cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + beanClass + ",Ethernet," + moid.getResourceId().toString() + "]\\',help_id=" + helpId + "')";
		// The network element is resolved from an eqroot MOID built on the same resource id; a
		// null result makes isCN500 return false.
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
		if (isCN500(neMoid)) {			
			file = Env.getInstance().getString("mlcn.ethernet_default_view");
			cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + "com.ericsson.mlne.im.fa.ethernet.EthLanWanRlimeEplStatusAndConfig" + "," + "dummy" + "," + moid.getResourceId().toString() + "]\\',help_id=" + helpId + "')";
		}
		// This check runs after the CN500 branch, so if both tests pass, the POD file and bean
		// class win. isPOD looks up the network element again rather than reusing neMoid.
		if (isPOD(moid.getResourceId()))
		{
			file = Env.getInstance().getString("pod.ethernet_default_view");
			cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + "com.ericsson.mlne.im.fa.ethernet.PODEthLanWanRlimeEplStatusAndConfig" + "," + "dummy" + "," + moid.getResourceId().toString() + "]\\',help_id=" + helpId + "')";
		}
		CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
		return OK;
	}
    
    /**
     * Returns true only for an element of class MLCN whose six model attributes are all false. The
     * && chain stops at the first true flag. A null MOID, another class, or any exception while
     * reading or casting an attribute (including a null attribute) yields false, and the exception
     * is logged as a warning.
     */
    private boolean isCN500(MOID neMoid) {        		
        boolean result = false;
        if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {         
            try {
                result = !((Boolean) MgtUtil.getInstance().getAttribute(neMoid, ATTR_IS_CN210)).booleanValue() &&
                        !((Boolean) MgtUtil.getInstance().getAttribute(neMoid, ATTR_IS_CN510)).booleanValue() &&
                        !((Boolean) MgtUtil.getInstance().getAttribute(neMoid, ATTR_IS_CN710)).booleanValue() &&
                        !((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810")).booleanValue() &&
                        !((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810_R2")).booleanValue() &&
                        !((Boolean) MgtUtil.getInstance().getAttribute(neMoid, ATTR_IS_CNX10_R2)).booleanValue();
            } catch (Exception e) {
                log.warn("Can't get attributes " + ATTR_IS_CN210 +  " and "  + ATTR_IS_CN510 + " and " + ATTR_IS_CN710 + " AndIsCN810 AndIsCN810_R2 from " + neMoid, e);
            }
        }
        return result;
    }

	/**
	 * Returns true when the network element that owns the given resource has the POD class name; a
	 * null lookup result gives false.
	 */
	private boolean isPOD(RID resourceId) {
		boolean result = false;
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        
        if (neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {         
            result = true;
        }
        return result;
	}

	/**
	 * Holds the string values execute reads. file and beanClass take effect only when neither the
	 * CN500 nor the POD branch replaces the command.
	 */
	public static class EthernetParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString file = AxxString.create(null, null, "File");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString helpId = AxxString.create(null, null, "Bean class");
        public AxxString openNewWindow  = AxxString.create(null, null, "Open in new window");
	}
}
