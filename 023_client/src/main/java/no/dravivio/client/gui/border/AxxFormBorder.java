package no.dravivio.client.gui.border;

// SKELETON (views)
public class AxxFormBorder extends javax.swing.border.AbstractBorder
{
}
