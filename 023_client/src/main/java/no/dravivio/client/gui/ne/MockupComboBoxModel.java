package no.dravivio.client.gui.ne;

// SKELETON (views)
public class MockupComboBoxModel extends javax.swing.DefaultComboBoxModel
{
}
