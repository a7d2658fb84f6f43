package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public class VerticalViewport extends javax.swing.JViewport
{
}
