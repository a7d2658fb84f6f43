/*
 * Lets content be handled through IFrame when it has no window of its own. The fields keep the
 * frame-like properties such as title, location, size, visibility, default button and icon.
 * Visibility, the Dimension size, the name and, for a ClosePane, the title are passed on to the
 * content container once one is set. Operations only a real frame can do (dispose, modality,
 * extended state, always on top, undecorated) do nothing or report fixed values.
 */
package no.dravivio.client.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Wrapper for controls that are meant to be docked.
 * Docked panels cannot display a full frame, so this wrapper keeps
 * the frame properties and forwards what it can to the content container.
 */
public class DockedWrapper implements IFrame
{

  private Container content;
  private String title;
  /**
   * Location starts at (-1, -1) and is only recorded, never applied to the content.
   */
  private Point location = new Point(-1, -1);
  private Dimension dimension = new Dimension(0, 0);
  private boolean visible = false;
  private boolean resizable = true;
  private DesktopWindow owner;
  private JButton defButton = null;
  private ImageIcon icon = null;



  /**
   * @see no.dravivio.client.gui.IFrame#setDesktopWindow(no.dravivio.client.gui.DesktopWindow)
   */
  public void setDesktopWindow(DesktopWindow dw)
  {
	owner = dw;
  }

  /**
   * @see no.dravivio.client.gui.IFrame#getDesktopWindow()
   */
  public DesktopWindow getDesktopWindow()
  {
	return owner;
  }

  /**
   * @see no.dravivio.client.gui.IFrame#setVisible(boolean)
   */
  public void setVisible(boolean visible)
  {
	// Without content only the flag is stored, and isVisible reads that flag; once content exists,
	// its own visibility is what isVisible reports.
	if (content != null)
	  content.setVisible(visible);
	this.visible = visible;
  }

  /**
   * @see no.dravivio.client.gui.IFrame#isVisible()
   */
  public boolean isVisible()
  {
	if (content != null)
	  return content.isVisible();
	return visible;
  }

  public void setTitle(String title)
  {
	this.title = title;
	// Only a ClosePane shows the title; a title set before setContentPane stays stored but is not
	// pushed to content set later.
	if (content instanceof ClosePane)
	{
	  ClosePane cp = (ClosePane)content;
	  cp.setText(title);
	}
  }

  public String getTitle()
  {
	return this.title;
  }

  public void setSize(int width, int height)
  {
	// Unlike the Dimension overload, this only records the size and leaves the content untouched.
	dimension = new Dimension(width, height);
  }

  public void setSize(Dimension dim)
  {
	if (content != null)
	  content.setSize(dim);
	dimension = dim;
  }

  public Dimension getSize()
  {
	return dimension;
  }

  public void setContentPane(Container container)
  {
	content = container;
  }

  public Container getContentPane()
  {
	return content;
  }

  public void setLocation(int x, int y)
  {
	location.x = x;
	location.y = y;
  }

  public Point getLocation()
  {
	return location;
  }

  public void dispose()
  {
  }

  public void setResizable(boolean resizable)
  {
	this.resizable = resizable;
  }

  public boolean isResizable()
  {
	return resizable;
  }

  public void setModal(boolean enabled)
  {
  }

  public void setDefaultButton(JButton button)
  {
	defButton = button;
  }

  public JButton getDefaultButton()
  {
	return defButton;
  }

  public void toFront()
  {
	if (content != null)
	{
	  // Raises whichever top-level window holds the content.
	  Window w = DesktopWindow.getRootWindow(content);
	  if(w != null)
		w.toFront();
	}
  }

  public ImageIcon getIcon()
  {
	return icon;
  }

  public void setIcon(ImageIcon icon)
  {
    this.icon = icon;
  }

  public boolean isNoTitle()
  {
	return false;
  }

  public boolean setNoTitle(boolean undecorated)
  {
	return false;
  }

  public Rectangle getNormalBounds()
  {
	// Before any setter runs, this gives Rectangle(-1, -1, 0, 0) from the initial location and
	// size.
	Point p = getLocation();
	Dimension size = getSize();
	return new Rectangle(p.x, p.y, size.width, size.height);
  }

  public int getExtendedState()
  {
	// Always NORMAL, since setExtendedState stores nothing.
	return Frame.NORMAL;
  }

  public void setExtendedState(int state)
  {
	
  }

  public String getName()
  {
    // The name lives on the content, so setContentPane must have been called first.
    return content.getName();
  }

  public void setName(String name)
  {
    content.setName(name);
  }

  public boolean isAlwaysOnTop()
  {
    return false;
  }

  public void setAlwaysOnTop(boolean onTop)
  {
    
  }
}
