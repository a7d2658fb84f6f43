/*
 * Shows the children of an addressed object as a wrapping list. handleAddress reads the child
 * paths from the provider for the address, turns each into a GUIMOID through MOID.createMOID, and
 * appends it to the list model while posting progress to the status bar.
 */
package no.dravivio.client.appl.objectviewer.views;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.objectviewer.ObjectViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class ListView extends AbstractView {
	public static final String ID = "list";
	protected AxxList list;
	protected DefaultListModel model;
	protected JScrollPane scrollPane;

	public ListView(ApplicationContext appContext) {
		super(appContext);
		list = new AxxList(model = new DefaultListModel());
		scrollPane = new JScrollPane(list);
		list.setCellRenderer(new GUIMOIDRenderer());
		// With VERTICAL_WRAP and a visible row count of 0, Swing fills each column down to the
		// available height before it starts the next one.
		list.setLayoutOrientation(JList.VERTICAL_WRAP);
		list.setVisibleRowCount(0);
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#getComponent()
	 */
	public Component getComponent() {
		return scrollPane;
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#handleAddress(Address)
	 */
	public void handleAddress(Address add) {
		try {
			SwingUtilities.invokeLater(new StatusRunnable(5));
			ITableProvider provider = ObjectViewer.getProvider(add);
			String addressPath = add.getPath();
			List attributes = (List)provider.getPropertyList(addressPath);
			// Cleared before adding, so the list holds only the current address's children.
			model.removeAllElements();
			int size = attributes.size();
			int x = 0;
			for (int i = 0; i < size; i++) {
				String path = (String)attributes.get(i);
				GUIMOID mo = GUIMOID.getInstance(MOID.createMOID(path));
				model.addElement(mo);
				// Example: 3 paths report 33, 66 and 100 percent, because the fraction is
				// truncated to int after multiplying by 100.
				SwingUtilities.invokeLater(new StatusRunnable(
					(int)(((double)++x/size)*100)));
			}
		} catch (Throwable t) {
			String msg = "Unable to get children";
			Logger.getLogger().error(msg ,t);
			appContext.showErrorDialog(msg + ".\n" +
					"See the log for more information");
		} finally {
			// Progress always ends at 100, also after an error or when there are no children.
			SwingUtilities.invokeLater(new StatusRunnable(100));
		}
	}

}
