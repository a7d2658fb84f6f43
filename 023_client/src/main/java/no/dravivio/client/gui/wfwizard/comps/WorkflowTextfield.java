package no.dravivio.client.gui.wfwizard.comps;

// SKELETON (views)
public class WorkflowTextfield extends javax.swing.JTextField
{
}
