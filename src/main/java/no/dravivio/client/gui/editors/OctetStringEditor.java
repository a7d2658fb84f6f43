/*
 * Edits an OctetString-valued table cell or form field as text, in either character form or a
 * two-digit hex form, with a small button beside the field that toggles between the two. The value
 * class, set directly or through config, is instantiated once to read its maximum length, and that
 * length sizes the text document each mode installs. Table and form calls load the current object
 * into the field through its toString. getCellEditorValue builds a fresh value-class instance only
 * when the text no longer matches that string, decoding hex first. The toggle reads the value in
 * the old mode before switching, so typed hex is not lost.
 */
package no.dravivio.client.gui.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.LineBorderInset;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxTableStringCell;
import no.dravivio.client.gui.text.AutoWhitespaceDocument;
import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.common.Env;
import no.dravivio.im.common.OctetString;

public class OctetStringEditor extends AxxTableStringCell {

  /**
   * Instantiated both to read the maximum length and to build each edited value, so it needs an
   * accessible no-arg constructor.
   */
  private Class valClass;
  /**
   * Object being edited; its toString is the character form that is shown and compared against.
   */
  private Object oString = null;
  /**
   * Table of the most recent edit, kept so a mode toggle can repaint it.
   */
  private JTable lastTable = null;
  protected boolean charMode = true;
  /**
   * Maximum length in characters; the hex document allows twice this many digits.
   */
  protected int maxLength = 10;
  protected JPanel panel = new JPanel();
  protected JButton button = new JButton("H");
  /**
   * Run later so that selection and focus land after the editor component is shown.
   */
  protected Runnable selectAll = new Runnable()  {
    public void run() {
      textField.selectAll();
      textField.requestFocus();
    }
  };

  /**
   * Text field in the centre and toggle button on the east edge of one panel, which is what table
   * and form callers receive.
   */
  public OctetStringEditor() {
    button.setMargin(new Insets(0,2,0,2));
    button.addActionListener(buttonListener);
    button.setFocusPainted(false);
    panel.setLayout(new BorderLayout());
    panel.add(textField, BorderLayout.CENTER);
    panel.add(button, BorderLayout.EAST);
    textField.setBorder(new LineBorderInset(Color.black, new Insets(1,6,1,1)));
  }

  /**
   * This constructor runs the no-arg constructor body first, so the button and panel are wired up
   * when it is used.
   */
  public OctetStringEditor(Class valueClass) {
    this();
    setValueClass(valueClass);
  }


  /**
   * A "class" entry that is missing or cannot be loaded only prints a stack trace and leaves the
   * value class unchanged; the "switch" entry, false by default, decides whether the toggle button
   * shows.
   */
  public void setConfig(Env config){
    super.setConfig(config);
    if (config != null) {
      String cName = config.getString("class");
      try {
        Class cls = Class.forName(cName);
        setValueClass(cls);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      boolean useSwitch = config.getBoolean("switch", false);
      button.setVisible(useSwitch);
    }
  }

  /**
   * Installing a new document drops the text the field held, so callers redisplay the value
   * afterwards, as the button listener does through showValue. The button label names the mode it
   * switches to.
   */
  public void setCharMode(boolean charMode) {

    this.charMode = charMode;
    if (charMode) {
      button.setText("H");
      button.setToolTipText("Switch to hexadecimal");
      textField.setDocument(new MaskCharDocument(0, maxLength));
    } else {
      button.setText("C");
      button.setToolTipText("Switch to character");
      // Two hex digits per byte, hence twice the maximum length.
      textField.setDocument(new AutoWhitespaceDocument(1188, null, maxLength * 2, 2, textField));
    }
  }

  public void setValueClass(Class valueClass) {
    valClass = valueClass;
    if (valClass != null){
      try {
        // Throwaway instance used only to read the length limit; if instantiation fails, a stack
        // trace is printed and the previous limit stays.
        Object o = valClass.newInstance();
        if (o instanceof OctetString){
          maxLength = ((OctetString) o).getMaxLength();
        }
      } catch (Exception ex){
        ex.printStackTrace();
      }
    }
  }

  /**
   * Null shows an empty field; otherwise the toString form is shown as is or hex-encoded,
   * depending on the mode.
   */
  public void showValue() {
    if (oString != null) {
      String val = oString != null ? oString.toString() : "";
      if (charMode) {
        textField.setText(val);
      } else {
        textField.setText(toHexString(val));
      }
    } else {
      textField.setText("");
    }
    SwingUtilities.invokeLater(selectAll);
  }

  /**
   * Remembers the table for later repaints and hands back the shared panel rather than a new
   * component.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    lastTable = table;
    oString = value;
    showValue();
    return panel;
  }

  /**
   * The key listener is created once and fires the field's action after each typed key;
   * invokeLater lets the keystroke reach the document first, so listeners see the updated text.
   */
  public void addActionListener(ActionListener l) {
    ((AxxTextField) textField).addActionListener(l);
    if (keyListener == null)  {
      keyListener = new KeyAdapter()  {
        public void keyTyped(KeyEvent e) {
          SwingUtilities.invokeLater(new Runnable()  {
            public void run() {
              ((AxxTextField) textField).fireActionPerformed();
            }
          });
        }

      };
    }
    textField.addKeyListener(keyListener);
  }

  public void removeActionListener(ActionListener l) {
    ((AxxTextField) textField).removeActionListener(l);
    textField.removeKeyListener(keyListener);
  }

  /**
   * Same display as showValue, but without scheduling the select-all and focus request.
   */
  public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value){
    oString = value;
    String val = oString != null ? oString.toString() : "";
    if (charMode) {
      textField.setText(val);
    } else {
      textField.setText(toHexString(val));
    }
    return panel;
  }

  /**
   * Each char becomes its code in hex, padded to two digits and followed by a space, so "A" plus a
   * newline gives "41 0a "; codes above 0xff yield more than two digits.
   */
  public String toHexString(String value) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      String s = Integer.toString((int) value.charAt(i), 16);
      if (s.length() == 1)
        sb.append("0");
      sb.append(s);
      if (i < value.length())
        sb.append(" ");
    }
    return sb.toString();
  }

  /**
   * Spaces are dropped, an odd digit count gets a trailing 0, and each pair is parsed as one char:
   * "41 4" becomes "4140", then "A@". A non-hex digit throws NumberFormatException.
   */
  public String hexToString(String hexString) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < hexString.length(); i++) {
      if (hexString.charAt(i) != ' ') {
        sb.append(hexString.charAt(i));
      }
    }
    if (sb.length() % 2 == 1) {
      sb.append("0");
    }
    hexString = sb.toString();
    sb = new StringBuffer();
    for (int i = 0; i < hexString.length(); i += 2) {
      int ci = Integer.parseInt(hexString.substring(i, i + 2), 16);
      sb.append((char) ci);
    }
    return sb.toString();

  }

  /**
   * Returns the original object unless the text is non-empty for a null value or differs from the
   * original's toString; that comparison uses the character form even in hex mode. When the text
   * differs, a new value-class instance receives it, decoded from hex first; if instantiation
   * fails, the original object is returned.
   */
  public Object getCellEditorValue() {
    Object o = oString;
    String tfv = textField.getText();
    if (tfv != null && (oString == null ? tfv.length() > 0 : !oString.toString().equals(tfv))) {
      String value = tfv;
      if (!charMode) {
        value = hexToString(value);
      }

      try {
        o = valClass.newInstance();
        if (o instanceof OctetString)
          ((OctetString) o).setStringValue(value);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return o;
  }

  ActionListener buttonListener =
          new ActionListener() {
    // Reads the text in the old mode before the switch, because setCharMode installs a new
    // document and empties the field; showValue then redraws the value in the new form.
    public void actionPerformed(ActionEvent e) {
      oString = getCellEditorValue();
      setCharMode(!charMode);
      showValue();

      if (lastTable != null) {
        lastTable.repaint();
      }

    }
  };

}
