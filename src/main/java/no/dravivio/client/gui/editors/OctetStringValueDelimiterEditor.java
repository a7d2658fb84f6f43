/*
 * Variant of the octet-string editor whose character document takes a different first argument and
 * whose hex document is a value-delimiter document with a character domain of the digits 0 to 7.
 * Setting the value class re-applies the current mode, so the new maximum length reaches the
 * installed document.
 */
package no.dravivio.client.gui.editors;

import javax.swing.JTextField;

import no.dravivio.client.gui.text.AutoWhitespaceValueDelimiterDocument;
import no.dravivio.client.gui.text.MaskCharDocument;

public class OctetStringValueDelimiterEditor extends OctetStringEditor {
  /**
   * Hex-mode document last installed; replaced on each switch into hex.
   */
  AutoWhitespaceValueDelimiterDocument doc;


  public void setValueClass(Class valueClass) {
    super.setValueClass(valueClass);

    setCharMode(charMode);
  }

  public void setCharMode(boolean charMode) {
    this.charMode = charMode;
    if (charMode) {
      button.setText("H");
      button.setToolTipText("Switch to hexadecimal");
      textField.setDocument(new MaskCharDocument(-1, maxLength));
    } else {
      button.setText("C");
      button.setToolTipText("Switch to character");
      doc = new AutoWhitespaceValueDelimiterDocument(1188, null, maxLength * 2, 2, (JTextField)textField);
      textField.setDocument(doc);
      doc.setCharacterDomain(
                new int[]{0},
                new String[]{new String("01234567")}
              );
    }
  }

}
