package com.ericsson.client.appl;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;

/**
 * Window that assigns links to the network element part it is opened on (its owner), up to the
 * number of links the owner takes: below a heading, a transfer panel with the available links on
 * side A and the assigned links on side B. Subclasses read the links ({@link #reloadData()}),
 * tell whether the assignment is edited and save it; this class shows the free links, marks the
 * panel edited, enables Save on a change and refuses more links than {@link #maxLinks}.
 */
public abstract class LinkTransferView extends TitledAppWindow {
	private static final long serialVersionUID = -2081526353452165337L;

	protected TransferPanel transferPanel;

	/** The MOID of the owner of the links. */
	protected MOID ownerMoid;
	private boolean standAlone = false;

	/** How many links the owner takes at the most. */
	protected int maxLinks = 0;

	private final String transferPanelName;
	private final String ownerName;

	/**
	 * Runs on every change to side B: refreshes the free-link count, and enables Save and marks
	 * the panel edited only if the subclass reports an edit.
	 */
	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			updateStatus();
			if (isEdited()) {
				appContext.getAction(SaveAction.class).setEnabled(true);
				transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
			}
		}
	};

	/**
	 * @param transferPanelName the name of the transfer panel
	 * @param ownerName what the owner is called in the log, e.g. "Bridge"
	 */
	protected LinkTransferView(String transferPanelName, String ownerName) {
		// The panel name and owner name are kept for initUI and the log, which run later.
		super();
		this.transferPanelName = transferPanelName;
		this.ownerName = ownerName;
	}

	/**
	 * @return the warning shown when more than {@link #maxLinks} links are to be assigned
	 */
	protected abstract String getTooManyLinksMessage();

	/**
	 * Reads the owner and its links, fills both sides of the transfer panel and then calls
	 * {@link #showLoaded(String)}, on the event dispatch thread.
	 */
	protected abstract void reloadData();

	/**
	 * Content goes in grid row 1, below the heading in row 0, and takes all spare space.
	 */
	public Component addToPanel(Component comp) {
		panel.add(comp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
		return comp;
	}

	/**
	 * callback method from ApplicationWindow, init ui components
	 */
	public void initUI() {
		// Must come first, since it creates the panel the content is added to.
		initTitledPanel();

		transferPanel = new TransferPanel(transferPanelName) {
			private static final long serialVersionUID = 1L;

			/**
			 * No more links can be assigned than the owner takes.
			 */
			@Override
			protected void moveSelectedRows(AxxTable from, AxxTable to) {
				// Only moves into side B are limited; e.g. maxLinks 4, 3 assigned and 2 selected
				// gives 5, so a warning is shown and nothing moves.
				if (to == getTableB() && !allowsLinks(getModelB().getRowCount() + from.getSelectedRowCount())) {
					return;
				}
				super.moveSelectedRows(from, to);
			}
		};

		JPanel p = new JPanel(new GridBagLayout());
		p.setOpaque(false);
		p.add(transferPanel, new GridBagConstraints(0, 0, 1, 1, .5, .5, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		// The filler has weight 1.0 against the transfer panel's .5, so it takes two thirds of the
		// spare space.
		p.add(new AxxSpace(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
		addToPanel(p);

		initScollPanel();
		addAppFocus(panel, true);

		getApplicationContext().setActive(IRefreshOperations.class, this);
		// Nothing is edited yet, so Save starts disabled.
		appContext.getAction(SaveAction.class).setEnabled(false);
		appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
		appContext.setMaximumOperations(5);
	}

	protected void appHandleAddress(Address address) {
		// A view opened with a "moid" parameter keeps that owner and ignores addresses.
		if (!standAlone) {
			if (address.getMOID() == null) {
				// With no MOID the earlier owner, if any, is kept and nothing is reloaded.
				log.error(ownerName + " MOID unknown");
				return;
			}
			ownerMoid = address.getMOID();
			appRefresh();
		}
	}

	protected void appRefresh() {
		reloadData();
	}

	/**
	 * A "moid" parameter opens the view for that owner, whatever the address says.
	 */
	public void setParams(Env env) {
		String moid = env.getString("moid");
		if (moid != null) {
			// Set before any address arrives, so appHandleAddress leaves this owner in place.
			standAlone = true;
			ownerMoid = new MOID(moid);
			// The reload runs as an operation of the application context, not directly inside
			// setParams.
			appContext.addOp(new AppOperation() {
				public Object execute() {
					reloadData();
					return null;
				}
			});
		}
	}

	public Env getParams(Env env) {
		return null;
	}

	public void pageWillBecomeInvisible() {
	}

	/**
	 * @return true if the owner takes that many links; if not, a warning says so
	 */
	protected boolean allowsLinks(int count) {
		// Exactly maxLinks is allowed. While maxLinks is 0, any positive count is refused.
		if (count > maxLinks) {
			appContext.showWarningDialog(getTooManyLinksMessage());
			return false;
		}
		return true;
	}

	/**
	 * Shows the heading and the links just put into the transfer panel as read, not edited. To be
	 * called on the event dispatch thread.
	 */
	protected void showLoaded(String heading) {
		// Shows the heading, then hooks side B to the listener and marks the panel as read, not
		// edited.
		title.setText(heading);
		transferPanel.getModelB().addTableModelListener(modelListener);
		transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
		updateStatus();
		// Disabled last, so the loaded links start with Save off.
		appContext.getAction(SaveAction.class).setEnabled(false);
	}

	private void updateStatus() {
		// Example: maxLinks 4 with 3 links assigned shows "Free links: 1".
		transferPanel.setStatus(null, "Free links: " + (maxLinks - transferPanel.getModelB().getRowCount()));
	}
}
