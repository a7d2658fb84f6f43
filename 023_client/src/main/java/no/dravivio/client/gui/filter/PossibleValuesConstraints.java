package no.dravivio.client.gui.filter;

// SKELETON (views)
public class PossibleValuesConstraints extends javax.swing.JPanel implements IPossibleValueUI
{
}
