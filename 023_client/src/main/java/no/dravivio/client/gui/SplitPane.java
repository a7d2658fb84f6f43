package no.dravivio.client.gui;

// SKELETON
public class SplitPane extends javax.swing.JSplitPane
{
}
