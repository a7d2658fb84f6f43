package no.dravivio.client.gui;

// SKELETON
public class AxxMultilineTooltip extends javax.swing.JToolTip
{
}
