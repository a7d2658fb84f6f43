/*
 * Base window for application detail views that loads content in the background behind a loading
 * indicator. It also turns off editing for users without write access and shows license warnings
 * in a bar at the top. initUI creates the license bar, looks up the license service and builds the
 * loading panel. Subclasses set panel and call initScollPanel, so scrollPane exists before
 * handleAddress or refresh run. Each of those queues an operation that shows loadingPanel, runs
 * the subclass hook off the event thread, then restores panel. Subclasses supply the edit state,
 * saving, refreshing and address handling.
 */
package com.ericsson.client.appl;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import no.dravivio.client.appl.formviewer.LicenseNotificationBar;
import no.dravivio.client.appl.license.EnhancedLicenseService;
import no.dravivio.client.appl.license.LicenseAttributeIndexHandler;
import no.dravivio.client.appl.license.LicenseNotificationMessage;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.CrossConnectPanel;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public abstract class AppWindow extends CommonWindow implements
		IRefreshOperations, IEnvParam, IFileOperations, MLCraftConstants, ICustomUI {
	/**
	 * Feature name passed to UserRoleUtil.hasWriteAccess; the no-argument constructor sets it to
	 * "AllReadOnly".
	 */
	protected String readOnlyFeat = "";
	private static final String ALL_READ_ONLY = "AllReadOnly";
	protected LicenseNotificationBar licenseNotificationBar;
	private EnhancedLicenseService enhancedLicenseService;
	protected JPanel panel;
	protected JScrollPane scrollPane;
	protected JPanel loadingPanel;
	/**
	 * createLoadingPanel replaces this instance, so the bar that handleAddress and refresh update
	 * is the one inside loadingPanel.
	 */
	protected JProgressBar progressBar = new AxxProgressBar(0, 100);

	public AppWindow(String readOnlyFeat) {
		super();
		this.readOnlyFeat = readOnlyFeat;
	}

	public AppWindow() {
		this(ALL_READ_ONLY);
	}

	protected abstract boolean isEdited();

	protected abstract void save();

	protected abstract void appRefresh();

	protected abstract void appHandleAddress(Address address);

	public void initUI(String[] switches) {
		super.initUI(switches);

		// do not close application from detail views
		setCloseBtnVisible(false);

		// The license service must be looked up here before handleAddress, refresh or any license
		// method runs, because they all use it.
		licenseNotificationBar = new LicenseNotificationBar();
		enhancedLicenseService = (EnhancedLicenseService) ServiceLocator
				.getInstance().lookup("EnhancedLicenseService", true);

		// Wraps the default border of a fresh scroll pane so the bar matches the scroll pane's
		// look; see the decorator below for which edges get drawn.
		licenseNotificationBar.setBorder(new LicenseNotifyBorderLineVisibleDecorator(new JScrollPane().getBorder()));
		mainPanel.add(licenseNotificationBar, "North");

		loadingPanel = createLoadingPanel();
	}

	private JPanel createLoadingPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		panel.add(
				new JLabel(TranslationManager.getInstance().getString(
						"$LOADING_APP")
						+ "     "), new GridBagConstraints());

		// Assigns the field, so later setValue calls reach the bar shown in this panel.
		progressBar = new AxxProgressBar(0, 100);
		progressBar.setIndeterminate(true);

		panel.add(progressBar, new GridBagConstraints());

		panel.setBackground(Color.WHITE);

		return panel;
	}

	protected void initScollPanel() {
		scrollPane = new JScrollPane(panel);

		// Fill value 1 is GridBagConstraints.BOTH; with both weights at 1.0 the scroll pane takes
		// all space in cell 0,0.
		add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, 1, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void open(java.lang.String location) throws java.io.IOException {
	}

	/**
	 * Ignores the location and delegates to the subclass save.
	 */
	public void save(java.lang.String location) throws java.io.IOException {
		save();
	}

	/**
	 * Returns true when nothing is edited, after saving on Yes, or on No without saving. It
	 * returns false only on Cancel or when the dialog is closed, and callers then stay put.
	 */
	public boolean askSaveChanges() {
		if (isEdited()) {
			int result = appContext.showWarningDialog("$DO_YOU_WANT_TO_SAVE_CHANGES", JOptionPane.YES_NO_CANCEL_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				save();
				return true;
			} else if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
				return false;
			}
		}

		return true;
	}

	/*
	 * If there is no write access, all 'editable' components will be
	 * unavailable for the user.
	 */
	protected boolean userHasWriteAccess() {
		// The managed object comes from the shared environment under "EQUIPMENT.MOID".
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

		boolean hasWriteAccess = false;
		try {
			hasWriteAccess = UserRoleUtil.hasWriteAccess(neMoid, readOnlyFeat);
		} catch (Exception ungettableAttributeEx) {
			// Any failure during the check leaves hasWriteAccess false, so the view becomes
			// read-only rather than editable.
			ungettableAttributeEx.printStackTrace();
		}

		return hasWriteAccess;
	}

	public boolean canNavigateAway() {
		return askSaveChanges();
	}

	protected void setMaxAppOperations(int max) {
		// Does nothing when there is no context or no application thread yet.
		if (appContext != null && appContext.getAppThread() != null) {
			appContext.getAppThread().setMaximumOperations(max);
		}
	}

	public void setVisible(boolean visible) {
		// Only runs when the window is shown. Components disabled here are not re-enabled when it
		// is hidden again.
		if (visible && !userHasWriteAccess()) {
			disableComponents(getContentPane());
		}

		super.setVisible(visible);
	}

	protected void disableComponents(Container container) {
		// A matched component is disabled as a whole and its children are not visited. AxxTable is
		// made non-editable instead of disabled, and any other container is searched recursively.
		if (container.getComponentCount() > 0) {
			for (Component com1 : container.getComponents()) {
				if (com1 instanceof AbstractButton
						|| com1 instanceof JComboBox
						|| com1 instanceof JSlider
						|| com1 instanceof JSpinner
						|| com1 instanceof JTextComponent
						|| com1 instanceof TransferPanel
						|| com1 instanceof CrossConnectPanel) {
					com1.setEnabled(false);
				} else if (com1 instanceof AxxTable) {
					((AxxTable) com1).setEditable(false);
				} else if (com1 instanceof Container) {
					disableComponents((Container) com1);
				}
			}
		}
	}

	//
	// organize address handling per appl view
	//
	public Address handleAddress(final Address address) {
		// Rebuilds the license bar from an empty list. Craft and basic messages are added only
		// when the service is connected and supports enhanced licenses; otherwise the bar is
		// cleared.
		notificationLicneseMessage(new ArrayList<LicenseNotificationMessage>());
		final Address appAddress = address;

		try {
			// Each invokeAndWait blocks until the viewport swap has finished on the event thread.
			// The subclass hook therefore runs after the loading panel is visible and before the
			// content returns. If a swap fails or is interrupted, it is logged and the sequence
			// continues.
			appContext.addOp(new AppOperation() {
				public Object execute() {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								progressBar.setValue(0);
								progressBar.setValue(-2);
								
								scrollPane.setViewportView(loadingPanel);
							}
						});
					} catch (InvocationTargetException ite) {
						Logger.getLogger().error(ite);
					} catch (InterruptedException ite) {
						Logger.getLogger().error(ite);
					}
					
					// Runs on the operation's thread, not the event thread, between the two
					// viewport swaps.
					appHandleAddress(appAddress);
					
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								progressBar.setValue(0);
								
								scrollPane.setViewportView(panel);
							}
						});
					} catch (InvocationTargetException ite) {
						Logger.getLogger().error(ite);
					} catch (InterruptedException ite) {
						Logger.getLogger().error(ite);
					}
						
					return null;
				}
			});
		} catch (Throwable t) {
			// Any Throwable raised while queueing is logged; the superclass result below is
			// returned in every case.
			log.error(t);
		}

		return super.handleAddress(address);
	}

	//
	// refresh
	//
	public void refresh() {
		// A refresh only happens when unsaved changes were saved or declined, or there were none;
		// Cancel skips it.
		if (canNavigateAway()) {
			try {
				appContext.addOp(new AppOperation() {
					public Object execute() {
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									progressBar.setValue(0);
									progressBar.setValue(-2);
									
									scrollPane.setViewportView(loadingPanel);
								}
							});
						} catch (InvocationTargetException ite) {
							log.error(ite);
						} catch (InterruptedException ite) {
							log.error(ite);
						}
						
						appRefresh();
						
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									progressBar.setValue(0);
									
									scrollPane.setViewportView(panel);
								}
							});
						} catch (InvocationTargetException ite) {
							Logger.getLogger().error(ite);
						} catch (InterruptedException ite) {
							Logger.getLogger().error(ite);
						}
							
						return null;
					}
				});
			} catch (Throwable t) {
				log.error(t);
			}
		}
	}

	/**
	 * Handle license attribute
	 * 
	 * @return the license notification messages from the enhanced license service
	 * @param moid
	 *            the managed object
	 * @param attributeNames
	 *            the attribute names to check
	 * @param indexHandler
	 *            the attribute index handler
	 */
	protected Map<String, List<LicenseNotificationMessage>> handleLicenseAttribute(
			MOID moid, String[] attributeNames,
			LicenseAttributeIndexHandler indexHandler) {

		// Delegates to the license service that initUI looked up.
		return enhancedLicenseService.getLicenseAttributeStatus(moid,
				attributeNames, indexHandler);
	}

	/**
	 * Filter LicenseNotificationMessag according to status.
	 * 
	 * @param notificationList
	 * @return the messages with warning or error status
	 */
	private List<LicenseNotificationMessage> filterNotificationListToDisplay(
			List<LicenseNotificationMessage> notificationList) {
		List<LicenseNotificationMessage> displayMsg = new ArrayList<LicenseNotificationMessage>();
		for (LicenseNotificationMessage message : notificationList) {
			// Comparing ordinals picks out the same constants; every status other than WARNING or
			// ERROR is dropped.
			int value = message.getStatus().ordinal();
			if (LicenseStatus.WARNING.ordinal() == value
					|| LicenseStatus.ERROR.ordinal() == value) {
				displayMsg.add(message);
			}
		}
		return displayMsg;
	}

	/**
	 * handle Craft And Basic LicenseNotificationMessage
	 * 
	 * @param messages
	 * @return the messages with the craft and basic license messages added
	 */
	private List<LicenseNotificationMessage> handleCraftAndBasicLicenseNotificationMessage(
			List<LicenseNotificationMessage> messages) {
		// add craft license notification message
		LicenseNotificationMessage craftLicenseNotificationMsg = enhancedLicenseService
				.getCraftLicenseStatus();
		if (messages != null) {

			// The craft license message goes to index 0 so it is listed ahead of the caller's
			// messages.
			messages.add(0, craftLicenseNotificationMsg);
		}

		// add basic license notification message.
		List<LicenseNotificationMessage> basicLicenseNotificationMsgList = enhancedLicenseService
				.getBasicLicenseAttributeStatus();
		// Basic license messages are appended after all others; a null or empty result adds
		// nothing.
		if (basicLicenseNotificationMsgList != null
				&& basicLicenseNotificationMsgList.size() > 0) {
			messages.addAll(basicLicenseNotificationMsgList);
		}

		return messages;
	}

	/**
	 * make notification license message, or clear all messages when
	 * the enhanced license is not available.
	 * @param messages
	 */
	protected void notificationLicneseMessage(
			List<LicenseNotificationMessage> messages) {
		// check new license's support and connection ok
		if (enhancedLicenseService.isConnectionOK()
				&& enhancedLicenseService.isSupportedEnhancedLicense()) {
			// The caller's list is changed in place and also returned.
			messages = handleCraftAndBasicLicenseNotificationMessage(messages);
			licenseNotificationBar
					.notifyMessage(filterNotificationListToDisplay(messages));
		} else {
			licenseNotificationBar.clearAllMessages();
		}
	}

	protected MOID createMBeanInstanceIfNotExist(MOID source) {
		MOID target = null;
		// Queries for existing instances matching source before creating one.
		MOIDList moidList = MgtUtil.getInstance().getMgtService()
				.queryMBeans(source);
		if (moidList == null || moidList.size() == 0) {
			try {
				target = (MgtUtil.getInstance().getMgtService().create(
						source, null, null));
			} catch (Exception e) {
				// If creation throws, the source identifier itself is returned.
				target = source;
			}
		} else {
			// With several matches the last one is chosen; for a list of three, index 2 is
			// returned.
			target = moidList.get(moidList.size() - 1);
		}
		return target;
	}

	/**
	 * Border wrapper that paints a LineBorder without its bottom edge and passes every other
	 * border through unchanged.
	 */
	private class LicenseNotifyBorderLineVisibleDecorator implements Border {
		private Border border;
		private Color oldColor;

		public LicenseNotifyBorderLineVisibleDecorator(Border border) {
			this.border = border;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {

			// For a LineBorder of thickness 1 on a 200x30 area, it fills the top rect (0,0,200,1),
			// the left rect (0,1,1,29) and the right rect (199,1,1,29). No bottom line is drawn.
			if (border instanceof LineBorder) {
				oldColor = g.getColor();
				g.translate(x, y);
				g.setColor(((LineBorder) border).getLineColor());
				g.fillRect(0, 0, width, ((LineBorder) border).getThickness()); // UPPER
				g.fillRect(0, ((LineBorder) border).getThickness(),
						((LineBorder) border).getThickness(), height
								- ((LineBorder) border).getThickness()); // LEFT
				g.fillRect(width - ((LineBorder) border).getThickness(),
						((LineBorder) border).getThickness(),
						((LineBorder) border).getThickness(), height
								- ((LineBorder) border).getThickness()); // RIGHT
				// Undoing the translation and restoring the color keeps later painting on this
				// Graphics unshifted and in its original color.
				g.translate(-x, -y);
				g.setColor(oldColor);
			} else {
				border.paintBorder(c, g, x, y, width, height);
			}

		}

		@Override
		public Insets getBorderInsets(Component c) {
			// Insets still come from the wrapped border, so space for the undrawn bottom edge is
			// reserved.
			return border.getBorderInsets(c);
		}

		@Override
		public boolean isBorderOpaque() {
			return border.isBorderOpaque();
		}

	}
}
