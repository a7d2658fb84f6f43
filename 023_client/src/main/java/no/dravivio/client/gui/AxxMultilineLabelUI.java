package no.dravivio.client.gui;

// SKELETON
public class AxxMultilineLabelUI extends javax.swing.plaf.basic.BasicLabelUI
{
}
