package no.dravivio.client.gui.sdi;

// SKELETON (views)
public class SyntaxColoredDocument extends javax.swing.text.DefaultStyledDocument
{
}
