/*
 * Declares the window operations that the client GUI uses to drive a top-level frame or dialog.
 * These cover visibility, title, size and location, content pane, default button, icon, modality,
 * stacking order, extended state and name. It also links the frame to a DesktopWindow, so callers
 * can manage windows without depending on a concrete Swing window class.
 */
package no.dravivio.client.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public interface IFrame {

	public void setVisible(boolean v);
	public boolean isVisible();
	public void setTitle(String title);
	public String getTitle();
	public void setSize(int width, int height);
	public void setSize(Dimension size);
	public Dimension getSize();
	public void setContentPane(Container c);
	public Container getContentPane();
	public void setLocation(int x, int y);
	public Point getLocation();
	public void setResizable(boolean b);
	public boolean isResizable();
	public void setDefaultButton(JButton button);
	public JButton getDefaultButton();
	public void setIcon(ImageIcon icon);
	public ImageIcon getIcon();
	public boolean setNoTitle(boolean b);
	public boolean isNoTitle();
	public void setDesktopWindow(DesktopWindow dw);
	public DesktopWindow getDesktopWindow();
	public void setAlwaysOnTop(boolean b);
	public boolean isAlwaysOnTop();
	public void setModal(boolean b);
	public void toFront();
	public void dispose();
	public Rectangle getNormalBounds();
	public int getExtendedState();
	public void setExtendedState(int state);
	public void setName(String name);
	public String getName();
}
