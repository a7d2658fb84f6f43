package no.dravivio.client.gui;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import no.dravivio.client.gui.border.AxxMenuBorder;

/**
 * Wrapper class that extends JDialog and implements IFrame interface
 * which allows the JDialog window to be modified without getting unsupported
 * method error messages.
 */
public class JDialogWrapper extends JDialog implements IFrame {
	/**
	 * Shared by every dialog created afterwards; changing it does not reparent dialogs that
	 * already exist.
	 */
	private static JFrame parent;
	private static boolean useModal = false;
	private DesktopWindow owner;
	private ImageIcon icon = null;
	boolean undecorated = false; // don't touch this

	static {
		// Runs once when the class loads, so dialogs made before a desktop exists have no parent
		// frame until setParent is called.
		if (Desktop.getInstance() != null) {
			setParent(Desktop.getInstance(), false);
		}
	}

	/**
	 * Creates a new JDialog wrapper.
	 */
	public JDialogWrapper() {
		// Owner and modality are read from the static fields when the dialog is built, not later.
		super(parent, useModal);
		// Closing is routed through the listener, so a dialog tied to a desktop window is disposed
		// through that window instead.
		super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (owner != null) {
					owner.dispose();
				} else {
					dispose();
				}
			}
		});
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

	public void setVisible(boolean v) {
		super.setVisible(v);
	}

	/**
	 * Walks up from the content pane to the enclosing JFrame. If none is found, the previous
	 * parent is kept, but the modal flag is still updated.
	 */
	public static void setParent(DesktopWindow dw, boolean modal) {
		if (dw != null) {
			Container cont = dw.getContentPane();
			while (!(cont instanceof JFrame) && (cont != null)) {
				cont = cont.getParent();
			}
			if (cont instanceof JFrame) {
				parent = (JFrame) cont;
			}
		}
		useModal = modal;
	}

	public void dispose() {
		super.dispose();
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
	}

	public boolean isNoTitle() {
		return undecorated;
	}

	/**
	 * Set this JDialog to work undecorated without a title.
	 * @param undecorated <TT>true</TT> to hide the title.
	 * @return state after operation
	 */
	public boolean setNoTitle(boolean undecorated) {
		String javaVersion = System.getProperty("java.version");
		// Reads only the first three characters, so "1.6.0_45" becomes 1.6. A shorter version
		// string such as "11" is read whole.
		float version = Float.parseFloat(javaVersion.substring(0, Math.min(3, javaVersion.length())));
		// setUndecorated is called by reflection, only on versions after 1.4
		if (version > 1.4F) {
			try {
				Method m;
				Class[] pTypes;
				Object[] args;
				pTypes = new Class[] {boolean.class};
				m = JDialog.class.getMethod("setUndecorated", pTypes);
				args = new Object[] {new Boolean(undecorated)};
				// Any failure is swallowed, and the stored flag then keeps its old value, which is
				// what the method returns.
				m.invoke(this, args);
				((JComponent)getContentPane()).setBorder(new AxxMenuBorder());
				this.undecorated = undecorated;
			} catch (Exception ex) { }
		}
		return this.undecorated;
	}
	
	public Rectangle getNormalBounds() {
		return getBounds();
	}

	/**
	 * A dialog has no maximized or iconified state, so it reports 0 and ignores requests to change
	 * it.
	 */
	public int getExtendedState() { return 0; }
	public void setExtendedState(int state) { }

}
