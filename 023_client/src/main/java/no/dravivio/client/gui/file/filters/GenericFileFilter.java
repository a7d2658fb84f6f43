package no.dravivio.client.gui.file.filters;

// SKELETON (views)
public class GenericFileFilter extends javax.swing.filechooser.FileFilter
{
}
