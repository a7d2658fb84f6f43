/*
 * Shows one checkbox per label of an AxxBitInteger's constraint and keeps the value and the boxes
 * in step. setBitInteger rebuilds the boxes through update, ticking each box whose label value
 * shares a bit with the integer and applying the exclusion and inclusion rules for each ticked
 * value. A click goes through actionPerformed, which applies the same rules, rebuilds the integer
 * from the ticked boxes and notifies listeners. refreshConstraints finds a box by bit position, so
 * it relies on label i having the value 2 to the i.
 */
package no.dravivio.client.gui.table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.ByteArray;

/**
 * Panel that holds the logic behind the AxxBitIntegerEditor class.
 */
public class AxxBitIntegerPanel extends JPanel implements ActionListener{

  private AxxBitInteger bi;
  private boolean isAdjusting;
  private ArrayList comps = new ArrayList();

  public AxxBitIntegerPanel() {
    super(true);
  }

  public void setBitInteger(AxxBitInteger bi) {
    isAdjusting = true;
    // Passing the same instance again keeps the current boxes without rebuilding them.
    if (this.bi != bi) {
      this.bi = bi;
      update();
    }
    isAdjusting = false;
  }

  private void update() {
    removeAll();
    comps.clear();
    // A null value leaves the panel empty.
    if (bi == null) {
      return;
    }
    AxxBitIntegerConstraint cons =
      (AxxBitIntegerConstraint)bi.getConstraint();

    String[] labels = cons.getLabels();
    int[] lvals = cons.getLabelValues();
    boolean [] enabledVals = cons.getStateValueSet();
    boolean [] visibleVals = cons.getVisibleValueSet();
    int rows = 0;
    setLayout(new GridBagLayout());
    JCheckBox cb = null;
    Dimension d = null;
    int mx = 0;

    Integer ival = bi.getIntValue();
    for (int i = 0; i < labels.length; i++) {
      cb = new JCheckBox(labels[i], false);
      //as default action command we use the bitvalue which can be wrapped in an int eg 00000001 or 3
      cb.setActionCommand("" + lvals[i]);
      if ((lvals[i] & ival) != 0) {
        cb.setSelected(true);
      }
      //allowing for enabling/disabling presented by choice of constraint
      if (!enabledVals[i]) {
        cb.setEnabled(false);
      }
      // A hidden entry keeps its checkbox, so the checkbox index stays the bit position.
      if (visibleVals[i]) {
        rows++;
      } else {
        cb.setVisible(false);
      }
      cb.addActionListener(this);

      comps.add(cb);
      cb.setOpaque(false);
      // Row i is used even for hidden boxes; GridBagLayout gives invisible components no space, so
      // only visible rows take room.
      add(cb, new GridBagConstraints(0, i, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0,0,0,0), 0, 0));
      d = cb.getPreferredSize();
      if (d.width > mx) mx = d.width;
    }

    //need additional loop to enable/disable correctly based on constraints
    for (int i = 0; i < labels.length; i++) {
      // Example: with label values 1, 2, 4 and value 5, the rules are applied first for 1 and then
      // for 4.
      if ((lvals[i] & ival) != 0) {
        refreshConstraints(lvals[i] & ival);
      }
    }

    // Height counts only visible rows, and d comes from the last box, so every row is taken to be
    // that box's height.
    setPreferredSize(new Dimension(mx + 10, d.height * rows + 4));
    // The parent is sized too, so the panel must already be in a container; the editor adds it to
    // its popup.
    getParent().setPreferredSize(new Dimension(mx + 10, d.height * rows + 4));

  }

  //mutated during running refreshConstraints, temporarily handling constraint related stuff when this is true
  private boolean refreshing = false;

  private void refreshConstraints(int bitval) {
    if (!refreshing) {
      refreshing = true;
      AxxBitIntegerConstraint cons = (AxxBitIntegerConstraint) bi.getConstraint();
      int[] lvals = cons.getLabelValues();
      boolean[] enabledVals = cons.getStateValueSet();
      // Whether the box for bitval is now ticked decides if affected boxes are disabled or
      // enabled.
      boolean excluding = ((JCheckBox) comps.get(getBitPos(bitval))).isSelected();

      for (int i = 0; i < lvals.length; i++) {
        if (lvals[i] != bitval) {
          // Each other label excluded by bitval is cleared, together with the bits its own
          // exclusion affects, except its own index.
          if (cons.isExcludedBy(lvals[i], bitval)) {
            int [] bits = cons.getExclusionAffectedBits(lvals[i], null);
            if (bits.length > 0) {
              for (int b = 0; b < bits.length; b++) {
                if (getBitPos(bits[b]) != i) {
                  JCheckBox cb = (JCheckBox) comps.get(getBitPos(bits[b]));
                  cb.setSelected(false);
                  // The enabled state follows the excluding checkbox and the constraint.
                  cb.setEnabled(!excluding && enabledVals[getBitPos(bits[b])]);
                }
              }
            }
            Logger.getLogger().debug("Disabling " + lvals[i]);
            JCheckBox cb = (JCheckBox) comps.get(i);
            cb.setSelected(false);
            cb.setEnabled(!excluding && enabledVals[i]);
          }
          // An included label copies the state of the box for bitval, so ticking or clearing one
          // does the same to the other.
          if (cons.isIncludedBy(lvals[i], bitval)) {
            Logger.getLogger().debug("Enabling " + lvals[i]);
            JCheckBox cb = (JCheckBox) comps.get(i);
            cb.setSelected(((JCheckBox) comps.get(getBitPos(bitval))).isSelected());
          }
        }
      }
      refreshing = false;
    }
  }

  private int getBitPos(int bitVal) {
    int bitPos = 0;
    // Example: 4 gives 2; any value that is not a power of two from 1 to 2^30 gives 0, the same as
    // 1.
    for (int i = 0; i < 32; i++) {
      if (Math.pow(2, i) == bitVal) {
        bitPos = i;
        break;
      }
    }
    return bitPos;
  }

  public AxxBitInteger getBitInteger() {
    return bi;
  }

  private int updateValueAfterRefresh() {
    // Sums the label values of the ticked boxes, box i giving label value i; with values 1, 2, 4
    // and boxes 0 and 2 ticked, the result is 5.
    int newValue = 0;
    for (int i = 0; i < comps.size(); i++) {
      JCheckBox cb = (JCheckBox) comps.get(i);
      if (cb.isSelected()) {
        newValue += ((AxxBitIntegerConstraint)bi.getConstraint()).getLabelValues()[i];
      }
    }
    return newValue;
  }

  public void actionPerformed(ActionEvent e) {
    JCheckBox cb = (JCheckBox)e.getSource();
    int bit = Integer.parseInt(cb.getActionCommand());
    int oldval = bi.getIntValue();
    if (cb.isSelected()) {
      oldval |= bit;
    }
    else {
      oldval &= 0xFFFF - bit;
    }
    refreshConstraints(bit);
    // The new instance keeps the old value's byte length and constraint.
    bi = new AxxBitInteger(updateValueAfterRefresh(), ((ByteArray) bi.getValue()).length(), (AxxBitIntegerConstraint)bi.getConstraint());
    // isAdjusting is only true inside setBitInteger, so clicks made during that call are not
    // reported.
    if (!isAdjusting) fireActionPerformed();
  }


  public void addActionListener(ActionListener l) {
    listenerList.add(ActionListener.class, l);
  }

  public void removeActionListener(ActionListener l) {
    listenerList.remove(ActionListener.class, l);
  }

  protected void fireActionPerformed() {
    ActionEvent e = new ActionEvent(this, 0, "actionPerformed");
    EventListener[] listeners = listenerList.getListeners(ActionListener.class);
    for (int i = 0; i < listeners.length; i++) {
      ((ActionListener)listeners[i]).actionPerformed(e);
    }
  }
}
