package no.dravivio.client.gui;

// SKELETON
public class AxxWindowButtonUI extends javax.swing.plaf.basic.BasicButtonUI
{
}
