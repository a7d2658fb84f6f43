package no.dravivio.client.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;

import no.dravivio.common.resource.ResourceService;

import sun.print.ServiceDialog;

/**
 * Extends the JDK's internal print dialog only to set the printer icon on the window.
 */
public class PrintServiceDialog extends ServiceDialog
{
  /**
   * Constructor
   * 
   * @param gc GraphicsConfiguration
   * @param x int
   * @param y int
   * @param services PrintService[]
   * @param defaultIndex int
   * @param flavor DocFlavor
   * @param attributes PrintRequestAttributeSet
   * @param owner Frame
   */
  public PrintServiceDialog(GraphicsConfiguration gc, int x, int y, PrintService[] services, int defaultIndex,
                            DocFlavor flavor, PrintRequestAttributeSet attributes, Frame owner)
  {
    // The icon is set after the super constructor builds the dialog; a missing Printer.png
    // resource would fail at getImage.
    super(gc, x, y, services, defaultIndex, flavor, attributes, owner);
    ImageIcon imgIcon = ResourceService.getInstance().getImage("Printer.png");
    setIconImage(imgIcon.getImage());
  }
  
  /**
   * Constructor
   * 
   * @param gc GraphicsConfiguration
   * @param x int
   * @param y int
   * @param services PrintService[]
   * @param defaultIndex int
   * @param flavor DocFlavor
   * @param attributes PrintRequestAttributeSet
   * @param owner Dialog
   */
  public PrintServiceDialog(GraphicsConfiguration gc, int x, int y, PrintService[] services, int defaultIndex,
                            DocFlavor flavor, PrintRequestAttributeSet attributes, Dialog owner)
  {
    super(gc, x, y, services, defaultIndex, flavor, attributes, owner);
    ImageIcon imgIcon = ResourceService.getInstance().getImage("Printer.png");
    setIconImage(imgIcon.getImage());
  }
}
