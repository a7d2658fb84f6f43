package no.dravivio.client.gui;

// SKELETON
public class AxxFlatCheckbox extends javax.swing.JCheckBox
{
}
