package no.dravivio.client.gui.map.panels;

// SKELETON (views)
public class ImagePropertiesPanel extends javax.swing.JPanel
{
}
