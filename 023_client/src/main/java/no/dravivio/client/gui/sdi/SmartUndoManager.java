package no.dravivio.client.gui.sdi;

// SKELETON (views)
public class SmartUndoManager extends javax.swing.undo.UndoManager
{
}
