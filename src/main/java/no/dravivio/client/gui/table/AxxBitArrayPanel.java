package no.dravivio.client.gui.table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxBitArrayConstraint;

/**
 * Panel that holds the logic behind the AxxBitArrayEditor class.
 */

public class AxxBitArrayPanel extends JPanel implements ActionListener {
  /**
   * Value shown by the checkboxes; replaced by a new AxxBitArray on every click rather than
   * changed in place.
   */
  private AxxBitArray ba;
  /**
   * True while setBitArray runs, so a change made during that call fires no event to listeners.
   */
  private boolean isAdjusting;
  /**
   * One JCheckBox per constraint entry, in the sorted order of the entries; the box of bit
   * position p (counted from 1) is at index p - 1.
   */
  private ArrayList comps = new ArrayList();
  private AxxScrollPane scrollPanel = new AxxScrollPane();
  private AxxPopupMenu popup = new AxxPopupMenu();

  public void setPopup(AxxPopupMenu popup) {
    this.popup = popup;
  }


  public void setScrollPanel(AxxScrollPane scrollPanel) {
    this.scrollPanel = scrollPanel;
  }


  public AxxBitArrayPanel() {
  }


  public void setBitArray(AxxBitArray bi) {
    isAdjusting = true;
    // Comparison is by reference, so passing the same instance again keeps the existing
    // checkboxes.
    if (ba != bi) {
      ba = bi;
      update();
    }
    isAdjusting = false;
  }


  private void update() {
    removeAll();
    comps.clear();
    // A null value leaves the panel empty; any other value must carry an AxxBitArrayConstraint.
    if (ba == null) {
      return;
    }
    AxxBitArrayConstraint cons = (AxxBitArrayConstraint)ba.getConstraint();
    SortedSet sset = cons.getEntries();
    setLayout(new GridBagLayout());
    JCheckBox cb = null;
    Dimension d = null;
    int mx = 0;
    // Only the byte at index bitval size - 1 is tested below, so each entry's last bitval byte
    // must fall within this array.
    byte[] aval = ba.getValue();
    int row = 0;
    for (Iterator i = sset.iterator();i.hasNext();) {
      AxxBitArrayConstraint.BitDescription dscr = (AxxBitArrayConstraint.BitDescription)i.next();

      String label = "";

      if (dscr.getDescription() != null) {
        label = dscr.getLabel() + dscr.getDescription();
      }
      else {
        label = dscr.getLabel();
      }

      cb = new JCheckBox(label, false);
      //as default action command we use the bitvalue which can be wrapped in an int eg 00000001 or 3
      //we use convertBitArrayToBitPos to get the position of the bit as opposed to the value of what
      //it codes for
      cb.setActionCommand("" + dscr.convertBitArrayToBitPos());

      //bit value is in an byte array, and if the value in aval (byte array)
      //corresponds with bitvalue then the bit is selected
      int bvSize = dscr.getBitval().size();
      if ((aval[bvSize - 1] & dscr.getBitval().get(bvSize - 1).byteValue()) != 0) {
        cb.setSelected(true);
      }
      //allowing for enabling/disabling presented by choice of constraint
      if ( !dscr.isEnabled()) {
        cb.setEnabled(false);
      }
      cb.addActionListener(this);

      comps.add(cb);
      cb.setOpaque(false);
      add(cb, new GridBagConstraints(0, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0,0,0,0), 0, 0));
      d = cb.getPreferredSize();
      if (d.width > mx) mx = d.width;
      row++;
    }


    //need additional loop to enable/disable correctly based on constraints
    for (Iterator j = sset.iterator();j.hasNext();) {
      AxxBitArrayConstraint.BitDescription dscr = (AxxBitArrayConstraint.BitDescription)j.next();
      int bvSize = dscr.getBitval().size();
      if ((aval[bvSize - 1] & dscr.getBitval().get(bvSize - 1).byteValue()) != 0) {
        refreshConstraints(dscr);
      }
    }


    // d holds the size of the last checkbox, so an empty entry set throws a NullPointerException
    // here.
    setPreferredSize(new Dimension(mx + 10, d.height * sset.size() +4));
    // Above ten entries, the scroll pane and popup are capped at ten rows, e.g. rows of 20 px give
    // a 204 px scroll pane.
    if (sset.size() > 10) {
      scrollPanel.setPreferredSize(new Dimension(200, d.height * 10 + 4));
      popup.setPreferredSize(new Dimension((int)popup.getPreferredSize().getWidth(), d.height*10+10));
    }
    else {
      scrollPanel.setPreferredSize(new Dimension(200, d.height * sset.size() + 4));
      popup.setPreferredSize(new Dimension((int)popup.getPreferredSize().getWidth(), d.height*sset.size()+10));
    }
  }


  public ArrayList getComps() {
    return comps;
  }

  //mutated during running refreshConstraints, temporarily handling constraint related stuff when this is true
  private boolean refreshing = false;

  //for this class's logic the bitdscr values corresponds with bit positions (eg 0, 1 or 2)
  private void refreshConstraints(AxxBitArrayConstraint.BitDescription bitdscr) {
    // Guard against re-entry; refreshing is reset only at the end of the pass, so an exception
    // partway leaves every later call a no-op.
    if (!refreshing) {
      refreshing = true;
      AxxBitArrayConstraint cons = (AxxBitArrayConstraint) ba.getConstraint();
      SortedSet entries = cons.getEntries();
      Object[] dscrs = entries.toArray();
      boolean excluding = ((JCheckBox) comps.get(bitdscr.convertBitArrayToBitPos() - 1)).isSelected();
      for (Iterator i = entries.iterator(); i.hasNext();) {
        AxxBitArrayConstraint.BitDescription dscr = (AxxBitArrayConstraint.BitDescription)i.next();
        if (dscr.convertBitArrayToBitPos() != bitdscr.convertBitArrayToBitPos()) {
          if (cons.isExcludedBy(dscr.convertBitArrayToBitPos(), bitdscr.convertBitArrayToBitPos())) {
            int [] bitPos = cons.getExclusionAffectedBits(dscr.convertBitArrayToBitPos(), null);    //affected bit positions
            if (bitPos.length > 0) {
              for (int b = 0; b < bitPos.length; b++) {
                JCheckBox cb = (JCheckBox) comps.get(bitPos[b] - 1);
                cb.setSelected(false);
                // The enabled state follows the excluding checkbox and the constraint.
                cb.setEnabled(!excluding && ((AxxBitArrayConstraint.BitDescription) dscrs[bitPos[b] - 1]).isEnabled());
              }
            }
            Logger.getLogger().debug("Disabling " + dscr);
            JCheckBox cb = (JCheckBox) comps.get(dscr.convertBitArrayToBitPos() - 1);
            cb.setSelected(false);
            cb.setEnabled(!excluding && dscr.isEnabled());
          }
          if (cons.isIncludedBy(dscr.convertBitArrayToBitPos(), bitdscr.convertBitArrayToBitPos())) {
            Logger.getLogger().debug("Enabling " + dscr.convertBitArrayToBitPos());
            JCheckBox cb = (JCheckBox) comps.get(dscr.convertBitArrayToBitPos() - 1);
            cb.setSelected( ( (JCheckBox) comps.get(bitdscr.convertBitArrayToBitPos() - 1)).isSelected());
          }
        }
      }
      refreshing = false;
    }
  }


  public AxxBitArray getBitArray() {
    return ba;
  }

  /**
   * Builds the value from checkbox states alone; bits that have no checkbox are cleared rather
   * than carried over from the old value.
   */
  private byte[] updateValueAfterRefresh() {
    //get old value, used as base for new value
    byte[] oldVal = this.ba.getValue();
    //get a new empty byte array to write to
    byte[] newVal = new byte[oldVal.length];
    //initialize the array
    for (int i = 0; i < newVal.length; i++) {
      newVal[i] = 0;
    }
    //loop through all the checkboxes
    for (int i = 0; i < comps.size(); i++) {
      JCheckBox cb = (JCheckBox)comps.get(i);
      //if checkbox is selected update the corresponding byte positions
      if (cb.isSelected()) {
        //get the bit position and convert to a byte array position
        ArrayList bitArray = convertBitPosToByteArray(i + 1);
        newVal[bitArray.size() - 1] = (byte)(newVal[bitArray.size() - 1] | (Byte) bitArray.get(bitArray.size() - 1));
      }
    }
    return newVal;
  }


  public void actionPerformed(ActionEvent e) {
    JCheckBox cb = (JCheckBox)e.getSource();
    int bitPos = Integer.parseInt(cb.getActionCommand());
    AxxBitArrayConstraint.BitDescription dscr = new AxxBitArrayConstraint.BitDescription(bitPos, "");
    // Constraints are applied before the value is rebuilt, so bits cleared by an exclusion are not
    // stored.
    refreshConstraints(dscr);
    this.ba = new AxxBitArray(updateValueAfterRefresh(), (AxxBitArrayConstraint)this.ba.getConstraint());
    // Listeners are told only of user clicks, not of selection changes made during setBitArray.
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

  //convert from a bit position to a byte array, bitpos starts on (bit)position 1! -> byte array position 1
  private ArrayList convertBitPosToByteArray(int bitPos) {
    ArrayList bitval = new ArrayList();
    if (bitPos != 0) {
      int bytes = 1;
      final int result = bitPos / 8;
      int remainder = bitPos % 8;

      bytes = bytes + result;

      for (int i = 0; i < bytes; i++) {
        if (i != bytes -1) {
          bitval.add(new Byte((byte)0));
        }

        else {
          bitval.add(new Byte((byte)(1 << (byte)remainder)));
        }
      }
    }
    else {
      bitval.add(new Byte((byte)0));
    }

    return bitval;
  }
}
