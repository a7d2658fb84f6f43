package no.dravivio.client.gui.file.filters;

// SKELETON (views)
public class BasicFileFilter extends javax.swing.filechooser.FileFilter
{
}
