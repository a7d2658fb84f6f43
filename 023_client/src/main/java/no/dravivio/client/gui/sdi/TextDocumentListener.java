package no.dravivio.client.gui.sdi;

// SKELETON (views)
public interface TextDocumentListener extends javax.swing.event.DocumentListener
{
}
