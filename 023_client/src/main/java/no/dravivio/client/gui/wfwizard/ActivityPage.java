package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public abstract class ActivityPage extends javax.swing.JPanel implements IActivityPage
{
}
