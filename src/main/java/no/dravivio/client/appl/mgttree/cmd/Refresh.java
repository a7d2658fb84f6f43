package no.dravivio.client.appl.mgttree.cmd;

import no.dravivio.client.appl.mgttree.ManagementTreePanel;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Refresh the given path in the management tree.
 * 
 * @AxxActionCategory mgttree
 */
public class Refresh extends AxxAction {
	private static final long serialVersionUID = -7746175762978276301L;

	/**
	 * Constructor.
	 */
	public Refresh() {
		super("Refresh", "$REFRESH", "Refresh.png", "$ManagementTree.REFRESH_DESCR", "F5", ' ');
	}

	/**
	 * Refresh the given path, or the selected one if none is given.
	 */
	@Override
	public AxxResult execute(AxxParam params) {
		ManagementTreePanel panel = (ManagementTreePanel) appContext.get(ManagementTreePanel.class);
		MOIDPath path = null;

		OpenParam op = (OpenParam) params;
		// An empty path parameter falls back to the panel's current selection.
		if (!op.path.value().equals("")) {
			path = new MOIDPath(op.path.value());
		} else {
			path = panel.getSelectedAddress();
		}
		panel.refresh(path, true);
		// When the refreshed path is the selection, the selected items are refreshed too, without
		// triggering the selection script.
		if (panel.getSelectedAddress().equals(path)) {
			// The selected item has been refreshed
			// Refresh the selected MEs also
			panel.refreshSelected(false);
		}
		setNeName();
		return OK;
	}

	/**
	 * Parameters for the action.
	 */
	public static class OpenParam extends AxxParam {
		public AxxString path = AxxString.create("", null,
				"The path to refresh");
	}
	
	/**
	 * Reads the NE "Name" attribute (a String) and writes the same value back (as the AxxString
	 * the NE's setter takes); management failures are ignored so a refresh still returns OK.
	 */
	private void setNeName(){
        MOID neMoid = null;
        if (neMoid == null) {
            // The NE is found from the resource id of the equipment MOID stored in the
            // environment.
            RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));
        }         
        try {
            AxxString NeName=new AxxString((String)MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "Name"));
            Attribute currentNeName=new Attribute("Name",NeName);
            MgtUtil.getInstance().getMgtService().setAttribute(neMoid,currentNeName);
                    } catch (OperationException e) {
        } catch (MBeanException e) {
        } catch (RemoteException e) {
        }         
    }

	
}
