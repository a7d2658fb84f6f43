package no.dravivio.client.gui.wizard;

// SKELETON (views)
public abstract class WizardPage extends javax.swing.JPanel
{
}
