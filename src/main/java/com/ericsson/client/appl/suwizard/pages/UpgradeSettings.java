/*
 * Builds the wizard page where the user picks when new software is activated and how the bank
 * switch is confirmed, and keeps one SoftwareSettings object from the wizard's "upgradeSettings"
 * entry in step with those choices. initGui fetches that object and builds two titled panels whose
 * radio-button listeners change it and store it back with set. A scheduled activation less than
 * one hour ahead registers a page error and shows an inline message until a valid time or
 * immediate activation is chosen. loadData depends on the date field and radio buttons created in
 * initGui, so it must run after initGui.
 */
package com.ericsson.client.appl.suwizard.pages;

import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzButtonGroup;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgradeHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import no.dravivio.client.gui.AxxDateField;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxRadioButton;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.common.annotations.PluginData;

/**
 * @brief This class is the Upgrade settings page used in the Software Upgrade wizard
 * 
 */
@PluginData(id = "suSettings")
public class UpgradeSettings extends SoftwareUpgradePage {

  /**
   * immediately and onSpecificDate form the activation button group; manually and automatically
   * form the confirmation group, and each group's listener reads or forces the other group's
   * buttons.
   */
  private AxxRadioButton  immediately;
  private AxxRadioButton  onSpecificDate;
  private AxxRadioButton  manually;
  private AxxRadioButton  automatically;
  private AxxLabel        lbl;
  private AxxDateField    date;
  /**
   * Shared with the wizard: every listener changes this object in place, then passes it back
   * through set so later pages see the current choices.
   */
  private SoftwareSettings currSettings;

  /**
   * The same string is passed to addError and removeError, so it acts as the key that clears
   * exactly this error.
   */
  final private static String ERROR_ACTIVATED_IN_LESS_THAN_ONE_HOUR = "Activated in less than one hour!";
  private WzLabel activationMsgLabel;

  /**
   * Constructor UpgradeSettings
   */
  public UpgradeSettings() {
    super("64x64/NeConfig.gif", "16x16/NeConfig.gif", "MLTN.TLS_SU_SETTINGS");
  }

  /*
   * (non-Javadoc)
   * 
   * @see no.dravivio.client.gui.wfwizard.EnhancedWorkflowPage#pageWillBecomeVisible()
   */
  @Override
  public void pageWillBecomeVisible() {
    super.pageWillBecomeVisible();
  }

  /**
   * Both panels go into one grid column, so the narrower one is widened to match: if the
   * activation panel prefers 300 px and the confirmation panel 420 px, the activation panel
   * becomes 420 px wide and keeps its own height.
   */
  protected void initGui(JPanel panel) {

    /**
     * Retrieve the current upgrade settings of the wizard
     */
    currSettings = (SoftwareSettings) get("upgradeSettings");

    super.revalidateErrors();

    JPanel ap = createActivationPanel();
    JPanel cp = createConfirmationPanel();
    
    Dimension apd = ap.getPreferredSize();
    Dimension cpd = cp.getPreferredSize();
    // give both panels the same preferred width
    if (apd.width <= cpd.width) {
    	ap.setPreferredSize(new Dimension(cpd.width, apd.height));
    } else {
    	cp.setPreferredSize(new Dimension(apd.width, cpd.height));
    }
    
    // ipadx adds 18 px to each panel's minimum width, so with fill NONE both panels end up 18 px
    // wider than their preferred width.
    int ipadx = 18;
    
    panel.add(ap, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), ipadx, 0));

    panel.add(cp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.2, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), ipadx, 0));
    // The filler has weighty 1.0 against 0.2 for each panel, so it takes about 71% (1.0 of 1.4) of
    // the leftover height and the panels stay near the top.
    panel.add(new AxxSpace(),
        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
  }

  private JPanel createActivationPanel() {
    final JPanel paneHolder = new JPanel(new BorderLayout());
    paneHolder.setOpaque(false);
    paneHolder.setBorder(new TitledBorder("Activation"));

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    final WzButtonGroup bg = new WzButtonGroup();
    immediately = new AxxRadioButton("Manually activate when download is finished", true);
    onSpecificDate = new AxxRadioButton("On a specific date ", false);
    lbl = new AxxLabel("Not possible when doing module upgrade");
    activationMsgLabel = new WzLabel(WzLabel.WzLabelType.NONE);

    bg.add(immediately);
    bg.add(onSpecificDate);
    
    immediately.setToolTipText(tm.getString("$ToolsTooltips.US_NOW"));
    onSpecificDate.setToolTipText(tm.getString("$ToolsTooltips.US_SPECIFIED_DATE"));

    // Choosing scheduled activation first forces automatic confirmation, then validates the date;
    // activation time is only written to the settings if validation passes, while the activation
    // mode is stored either way.
    bg.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        if (immediately.isSelected()) {
          removeActivationErrorMsg();
          removeError(ERROR_ACTIVATED_IN_LESS_THAN_ONE_HOUR);
          currSettings.setActivation(SoftwareSettings.Activation.IMMEDIET);
          set("upgradeSettings", currSettings);
        } else {
          manually.setSelected(false);
          automatically.setSelected(true);
          validateActivationTime();
          currSettings.setActivation(SoftwareSettings.Activation.SPECIFIC_DATE);
          set("upgradeSettings", currSettings);
        }
      }
    });

    AxxLabel textLbl = new AxxLabel("When do you want to activate the new software?");
    panel.add(textLbl, new WzBagConstraints(0, 0, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST));
    
    panel.add(immediately, new WzBagConstraints(0, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST));

    JPanel specificDatePanel = new JPanel(new GridBagLayout());

    // 1000*60*60 is one hour in milliseconds (3,600,000), which is also the minimum lead time that
    // validateActivationTime accepts.
    final Date oneHourFromNow = new Date(NeSoftwareUpgradeHelper.getInstance().getCurrentTime() + (1000*60*60));
    date = new AxxDateField();
    date.setDateFormat(DateFormat.getDateTimeInstance());
    date.setDate(oneHourFromNow);
    Dimension dateSize = new Dimension(300, 18);
    date.setSize(dateSize);
    date.setMinimumSize(dateSize);
    // Edits to the date are only checked while scheduled activation is selected; otherwise any
    // leftover one-hour error is cleared so it cannot block the page.
    date.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (onSpecificDate.isSelected()) {
          validateActivationTime();
          set("upgradeSettings", currSettings);
        } else {
          removeError(ERROR_ACTIVATED_IN_LESS_THAN_ONE_HOUR);
        }
      }
    });
    specificDatePanel.setOpaque(false);

    specificDatePanel.add(onSpecificDate, new WzBagConstraints(0, 0, 0.0, 0.0, GridBagConstraints.NONE,
        GridBagConstraints.CENTER));
    specificDatePanel.add(date, new WzBagConstraints(1, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.CENTER));
    specificDatePanel.add(new AxxSpace(), new WzBagConstraints(2, 0, 1.0, 1.0, GridBagConstraints.BOTH,
        GridBagConstraints.EAST));

    panel.add(specificDatePanel, new WzBagConstraints(0, 2, 0.1, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST));
    panel.add(lbl, new WzBagConstraints(0, 3, 0.1, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST));
    panel.add(new AxxSpace(), new WzBagConstraints(2, 2, 1.0, 0.0, GridBagConstraints.HORIZONTAL,
        GridBagConstraints.NORTHWEST));
    
    panel.add(activationMsgLabel, new WzBagConstraints(0, 4, 0.1, 0.0, GridBagConstraints.BOTH,
        GridBagConstraints.NORTHWEST));
    
    paneHolder.add(panel, BorderLayout.CENTER);

    return paneHolder;
  }

  /**
   * Example: a date 45 minutes ahead gives 2,700,000 ms, which is below 3,600,000, so the error is
   * added and the settings keep their previous activation time. Exactly 60 minutes or more passes,
   * clears the message and error, and copies the date into a Calendar for the settings.
   */
  private void validateActivationTime() {

    // verify the activation time is at least 1 hour from now
    Date selDate = date.getDate();
    final long selTime = selDate.getTime();
    if (selTime - NeSoftwareUpgradeHelper.getInstance().getCurrentTime() < 1000*60*60) {
      addError(ERROR_ACTIVATED_IN_LESS_THAN_ONE_HOUR);
      showActivationErrorMsg(getLanguage("ScheduledTimeGreaterThan1Hour"));
    } else {
      removeActivationErrorMsg();
      removeError(ERROR_ACTIVATED_IN_LESS_THAN_ONE_HOUR);
      Calendar actTime = Calendar.getInstance();
      actTime.setTime(date.getDate());
      currSettings.setActivationTime(actTime);
    }
  }
  
  /**
   * Setting empty text hides the inline message without removing the label from the layout.
   */
  private void removeActivationErrorMsg() {
  	activationMsgLabel.setText("");
  }
  
  private void showActivationErrorMsg(String error) {
  	activationMsgLabel.setText(error);
  }

  private JPanel createConfirmationPanel() {

    final JPanel paneHolder = new JPanel(new BorderLayout());
    paneHolder.setOpaque(false);
    paneHolder.setBorder(new TitledBorder("Confirmation"));

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    final WzButtonGroup bg = new WzButtonGroup();
    automatically = new AxxRadioButton("Automatic software bank switch", true);
    manually = new AxxRadioButton("Manual confirmation of software bank switch", false);
    
    automatically.setToolTipText(tm.getString("$ToolsTooltips.US_CONFIRM_AUTO"));
    manually.setToolTipText(tm.getString("$ToolsTooltips.US_CONFIRM_MANNUL"));
    
    bg.add(automatically);
    bg.add(manually);
    automatically.setSelected(true);

    // With scheduled activation, manual confirmation is refused: a warning is shown, the selection
    // is switched back, and AUTOMATIC is stored whatever was clicked. Otherwise the stored
    // confirmation follows the selected button.
    bg.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        if (currSettings.getActivation().equals(SoftwareSettings.Activation.SPECIFIC_DATE)) {
          if (manually.isSelected()) {
            getApplicationContext().showWarningDialog(
                "Manual confirmation not allowed when using scheduled activation!", "Warning!",
                3);
            manually.setSelected(false);
            automatically.setSelected(true);
          }
          currSettings.setConfirmation(SoftwareSettings.Confirmation.AUTOMATIC);
          set("upgradeSettings", currSettings);
        } else {
          if (automatically.isSelected()) {
            currSettings.setConfirmation(SoftwareSettings.Confirmation.AUTOMATIC);
            set("upgradeSettings", currSettings);
          } else {
            currSettings.setConfirmation(SoftwareSettings.Confirmation.MANUAL);
            set("upgradeSettings", currSettings);
          }
        }
      }
    });

    AxxLabel textLbl = new AxxLabel("Do you want to manually confirm that the upgrade was successful?");
    panel.add(textLbl, new WzBagConstraints(0, 0, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST));
    panel.add(automatically, new WzBagConstraints(0, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
        GridBagConstraints.NORTHWEST));
    panel.add(manually, new WzBagConstraints(0, 2, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST));
    panel.add(new AxxSpace(), new WzBagConstraints(0, 3, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST));
    paneHolder.add(panel, BorderLayout.CENTER);
    return paneHolder;
  }

  /**
   * "selectedUpgrade" must hold an Integer, because a missing value fails when it is unboxed.
   * Values 2 and 3 disable the date field and the scheduled option, select immediate activation,
   * and show the explanatory label. Any other value, such as 1, enables them again and hides the
   * label, but leaves the current selection unchanged.
   */
  protected void loadData() {

    int selUpgrade = ((Integer) get("selectedUpgrade")).intValue();

    // module upgrades only allow immediate activation
    boolean doingModuleUpgrade = (selUpgrade == 2 || selUpgrade == 3);
    date.setEnabled(!doingModuleUpgrade);
    onSpecificDate.setEnabled(!doingModuleUpgrade);
    if (doingModuleUpgrade) {
      immediately.setSelected(true);
    }
    lbl.setVisible(doingModuleUpgrade);
  }

}
