package no.dravivio.client.gui;

// SKELETON
public class DateTimePanel extends javax.swing.JPanel
{
}
