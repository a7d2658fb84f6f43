package no.dravivio.client.gui;

// SKELETON
public class XPBorder extends javax.swing.border.AbstractBorder
{
}
