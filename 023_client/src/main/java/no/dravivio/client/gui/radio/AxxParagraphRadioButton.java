package no.dravivio.client.gui.radio;

// SKELETON (views)
public class AxxParagraphRadioButton extends javax.swing.JRadioButton
{
}
