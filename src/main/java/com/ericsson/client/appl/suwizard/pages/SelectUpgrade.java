/*
 * Builds and drives the first page of the software upgrade wizard, where the user picks an upgrade
 * FTP server and one of three upgrade kinds: a new software baseline chosen by product number and
 * revision, a return to the current baseline, or new releases picked per module in a table.
 * initGui builds a card layout that swaps between the content and a loading bar, and stores the
 * upgrade objects in the shared page data through set. For users flagged as view users, or lacking
 * write access to the software upgrade feature, an error label replaces the upgrade controls.
 * Radio-button, text-field, combo-box and table listeners call validatePageData, which adds or
 * removes page errors; module and baseline lists are fetched on background threads and handed back
 * to the event thread with SwingUtilities.invokeLater. When the page is left,
 * pageWillBecomeInvisible writes newSbl and newModules into the page data and picks one warning
 * for the next pages.
 */
package com.ericsson.client.appl.suwizard.pages;

import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzButtonGroup;
import com.ericsson.client.appl.gui.WzComboBox;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.client.appl.suwizard.SoftwareUpgradeEngine;
import com.ericsson.client.appl.suwizard.SoftwareUpgradeWizard;
import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.model.SblRevision;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings;
import com.ericsson.client.appl.suwizard.service.NeFtpSoftwareRepository;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgradeHelper;
import com.ericsson.client.appl.wfm.WarningList;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxFilterComboBox;
import no.dravivio.client.gui.AxxHyperlink;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.AxxRadioButton;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * <b>Description:</b> <br>
 * <p>
 * At first page software repository values will be set according to Ftp values and all fields of BSL level software upgrade will be populated based on the selected
 * Ftp value.
 * </p>
 */
@SuppressWarnings("serial")
@PluginData(id = "suSelectUpgrade")
public class SelectUpgrade extends SoftwareUpgradePage {

	/**
	 * The first four text labels are filled once in createGeneralInfoPanel from the current
	 * baseline and are not updated afterwards.
	 */
	private final AxxLabel prodNoTextLbl = new AxxLabel();
	private final AxxLabel conformingModulesTextLbl = new AxxLabel();
	private final AxxLabel releaseTextLbl = new AxxLabel();
	private final AxxLabel definedByTextLbl = new AxxLabel();
	/**
	 * Shown when the repository returns no baselines or no module revisions for the mode in use;
	 * hidden while a module reload runs.
	 */
	private final AxxLabel ftpErrorLbl = new AxxLabel();
	private final AxxLabel accessDeniedUserErrorLbl = new AxxLabel();
	/**
	 * Hidden except between disableComponent and enableComponent.
	 */
	private final AxxLabel loadingLbl = new AxxLabel();

	/**
	 * Groups the three radio buttons so that exactly one upgrade kind is selected; its item
	 * listener in createUpgradePanel drives the page.
	 */
	private WzButtonGroup bg;
	private AxxRadioButton upgradeToCurrSBL;
	private AxxRadioButton upgradeSBL;
	private AxxRadioButton upgradeModules;
	private JTextField prodNoTextField;
	private WzTable upgradeModulesTable;
	/**
	 * reloadModulesAndSbls replaces this field with a freshly loaded model, so code must read the
	 * field each time rather than keep its own reference to a model.
	 */
	private UpgradeModulesModel upgradeModulesModel;
	private AxxFilterComboBox revsComboBox;
	private WzComboBox ftpComboBox;

	/**
	 * Keys under which initGui registers the two cards with cardLayout; reloadModulesAndSbls
	 * switches between them by these names.
	 */
	static final String CARD_CONTENT = "Card with the content";
	static final String CARD_LOADING = "Card with the loading bar";
	private CardLayout cardLayout;
	private JPanel mainPanel;

	/**
	 * Product number whose baselines were last shown by showSbls; the text-field listeners compare
	 * against it so that an unchanged number does not trigger another fetch.
	 */
	private String oriSelProdNo = "";
	/**
	 * Product number for which the module table was last loaded; it starts empty, so the first
	 * choice of Upgrade modules always loads the table, and later choices reload only after the
	 * product number has changed.
	 */
	private String oldProdNo = "";

	/**
	 * Both are read once in initGui from softwareUpgrade and reused for the current-baseline
	 * option and for the FTP selection.
	 */
	private SblRevision currentSbl;
	private SoftwareSettings currentSettings;

	private static final String WARNING_VERSION_CONTROL = "WarningVersionControl";
	private static final String WARNING_REMEMBER_SBL_OUT_OF_SERVICE = "RememberSblOutOfService";

	private static final String ERROR_FTP_NOT_ACCESSABLE = "FtpNotAccessable";
	private static final String ERROR_NO_CONF_ALLOWED_FOR_VIEW_USER = "NoConfForViewUser";
	private static final String ERROR_NO_CONF_ALLOWED_FOR_OPER_USER = "NoConfForOperUser";

	/**
	 * Value of the first entry in each New Release enum; a row holding this value counts as
	 * unchanged both in the table bitmask and when newModules is built.
	 */
	private static final int NO_CHANGE_VAL = 0;

	private static final String SELECT_SOFTWARE_BASELINE = " - Select Software Baseline - ";
	private static final String SELECT_MODULE_REVISION = " - Select Module Revision - ";

	private static final SblRevision NO_CHANGE_SBL = new SblRevision("", SELECT_SOFTWARE_BASELINE, "");

	/**
	 * error message
	 */
	private static final String ERROR_SBL_NOT_SET = "Selected SBL is not set.";
	private static final String ERROR_SBL_IS_CURRENT_SBL = "Selected SBL is the current SBL.";
	private static final String ERROR_NO_NEW_RELEASE_SET = "No new release is set in any module.";

	private static final String PAGE_DESCRIPTION_CN = "This Wizard will guide you through a software upgrade. It's possible to upgrade the Software Baseline or upgrade RAUs.";
	private static final String MODULE_UPGRADE_HELPID = "MLTN.TLS_MODULE_SUP";

	/**
	 * existSBLRev is set by showSbls and existModuleRev by UpgradeModulesModel.load; together with
	 * the selected radio button they decide whether ftpErrorLbl is visible.
	 */
	private boolean existSBLRev = false;
	private boolean existModuleRev = false;

	/**
	 * Reflects the most recent edit of an NPU-type row: true when that row got a nonzero release,
	 * which turns on the integrity-check warning flag if the check is off.
	 */
	private boolean isNpuModuleSelected = false;

	private JProgressBar suProgressBar = null;

	public SelectUpgrade() {
		super("64x64/NeConfig.gif", "16x16/NeConfig.gif", "MLTN.TLS_SU");
		// isCn reads the equipment MOID from Env, so that object must already be present when the
		// page is constructed.
		if (isCn())
			super.setDescription(PAGE_DESCRIPTION_CN);
	}

	/**
	 * Initiates the controls (panels, comboboxes, text fields) on This page. Defines their content, behaviours and the
	 * distribution over the panel.
	 */
	protected void initGui(JPanel mainPanel) {
		// This panel is the content card; the loading card below holds only an indeterminate
		// progress bar.
		WzPanel panel = new WzPanel();

		JPanel loadingPanel = new JPanel();
		loadingPanel.setLayout(new GridBagLayout());
		loadingPanel.setOpaque(true);
		loadingPanel.setBackground(Color.white);
		AxxProgressBar pb = new AxxProgressBar(0, 100);
		pb.setIndeterminate(true);
		loadingPanel.add(pb, new GridBagConstraints());

		this.cardLayout = new CardLayout(0, 0);
		this.mainPanel = mainPanel;

		mainPanel.setLayout(this.cardLayout);
		mainPanel.add(panel, CARD_CONTENT);
		mainPanel.add(loadingPanel, CARD_LOADING);

		// The content card is shown first; only reloadModulesAndSbls switches to the loading card.
		this.cardLayout.show(this.mainPanel, CARD_CONTENT);

		currentSbl = softwareUpgrade.getCurrentSbl();
		currentSettings = softwareUpgrade.getUpgradeSettings();

		// Set Ftp ID before getting existing SBLS
		((NeFtpSoftwareRepository) softwareRepository).setFtpId(currentSettings.getSoftwareUpgradeFtpId());

		// The page starts with this error because the baseline combo box opens on its prompt;
		// validatePageData removes it once a valid baseline is entered.
		addError(ERROR_SBL_NOT_SET);

		set("softwareUpgrade", softwareUpgrade);
		set("softwareRepository", softwareRepository);
		set("oldSbl", currentSbl);
		set("upgradeSettings", currentSettings);

		// Evaluated once here; isOperUser already excludes view users, so at most one of the two
		// is true.
		boolean isViewUser = isViewUser();
		boolean isOperUser = isOperUser();

		// set the components in the main panel
		panel.add(createFtpPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		panel.add(createGeneralInfoPanel(currentSbl), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// Restricted users get only the FTP and current-baseline panels plus an explanatory
		// message; the upgrade controls are not created for them.
		if (isViewUser || isOperUser) {
			// Checked first because an operator user is by definition not a view user, which
			// leaves the else branch for view users only.
			if (isOperUser)
				this.accessDeniedUserErrorLbl.setText(getLanguage(ERROR_NO_CONF_ALLOWED_FOR_OPER_USER));
			else {
				this.accessDeniedUserErrorLbl.setText(getLanguage(ERROR_NO_CONF_ALLOWED_FOR_VIEW_USER));
			}
			this.accessDeniedUserErrorLbl.setIcon(SoftwareUpgradeEngine.errorImg);
			panel.add(this.accessDeniedUserErrorLbl, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		} else {
			panel.add(createUpgradePanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
			// The visibility of this label was already set by refreshRevsComboBox inside
			// createUpgradePanel; only its text and icon are set here.
			this.ftpErrorLbl.setText(getLanguage(ERROR_FTP_NOT_ACCESSABLE));
			this.ftpErrorLbl.setIcon(SoftwareUpgradeEngine.errorImg);
			panel.add(this.ftpErrorLbl, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		}

		loadingLbl.setText("Software upgrade is loading modules data...");
		loadingLbl.setIcon(SoftwareUpgradeEngine.warnImg);
		loadingLbl.setVisible(false);

		JPanel statusPanel = new JPanel();
		statusPanel.setOpaque(true);
		statusPanel.setBackground(Color.WHITE);
		// Row 4 holds a status panel with the loading label above the progress bar;
		// disableComponent and enableComponent toggle both.
		panel.add(statusPanel, new WzBagConstraints(0, 4, 1.0, 0.0, WzBagConstraints.HORIZONTAL, WzBagConstraints.NORTHWEST));

		statusPanel
				.add(loadingLbl, new GridBagConstraints(0, 0, 3, 1, 3.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		suProgressBar = new JProgressBar();
		suProgressBar.setVisible(false);
		statusPanel.add(suProgressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		set("isNeedWarnUserWhenSwIntegrityCheckIsOff", isNeedWarnUserWhenSwIntegrityCheckIsOff());
	}

	private boolean isViewUser() {
		// A guest user is recognised by the feature whose name is looked up under this resource
		// key being enabled.
		String viewUserFeature = tm.getString("$GUEST_USER_FEATURE"); //$NON-NLS-1$
		return MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	}

	private boolean isOperUser() {
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		// Write access is checked on the equipment MOID for the software upgrade feature; the
		// result is true only for a non-view user lacking that access.
		boolean hasWriteAccessSoftwareUpgrade = UserRoleUtil.hasWriteAccess(neMoid, "SoftwareUpgradeFeature");

		return !isViewUser() && !hasWriteAccessSoftwareUpgrade;
	}

	/**
	 * Creates the panel containing view of general information, i.e. The following GUI elements: Product number Conforming modules Software release Defined by
	 * Returns a JPanel.
	 */
	private JPanel createGeneralInfoPanel(SblRevision sbl) {
		WzPanel panel = new WzPanel();
		panel.setBorder(new TitledBorder("Current Baseline"));
		AxxLabel prodNoLbl = new AxxLabel("Product number: ");
		AxxLabel conformingModulesLbl = new AxxLabel("Conforming Modules: ");
		AxxLabel releaseLbl = new AxxLabel("Release: ");
		AxxLabel definedByLbl = new AxxLabel("Defined by: ");

		prodNoTextLbl.setText(sbl.getProductNumber());
		// Conformance is computed by the helper at build time and shown as Yes or No.
		conformingModulesTextLbl.setText(NeSoftwareUpgradeHelper.getInstance().checkSblConformance() ? "Yes" : "No");
		releaseTextLbl.setText(sbl.getRevision());
		definedByTextLbl.setText(sbl.getDefinedBy());

		// Two label and value pairs per row: product number and conformance on row 0, release and
		// defined-by on row 1.
		panel.add(prodNoLbl, new WzBagConstraints(0, 0, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.EAST));
		panel.add(prodNoTextLbl, new WzBagConstraints(1, 0, 0.5, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST, 0, 10));
		panel.add(conformingModulesLbl, new WzBagConstraints(2, 0, 0.5, 0.0, WzBagConstraints.NONE, WzBagConstraints.EAST));
		panel.add(conformingModulesTextLbl, new WzBagConstraints(3, 0, 1.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST, 0, 10));

		panel.add(releaseLbl, new WzBagConstraints(0, 1, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.EAST));
		panel.add(releaseTextLbl, new WzBagConstraints(1, 1, 1.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST, 0, 10));
		panel.add(definedByLbl, new WzBagConstraints(2, 1, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.EAST));
		panel.add(definedByTextLbl, new WzBagConstraints(3, 1, 1.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST, 0, 10));

		return panel;
	}

	/**
	 * Table model with one row per module; only the New Release column is editable, and it holds
	 * an AxxEnum whose value 0 means no change for that row.
	 */
	private class UpgradeModulesModel extends WzTableModel {

		private static final long serialVersionUID = -3324846821107466149L;
		static final String COLUMN_MODULE = "Module";
		static final String COLUMN_PRODUCT_NUMBER = "Product Number";
		static final String COLUMN_CURRENT_RELEASE = "Current Release";
		static final String COLUMN_NEW_RELEASE = "New Release";

		/**
		 * Index of the fourth column added in the constructor, used to filter table events and
		 * read cells.
		 */
		private static final int NEW_RELEASE = 3;

		/**
		 * Bit i is set while row i has a nonzero New Release; for example, rows 0 and 2 selected
		 * give 0b101 = 5, and resetting row 0 to 0 leaves 4.
		 */
		private int newRevisionBits = 0;

		public UpgradeModulesModel() {
			super(null, "upgradeModulesTable", null); // $NON-NLS-1$
			super.addColumn(COLUMN_MODULE, false, String.class);
			super.addColumn(COLUMN_PRODUCT_NUMBER, false, String.class);
			super.addColumn(COLUMN_CURRENT_RELEASE, false, String.class);
			super.addColumn(COLUMN_NEW_RELEASE, true, AxxEnum.class);

			addTableModelListener(new TableModelListener() {

				public void tableChanged(TableModelEvent e) {
					// Only updates to the New Release column count; rows inserted by add do not
					// fire UPDATE events here, which is why load resets the bits itself.
					if (e.getColumn() == NEW_RELEASE && e.getType() == TableModelEvent.UPDATE) {
						TableModel tm = (TableModel) e.getSource();
						for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
							AxxEnum newReleaseValue = (AxxEnum) tm.getValueAt(i, NEW_RELEASE);

							final int MODULE_NAME = 0;
							String moduleName = (String) tm.getValueAt(i, MODULE_NAME);
							// For NPU rows, or the one other unit name listed, the integrity-check
							// warning flag follows the row: it is set only when a nonzero release
							// is chosen and the check is reported off.
							if (moduleName.startsWith("NPU") || moduleName.equals("PNM 1001")) {
								isNpuModuleSelected = newReleaseValue.value() == 0 ? false : true;
								set("isNeedWarnUserWhenSwIntegrityCheckIsOff", isNpuModuleSelected ? isNeedWarnUserWhenSwIntegrityCheckIsOff() : false);
							}

							// Clears or sets bit i for the row; the loop covers every row in the
							// event's range.
							if (newReleaseValue.value() == 0)
								newRevisionBits = newRevisionBits & ~(1 << i);
							else
								newRevisionBits = newRevisionBits | (1 << i);
						}
						// Revalidates once after the whole range is processed, so the module error
						// follows the updated bitmask.
						validatePageData();
					}
				}
			});
		}

		public boolean isNewReleaseSelected() {
			// The sign bit can only be set by the row with index 31, and then this throws instead
			// of answering.
			if (newRevisionBits < 0)
				throw new RuntimeException("newRevisionBits cannot be smaller than 0");

			return newRevisionBits > 0;
		}

		/**
		 * Adds a row to the software upgrade table. The first choice of the new release is "Select Module Revision".
		 */
		public void add(String unitName, String productNumber, String revision, List<ModuleRevision> revisions) {
			// Constraint value 0 is the prompt; revisions get values 1 to n in list order, with
			// the label taken after the last underscore and the full revision string as the other
			// argument; for example, a first revision "X_R5B" becomes value 1 with label "R5B".
			AxxEnum sblsEnum = new AxxEnum();
			AxxEnumConstraint constraint = new AxxEnumConstraint();
			constraint.addValue(NO_CHANGE_VAL, SELECT_MODULE_REVISION, SELECT_MODULE_REVISION);
			for (int i = 0; i < revisions.size();) {
				// The index is incremented inside the get, so the first revision gets value 1; a
				// revision with no underscore has lastIndexOf -1 and keeps its whole text as
				// label.
				String rev = revisions.get(i++).getRevision();
				constraint.addValue(i, rev.substring(rev.lastIndexOf("_") + 1), rev);
			}
			sblsEnum.setDynamicConstraint(constraint);

			// Each new row starts on the prompt, so no row counts as selected until the user or
			// the current-baseline thread changes it.
			sblsEnum.setValue(0);
			add(new Object[] { unitName, productNumber, revision, sblsEnum });
		}

		public void load() {
			load(false);
		}

		/**
		 * Loads the software upgrade information and sets it in the model.
		 * 
		 * @param isFtpKnownToBeInaccessible
		 *            when true, no module revisions are fetched from the repository
		 */
		public void load(boolean isFtpKnownToBeInaccessible) {
			// Rows are cleared first, and newRevisionBits is reset with them, so no bits set
			// before the reload remain in place.
			removeAll();
			// Rows, the selection bitmask and existModuleRev are reset together; existModuleRev
			// becomes true again only if some added row has at least one revision.
			newRevisionBits = 0;
			existModuleRev = false;

			List<ModuleRevision> currModules = softwareUpgrade.getCurrentModules();
			set("oldModules", currModules);

			boolean isCn = isCn();
			// Sorts the list returned by getCurrentModules itself: units whose names contain NPU
			// are put before the others, and the rest are ordered by name.
			Collections.sort(currModules, new Comparator<ModuleRevision>() {

				public int compare(ModuleRevision o1, ModuleRevision o2) {
					return o1.getUnitName().contains("NPU") ? -1 : o2.getUnitName().contains("NPU") ? 1 : o1.getUnitName().compareTo(o2.getUnitName());
				}
			});

			for (ModuleRevision moduleRev : currModules) {
				String unitName = moduleRev.getUnitName();

				// With the flag true each row gets an empty list and offers only the prompt, and
				// the repository is not queried.
				List<ModuleRevision> revs = isFtpKnownToBeInaccessible ? new LinkedList<ModuleRevision>() : softwareRepository
						.getModule(moduleRev.getProductNumber(), unitName);

				if (isCn) {
					// On CN nodes only units whose names contain RAU or one of the two 6363
					// markers are listed; other modules are skipped entirely.
					if (!unitName.contains("RAU") && !unitName.contains("MINI-LINK 6363") && !unitName.contains("ML6363"))
						continue;
					add(unitName, moduleRev.getProductNumber(), moduleRev.getRevision(), revs);
					if (!existModuleRev && revs.size() > 0)
						existModuleRev = true;
				} else {
					add(unitName, moduleRev.getProductNumber(), moduleRev.getRevision(), revs);
					if (!existModuleRev && revs.size() > 0)
						existModuleRev = true;
				}
			}
		}
	}

	/**
	 * Shown while a module table load runs: the FTP combo and the baseline radio are locked so the
	 * FTP or mode cannot change mid-load; enableComponent reverses this but leaves ftpErrorLbl
	 * alone.
	 */
	private void disableComponent() {
		ftpErrorLbl.setVisible(false);
		loadingLbl.setVisible(true);
		suProgressBar.setIndeterminate(true);
		suProgressBar.setVisible(true);
		ftpComboBox.setEnabled(false);
		upgradeSBL.setEnabled(false);
	}

	private void enableComponent() {
		loadingLbl.setVisible(false);
		suProgressBar.setVisible(false);
		ftpComboBox.setEnabled(true);
		upgradeSBL.setEnabled(true);
	}

	/**
	 * Creates the panel containing controls for upgrade: Upgrade Software baseline, Upgrade modules, radio buttons Software Upgrade table of modules for upgrade.
	 * Returns the createUpgradePanel as a JPanel.
	 */
	@SuppressWarnings("serial")
	private JPanel createUpgradePanel() {
		WzPanel panel = new WzPanel();

		bg = new WzButtonGroup();

		// The baseline option starts selected, matching selectedUpgrade = 1 stored below.
		upgradeSBL = new AxxRadioButton("Upgrade Software Baseline to ", true);
		upgradeToCurrSBL = new AxxRadioButton("Upgrade to current baseline ", false);
		if (isCn())
			upgradeModules = new AxxRadioButton("Upgrade Radios", false);
		else
			upgradeModules = new AxxRadioButton("Upgrade modules", false);

		upgradeSBL.setToolTipText(tm.getString("$ToolsTooltips.UPGRADE_SOFTWARE_TO")); // $NON-NLS-1$
		upgradeModules.setToolTipText(tm.getString("$ToolsTooltips.UPGRADE_MODULE")); // $NON-NLS-1$
		upgradeToCurrSBL.setToolTipText(tm.getString("$ToolsTooltips.UPGRADE_TO_CURRENT_BL")); // $NON-NLS-1$

		// The current-baseline option is offered only when the helper reports a mismatch between
		// the node and its baseline.
		boolean mismatch = NeSoftwareUpgradeHelper.getInstance().isMismatch(true);
		upgradeToCurrSBL.setEnabled(mismatch);

		bg.add(upgradeSBL);
		bg.add(upgradeToCurrSBL);
		bg.add(upgradeModules);
		set("selectedUpgrade", 1);
		// register upgrade radio buttons listener
		bg.addItemListener(new ItemListener() {

			public void itemStateChanged(final ItemEvent e) {
				// A button group fires DESELECTED for the old button and SELECTED for the new one;
				// ignoring the former handles each switch once.
				if (e.getStateChange() != ItemEvent.SELECTED)
					return;

				// Validation runs first, with the new radio state already in place.
				validatePageData();

				// selectedUpgrade in the page data encodes the mode: 1 baseline upgrade, 2 upgrade
				// to current baseline, 3 module upgrade.
				if (upgradeSBL.isSelected()) {
					set("isNeedWarnUserWhenSwIntegrityCheckIsOff", isNeedWarnUserWhenSwIntegrityCheckIsOff());
					prodNoTextField.setEditable(e.getStateChange() == ItemEvent.SELECTED);
					set("selectedUpgrade", 1);
					prodNoTextField.setEnabled(true);
					revsComboBox.setEnabled(true);
					upgradeModulesTable.setEnabled(false);
					// In baseline mode the error label reflects whether the last fetched baseline
					// list was empty.
					ftpErrorLbl.setVisible(!existSBLRev);
					// force help ID update
					Integer upgradeType = (Integer) get("selectedUpgrade");
					if (upgradeType != 1) {
						getApplicationContext().setContextSensitiveHelp(null, helpId, null, "MLCraftFormViewer");
					}
				} else {
					prodNoTextField.setEnabled(false);
					revsComboBox.setEnabled(false);
					upgradeModulesTable.setEnabled(true);
					// An empty oldProdNo means the module table has never been loaded, so its
					// existence flag is not yet meaningful and the label is left alone.
					if (!oldProdNo.equals("")) {
						ftpErrorLbl.setVisible(!existModuleRev);
					}

					// Upgrade to current baseline: the warning flag is cleared, controls are
					// locked, the table is reloaded in the background, and each mismatched module
					// is then preset to its baseline release.
					if (upgradeToCurrSBL.isSelected()) {
						set("isNeedWarnUserWhenSwIntegrityCheckIsOff", false);
						disableComponent();
						upgradeModules.setEnabled(false);
						// asynch call
						new Thread() {

							@Override
							public void run() {
								// The repository fetch runs on this worker thread, keeping the
								// event thread free while the loading bar shows.
								upgradeModulesModel.load(false);

								ftpErrorLbl.setVisible(!existModuleRev);

								// Model swap and re-enabling happen on the event thread, after the
								// load has finished.
								SwingUtilities.invokeLater(new Runnable() {

									public void run() {
										upgradeModulesTable.setModel(upgradeModulesModel);
										enableComponent();
										upgradeModules.setEnabled(true);
									}
								});

								// Recording the product number means a later switch to Upgrade
								// modules does not load the table again.
								oldProdNo = oriSelProdNo;

								// Population of newModules drives future actions. Set it up to current ones
								Map<String, String> mismatches = NeSoftwareUpgradeHelper.getInstance().getMismatches(false);
								List<ModuleRevision> newModules = new ArrayList<ModuleRevision>();
								if (existModuleRev) {
									for (Iterator<Map.Entry<String, String>> its = mismatches.entrySet().iterator(); its.hasNext();) {
										Map.Entry<String, String> entry = its.next();
										String key = entry.getKey();
										String val = entry.getValue();
										Map<?, ?>[] rows = upgradeModulesModel.getRows();
										for (int i = 0; i < rows.length; i++) {
											Map<?, ?> row = rows[i];
											String prodNo = (String) row.get(UpgradeModulesModel.COLUMN_PRODUCT_NUMBER);
											if (prodNo.equals(key)) {
												AxxEnum newRelease = (AxxEnum) row.get(UpgradeModulesModel.COLUMN_NEW_RELEASE);
												String currRelease = (String) row.get(UpgradeModulesModel.COLUMN_CURRENT_RELEASE);
												newRelease.setValue(val);

												// remove error-wise
												if (!val.equalsIgnoreCase(currRelease))
													clearErrors();

												String unitName = (String) row.get(UpgradeModulesModel.COLUMN_MODULE);
												if (newRelease.value() != 0)
													newModules.add(new ModuleRevision(prodNo, newRelease.getLabel(), unitName));
											}
										}
										set("newModules", newModules);
									}
								}
							}
						}.start();

						set("newSbl", currentSbl);
						set("selectedUpgrade", 2);

					} else {
						// The code invokes only when user selects 'Upgrade Module' button
						set("isNeedWarnUserWhenSwIntegrityCheckIsOff", isNpuModuleSelected ? isNeedWarnUserWhenSwIntegrityCheckIsOff() : false);

						// Reload only when the product number changed since the last module load;
						// for example, on the first click oldProdNo is empty while oriSelProdNo
						// holds the current product number, so the table loads.
						if (!oldProdNo.equals(oriSelProdNo)) {
							disableComponent();
							// The current-baseline option is locked during the load and re-enabled
							// afterwards only if the helper still reports a mismatch.
							upgradeToCurrSBL.setEnabled(false);
							new Thread() {

								@Override
								public void run() {
									upgradeModulesModel.load(false);

									ftpErrorLbl.setVisible(!existModuleRev);

									SwingUtilities.invokeLater(new Runnable() {

										public void run() {
											upgradeModulesTable.setModel(upgradeModulesModel);
											enableComponent();
											boolean mismatch = NeSoftwareUpgradeHelper.getInstance().isMismatch(true);
											upgradeToCurrSBL.setEnabled(mismatch);
										}
									});

									oldProdNo = oriSelProdNo;
								}
							}.start();
						}

						set("selectedUpgrade", 3);
						// Module help is set for every node type except CN_R2.
						if (!MLNEUtil.getType().contains(MLNE.NodeType.CN_R2))
							getApplicationContext().setContextSensitiveHelp(null, MODULE_UPGRADE_HELPID, null, "MLCraftFormViewer");
					}
				}
			}
		});

		// Upgrade Panel for software baseline radio button, product number and combobox.
		WzPanel upgradeSBLPanel = new WzPanel();
		// Row 0 holds the baseline radio across two columns; row 1 holds the product-number field
		// beside the baseline combo box.
		upgradeSBLPanel.add(upgradeSBL, new WzBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0),
				0, 0));

		prodNoTextField = new JTextField();

		prodNoTextField.setToolTipText(tm.getString("$ToolsTooltips.PRODUCT_NUMBER")); // $NON-NLS-1$

		revsComboBox = new AxxFilterComboBox(new String[] { "" }, "");

		revsComboBox.setToolTipText(tm.getString("$ToolsTooltips.REVERSION_LIST")); // $NON-NLS-1$

		prodNoTextField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Enter refetches only when the text differs from the product number last fetched,
				// so repeated Enter does not hit the repository again.
				if (!oriSelProdNo.equals(prodNoTextField.getText()))
					refreshRevsComboBox();
			}
		});

		// IN CASE USER DOESN'T DO ENTER BUT MOVES FOCUS AWAY
		prodNoTextField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				// trigger load rev if product number have changed
				if (!oriSelProdNo.equals(prodNoTextField.getText()))
					refreshRevsComboBox();
			}

			public void focusGained(FocusEvent e) {
			}
		});

		// Starts with the current baseline's product number.
		prodNoTextField.setText(currentSbl.getProductNumber());
		// Size of prodNo should fix the prodNo in a better way but is to be checked:
		Dimension d1 = prodNoTextField.getPreferredSize();
		// Adds two pixels of width so the caret fits beside the text.
		d1.setSize(d1.getWidth() + 2, d1.getHeight()); // Cursor is sometimes in each side of the string
		prodNoTextField.setPreferredSize(d1);

		// To not show default SBL in boxes at first, what is sometimes a wrong BLC:
		oriSelProdNo = "";
		// oriSelProdNo was cleared just before, so this fetch always runs; the combo box shows the
		// select prompt rather than the current baseline.
		refreshRevsComboBox();

		upgradeSBLPanel.add(prodNoTextField, new WzBagConstraints(0, 1, 0.0, 1.0, WzBagConstraints.NONE, WzBagConstraints.WEST, 2,
				19));

		upgradeSBLPanel.add(revsComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				0, 0));
		// Any typing or choice in the combo box revalidates the baseline error.
		revsComboBox.addInputListener(new AxxFilterComboBox.InputListener() {

			public void inputChanged(AxxFilterComboBox.InputEvent e) {
				validatePageData();
			}
		});

		WzPanel upgradeToCurrSBLPanel = new WzPanel();

		upgradeToCurrSBLPanel.add(upgradeToCurrSBL, new WzBagConstraints(0, 0, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.NORTHWEST));

		// Upgrade Panel for modules radio button and the modules table.
		WzPanel upgradeModulesPanel = new WzPanel();

		upgradeModulesPanel.add(upgradeModules, new WzBagConstraints(0, 0, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.NORTHWEST));
		// The table starts empty and disabled; rows arrive on the first choice of a module-related
		// radio button.
		upgradeModulesTable = new WzTable();
		upgradeModulesModel = new UpgradeModulesModel();
		upgradeModulesTable.setModel(upgradeModulesModel);
		upgradeModulesTable.setEnabled(false);

		TooltipsUtil.addTooltipsOnTable(upgradeModulesTable,
				new String[] { tm.getString("$ToolsTooltips.UMTable_MODULE"), // $NON-NLS-1$
						tm.getString("$ToolsTooltips.UMTable_PRODUCT_NUMBER"), // $NON-NLS-1$
						tm.getString("$ToolsTooltips.UMTable_CURRENT_RELEASE"), // $NON-NLS-1$
						tm.getString("$ToolsTooltips.UMTable_NEW_RELEASE") } // $NON-NLS-1$

		);

		WzScrollPane wt = new WzScrollPane(upgradeModulesTable);
		// Height is fixed at 180 pixels; the width comes from the HORIZONTAL fill of the layout.
		wt.setPreferredSize(new Dimension(0, 180));
		upgradeModulesPanel.add(wt, new WzBagConstraints(0, 1, 1.0, 1.0, WzBagConstraints.HORIZONTAL, WzBagConstraints.NORTHWEST, 0, 19));

		// Add content panels to create software upgrade panel
		panel.add(upgradeSBLPanel, new WzBagConstraints(0, 0, 0.0, 0.0, WzBagConstraints.HORIZONTAL, WzBagConstraints.NORTHWEST));
		panel.add(upgradeToCurrSBLPanel, new WzBagConstraints(0, 1, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.NORTHWEST));
		panel.add(upgradeModulesPanel, new WzBagConstraints(0, 2, 0.0, 0.0, WzBagConstraints.HORIZONTAL, WzBagConstraints.NORTHWEST));
		panel.add(new AxxSpace(), new WzBagConstraints(0, 3, 1.0, 1.0, WzBagConstraints.BOTH, WzBagConstraints.NORTHWEST));
		return panel;
	}

	private AxxEnum getCurrentFtp() {
		try {
			// ActiveFtp is read from the software upgrade object referenced by the equipment; any
			// exception is logged and a new AxxEnum built from the name NAEnum is returned
			// instead.
			MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			MOID su = ((AttRef) MgtUtil.getInstance().getAttribute(neMoid, Util.classNameToAttribute("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade")))
					.getMoid();
			return (AxxEnum) MgtUtil.getInstance().getAttribute(su, "ActiveFtp");
		} catch (Exception e) {
			log.error("Unable to get active software upgrade FTP", e);
		}
		return new AxxEnum("NAEnum");
	}

	/**
	 * The whole page shows the loading card while the SBLs and modules are fetched off the event
	 * thread, into a new table model; the combo box, labels and table are updated on the event
	 * thread.
	 */
	private void reloadModulesAndSbls() {
		// The loading card covers the whole page until the event-thread callback shows the content
		// again.
		cardLayout.show(mainPanel, CARD_LOADING);
		// The product number is read on the event thread before the worker starts.
		final String prodNo = prodNoTextField.getText();
		Thread t = new Thread(new Runnable() {

			public void run() {
				final List<String> sbls = softwareRepository.getSbls(prodNo);
				// A new model is loaded on the worker so the table on screen is not changed
				// mid-load; it replaces upgradeModulesModel on the event thread.
				final UpgradeModulesModel modules = new UpgradeModulesModel();
				modules.load(false);

				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						showSbls(prodNo, sbls);
						upgradeModulesModel = modules;
						upgradeModulesTable.setModel(modules);

						// The label follows whichever list matters for the selected radio; with
						// the current-baseline option selected, the value set by showSbls remains.
						if (upgradeModules.isSelected())
							ftpErrorLbl.setVisible(!existModuleRev);
						if (upgradeSBL.isSelected())
							ftpErrorLbl.setVisible(!existSBLRev);
						cardLayout.show(mainPanel, CARD_CONTENT);
					}
				});

			}
		});
		t.start();

	}

	private WzPanel createFtpPanel() {
		WzPanel p = new WzPanel();
		WzLabel ftpLabel = new WzLabel("Software Upgrade FTP: ", WzLabel.WzLabelType.NONE);

		// The combo box is built from the active FTP enum read from the node.
		ftpComboBox = new WzComboBox(getCurrentFtp());
		ftpComboBox.setToolTipText(tm.getString("$ToolsTooltips.SELECTED_FTP_SERVER"));
		ftpComboBox.setRenderer(new DefaultListCellRenderer() {

			private static final long serialVersionUID = -1729215997564516137L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Each item's tooltip shows its full text, since the combo width may be capped at
				// 230 pixels below.
				setToolTipText((String) value);
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});

		// Restricted users see the active FTP but cannot change it.
		if (isViewUser() || isOperUser()) {
			ftpComboBox.setEnabled(false);
		}

		if (ftpComboBox.getPreferredSize().width > 230) {
			ftpComboBox.setPreferredSize(new Dimension(230, ftpComboBox.getPreferredSize().height));
			ftpComboBox.setWide(true);
		}

		ftpComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					WzComboBox cb = (WzComboBox) e.getSource();
					// The selected item is mapped to its enum value through its index in the
					// constraint's value set; for example, the item at index 2 yields
					// cv[2].value().
					AxxEnumComboBoxModel m = (AxxEnumComboBoxModel) cb.getModel();
					final AxxEnum en = m.getEnum();

					Object selectedItem = m.getSelectedItem();
					AxxEnumConstraint c = (AxxEnumConstraint) en.getConstraint();
					AxxEnum[] cv = c.getAxxValueSet();
					int ftpId = cv[m.getIndexOf(selectedItem)].value();

					// The new FTP id goes into the settings and the repository before the reload,
					// so the fetch uses the chosen server.
					currentSettings.setSoftwareUpgradeFtpId(ftpId);
					((NeFtpSoftwareRepository) softwareRepository).setFtpId(ftpId);
					// Prepare for next page
					addError(ERROR_SBL_NOT_SET);

					// The reload runs asynchronously; the error added just before stays until
					// validatePageData sees a valid baseline.
					reloadModulesAndSbls();
				}
			}

		});

		AxxHyperlink hl = new AxxHyperlink("Preferences", 4);
		hl.setText("Preferences");
		hl.setPreferredSize(new Dimension(100, hl.getPreferredSize().height + 2));

		hl.setIcon(ResourceService.getInstance().getImage("sw/ComplexLink.gif"));
		hl.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int res = getApplicationContext().showWarningDialog("Are you sure you want to close the Wizard and enter the Preferences page?", "Canceling wizard",
						2);

				// Only a result of 0 continues; the wizard is closed first, then a viewer command
				// built with the equipment MOID is executed.
				if (res != 0)
					return;
				((SoftwareUpgradeWizard) getWizard()).close();
				MOID mlneMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				final String cmd = "Viewer.Open(address:'%env.mlcraft.mltn_su_preference%?moid=\\'" + mlneMoid + "\\'')";

				CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
			}
		});

		// Row 0: label on the left, hyperlink on the right; row 1: the FTP combo box.
		p.add(ftpLabel, new WzBagConstraints(0, 0, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST, 0, 0));
		p.add(hl, new WzBagConstraints(1, 0, 1.0, 0.0, WzBagConstraints.VERTICAL, WzBagConstraints.EAST));

		p.add(ftpComboBox, new WzBagConstraints(0, 1, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST));

		return p;
	}

	private void refreshRevsComboBox() {
		// Unlike reloadModulesAndSbls, this fetch runs on the calling thread, which for the
		// listeners is the event thread.
		String prodNo = prodNoTextField.getText();
		showSbls(prodNo, softwareRepository.getSbls(prodNo));
	}

	private void showSbls(String prodNo, List<String> sbls) {
		// For an empty list, existSBLRev becomes false, the error label shows and the combo box
		// offers only the prompt; oriSelProdNo is updated in either case.
		existSBLRev = sbls.size() > 0;
		ftpErrorLbl.setVisible(!existSBLRev);
		revsComboBox.updateAllData(sbls.toArray(new String[0]), SELECT_SOFTWARE_BASELINE);

		oriSelProdNo = prodNo;
	}

	protected void loadData() {
	}

	/**
	 * Updates the page errors according to the selected upgrade type: a valid software baseline must be selected for a baseline upgrade, and at least one new
	 * release must be set for a module upgrade.
	 */
	private void validatePageData() {
		// 1. see whether upgrade SBL is selected radio button
		if (upgradeSBL.isSelected()) {
			// In baseline mode the module error does not apply, so it is dropped.
			removeError(ERROR_NO_NEW_RELEASE_SET);
			// 2. look in comboBox of available SBLs
			String r = revsComboBox.getInput();
			// Input still on the prompt means no baseline was chosen.
			if (SELECT_SOFTWARE_BASELINE.equals(r))
				addError(ERROR_SBL_NOT_SET);
			else
				removeError(ERROR_SBL_NOT_SET);

			// This check runs second, so its outcome is the one that remains for
			// ERROR_SBL_NOT_SET.
			boolean isValidValue = revsComboBox.isInputValid();
			if (!isValidValue)
				addError(ERROR_SBL_NOT_SET);
			else
				removeError(ERROR_SBL_NOT_SET);
		}

		// In module mode the baseline error does not apply; the module error follows the table
		// bitmask. With the current-baseline option neither branch runs and errors stay as they
		// are.
		if (upgradeModules.isSelected()) {
			removeError(ERROR_SBL_NOT_SET);
			// 2. check for change in UpgradeModulesModel value
			if (upgradeModulesModel.isNewReleaseSelected())
				removeError(ERROR_NO_NEW_RELEASE_SET);
			else
				addError(ERROR_NO_NEW_RELEASE_SET);

		}
	}

	/**
	 * When upgrade SBL is selected and moving ahead to next page we require of: kept SBL reference and model reflecting changes in value for upgrade (do not forget
	 * that first value will reflect "set no upgrade")
	 */
	public void pageWillBecomeInvisible() {
		// Page data is written before the warnings are chosen.
		super.pageWillBecomeInvisible();
		setPageDataWhenClickingNextButton();

		// Both warnings are removed first so that moving back and forth leaves exactly one of them
		// in the list.
		WarningList warningList = (WarningList) get("WarningList");
		String wvc = getLanguage(WARNING_VERSION_CONTROL);
		String wrsoos = getLanguage(WARNING_REMEMBER_SBL_OUT_OF_SERVICE);
		warningList.remove(wvc);
		warningList.remove(wrsoos);

		// Module upgrade gets the version-control warning; the two baseline modes get the reminder
		// about the baseline.
		if (upgradeModules.isSelected())
			warningList.set(wvc);
		else
			warningList.set(wrsoos);
	}

	private void setPageDataWhenClickingNextButton() {
		// The combo box is enabled only in baseline mode, so newSbl is replaced only then; with
		// the current-baseline option it keeps currentSbl as set by the radio listener.
		if (revsComboBox.isEnabled()) {
			String selectedSbl = revsComboBox.getInput();
			set("newSbl", new SblRevision(oriSelProdNo, selectedSbl, "Ericsson"));
		}

		// newModules is rebuilt from every row with a nonzero New Release, replacing any list
		// stored earlier; for example, row A at 0 and row B at 2 give a list holding only B with
		// B's label.
		Map<?, ?>[] rows = upgradeModulesModel.getRows();
		List<ModuleRevision> newModules = new ArrayList<ModuleRevision>();
		for (int i = 0; i < rows.length; i++) {
			Map<?, ?> row = rows[i];
			AxxEnum newRelease = (AxxEnum) row.get(UpgradeModulesModel.COLUMN_NEW_RELEASE);
			String unitName = (String) row.get(UpgradeModulesModel.COLUMN_MODULE);
			String prodNo = (String) row.get(UpgradeModulesModel.COLUMN_PRODUCT_NUMBER);
			if (newRelease.value() != 0) {
				newModules.add(new ModuleRevision(prodNo, newRelease.getLabel(), unitName));
			}
		}

		set("newModules", newModules);
	}

	private boolean isCn() {
		boolean isCn;
		try {
			MOID selectedNEMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			// A CN node is recognised by the class name of the equipment MOID; an
			// OperationException is logged and counts as not CN.
			isCn = selectedNEMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN");
		} catch (OperationException e) {
			Logger.getLogger().error("Error when getting isCn", e);
			isCn = false;
		}
		return isCn;
	}

	private boolean isNeedWarnUserWhenSwIntegrityCheckIsOff() {
		boolean needWarn = false;
		MOID selectedNEMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		// The software upgrade object is addressed by a MOID built from the resource id of the
		// selected equipment.
		MOID suMOID = new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade", "SoftwareUpgrade", selectedNEMoid.getResourceId());
		Boolean isSwUpgradeIntegrityCheckSupported = false;
		try {
			// Any exception while reading leaves the default of false.
			isSwUpgradeIntegrityCheckSupported = (Boolean) MgtUtil.getInstance().getAttribute(suMOID, "IsSwUpgradeIntegrityCheckSupported");
		} catch (Exception e) {
		}

		// A warning is needed only when the check is supported and currently off; for example,
		// supported true and SwUpgradeIntegrityCheck false give true, while any read failure of
		// the second attribute leaves false.
		if (isSwUpgradeIntegrityCheckSupported) {
			try {
				needWarn = !(Boolean) MgtUtil.getInstance().getAttribute(suMOID, "SwUpgradeIntegrityCheck");
			} catch (Exception e) {
			}
		}

		return needWarn;
	}
}
