/*
 * Panel with two grouped radio buttons, stacked in one column, letting the user pick append or
 * overwrite; append starts selected and isAppend reads the choice from the action command of the
 * group's selected button.
 */
package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import no.dravivio.common.lang.TranslationManager;

/* package private */class ModePanel extends JPanel
{
  private static final long serialVersionUID = -1219764059810524159L;
  public static final String MODE_APPEND = "append";
  public static final String MODE_OVERWRITE = "overwrite";
  private JRadioButton append = new JRadioButton(TranslationManager.getInstance().getString("$RecordDialog.APPEND"));
  private JRadioButton overwrite = new JRadioButton(
    TranslationManager.getInstance().getString("$RecordDialog.OVERWRITE"));
  private ButtonGroup group = new ButtonGroup();
  
  /**
   * Constructor
   */
  public ModePanel()
  {
    super();
    setLayout(new GridLayout(2, 1));
    setOpaque(false);
    append.setOpaque(false);
    append.setActionCommand(MODE_APPEND);
    overwrite.setOpaque(false);
    overwrite.setActionCommand(MODE_OVERWRITE);
    group.add(append);
    group.add(overwrite);
    // Preselecting append means the group always has a selection, so isAppend never sees a null
    // model.
    append.setSelected(true);
    add(append);
    add(overwrite);
  }
  
  public void setFont(Font font)
  {
    super.setFont(font);
    // The JPanel constructor can call setFont before the fields are initialised, so the buttons
    // may still be null here; setForeground below is guarded for the same reason.
    if (append != null) {
      append.setFont(font);
    }
    if (overwrite != null) {
      overwrite.setFont(font);
    }
  }
  
  public void setForeground(Color fg)
  {
    super.setForeground(fg);
    if (append != null) {
      append.setForeground(fg);
    }
    if (overwrite != null) {
      overwrite.setForeground(fg);
    }
  }
  
  /**
   * @return boolean append or overwrite
   */
  public boolean isAppend()
  {
    return group.getSelection().getActionCommand().equals(MODE_APPEND);
  }
}
