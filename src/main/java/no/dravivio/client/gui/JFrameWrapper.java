/*
 * Adapts a JFrame to the IFrame window interface so callers can treat frames and dialogs alike. A
 * close request goes to the owning DesktopWindow when one is set, or else the frame disposes
 * itself. A component listener records the frame's bounds while it is in NORMAL state, and
 * getNormalBounds reports them. setNoTitle switches window decoration through reflection and
 * reports the state that resulted.
 */
package no.dravivio.client.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import no.dravivio.client.gui.border.AxxMenuBorder;

/**
 * Wrapper class that extends JFrame and implements IFrame interface
 * which allows the JFrame window to be modified without getting unsupported
 * method error messages.
 */
public class JFrameWrapper extends JFrame implements IFrame {
	private DesktopWindow owner;
	private ImageIcon icon;
	boolean undecorated = false; // don't touch this
	/**
	 * Holds -1 in every field until the first move or resize in NORMAL state; getNormalBounds
	 * hands out this same object, so callers see later updates.
	 */
	Rectangle normalSize = new Rectangle(-1, -1, -1, -1);
	
	/**
	 * Creates a new JFrame wrapper.
	 */
	public JFrameWrapper() {
		// Closing is left to the listener below, which routes it to the owner when one is set.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (owner != null) {
					owner.dispose();
				} else {
					dispose();
				}
			}
		});

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateValues();
			}
			public void componentMoved(ComponentEvent e) {
				updateValues();
			}

			// Bounds are recorded only in NORMAL state, so a maximized or iconified frame never
			// overwrites the last normal size.
			private void updateValues() {
				final int state = getExtendedState();
				if (state == NORMAL) {
					final int x = getX();
					final int y = getY();
					// When either coordinate is -4 the stored position is kept, but width and
					// height are still updated.
					if (x != -4 && y != -4) {
						normalSize.x = getX();
						normalSize.y = getY();
					}
					normalSize.width = getWidth();
					normalSize.height = getHeight();
				}
			}
		});
	}
	
	@Override
	public Rectangle getNormalBounds() {
		return normalSize;
	}
	
	public void setDesktopWindow(DesktopWindow dw) {
		owner = dw;
	}

	public DesktopWindow getDesktopWindow() {
		return owner;
	}

	public void setContentPane(Container container) {
		if (container != null) {
			container.setVisible(true);
			super.setContentPane(container);
		}
	}

	public void dispose() {
		super.dispose();
		// Clearing the owner means a later close request disposes only this frame.
		owner = null;
	}

	/**
	 * Left empty, so a frame never becomes modal.
	 */
	public void setModal(boolean enabled) {
	}

	public void setDefaultButton(JButton button) {
		JRootPane root = getRootPane();
		if (root != null) {
			root.setDefaultButton(button);
		}
	}

	public JButton getDefaultButton() {
		JRootPane root = getRootPane();
		if (root != null) {
			return root.getDefaultButton();
		} else {
			return null;
		}
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
		if (icon != null) {
			setIconImage(icon.getImage());
		} else {
			setIconImage(null);
		}
	}

	public void toFront() {
		// An iconified frame is restored first, so bringing it to the front also makes it visible.
		if (getState() == Frame.ICONIFIED) {
			setState(Frame.NORMAL);
		}
		super.toFront();
	}

	public boolean isNoTitle() {
		return undecorated;
	}

	/**
	 * Set this JFrame to work undecorated without a title.
	 * @param undecorated <TT>true</TT> to hide the title.
	 * @return state after operation
	 */
	public boolean setNoTitle(boolean undecorated) {
		String javaVersion = System.getProperty("java.version");
		// Only the first three characters are parsed: "1.6.0_45" gives 1.6, while a short string
		// such as "11" is read whole.
		float version = Float.parseFloat(javaVersion.substring(0, Math.min(3, javaVersion.length())));
		// setUndecorated is called by reflection, only on versions after 1.4
		if (version > 1.4F) {
			try {
				Method m;
				Class[] pTypes;
				Object[] args;
				pTypes = new Class[] {boolean.class};
				m = JFrame.class.getMethod("setUndecorated", pTypes);
				args = new Object[] {new Boolean(undecorated)};
				m.invoke(this, args);
				((JComponent)getContentPane()).setBorder(new AxxMenuBorder());
				// Reached only if the reflective call succeeds; any exception, such as
				// setUndecorated on an already displayable frame, leaves the previous state, which
				// is then returned.
				this.undecorated = undecorated;
			} catch (Exception ex) { }
		}
		return this.undecorated;
	}

}
