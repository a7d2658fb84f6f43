package no.dravivio.client.gui.sdi;

// SKELETON (views)
public interface IDocument extends javax.swing.text.Document
{
}
