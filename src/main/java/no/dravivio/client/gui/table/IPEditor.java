package no.dravivio.client.gui.table;

import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.im.common.IPAddress;

/**
 * Editor of IP (v4) addresses: the field takes digits and dots, and the value
 * edited is an IPAddress.
 */
public class IPEditor extends AxxTableStringCell {

    private static final long serialVersionUID = 1L;

    public IPEditor() {
        // Up to 15 characters, the length of the longest dotted IPv4 address, such as
        // 255.255.255.255.
        setDocument(new MaskCharDocument(MaskCharDocument.NUMERIC | MaskCharDocument.DOT, 15));
    }

    public Object getCellEditorValue() {
        return new IPAddress(textField.getText());
    }
}
