package no.dravivio.client.gui;

// SKELETON
public class AxxAddressRadioButtonMenuItem extends javax.swing.JRadioButtonMenuItem
{
}
