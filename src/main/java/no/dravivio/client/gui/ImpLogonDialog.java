/*
 * A branded logon dialog that lays out labelled input components from an ordered map and hands
 * that map to an ILogonCallback, both to decide whether logon is allowed and to perform it. The
 * constructor stores the map and callback, setConfig reads the "input" and "buttons" sections, and
 * reinit rebuilds the input panel. Key and action listeners recheck canLogon after each edit. The
 * logon button, the exit button and dispose call signalAction, which stores an outcome in state
 * and wakes threads blocked in waitOnAction. The import button opens a RecordDialog whose callback
 * refills the combo boxes.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.common.Env;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.security.AxxLoginMismatchException;

/**
 * The state field moves from WAITING to LOGON or CANCEL through signalAction, and reinit sets it
 * back to WAITING.
 */
@SuppressWarnings("serial")
public class ImpLogonDialog extends BrandDialog {

	public static final int WAITING = 0;
	public static final int LOGON = 1;
	public static final int CANCEL = 2;
	/**
	 * Input that receives focus after reinit or show. It is the first input, unless the map
	 * contains password fields, in which case the last JPasswordField is used.
	 */
	private JComponent focusComp;
	private AxxButton logonButton = new AxxButton();
	private AxxButton importButton = new AxxButton();
	private AxxButton exitButton = new AxxButton();
	/**
	 * Ordered map from label key to input component, iterated for layout, enabling and every
	 * canLogon check. createInput replaces it with a login and password pair when it is null.
	 */
	private Map compMap = null;
	private ILogonCallback callback = null;
	private Font inputFont = defaultFont;
	private Font compFont = defaultFont;
	private boolean autoLogon = false;
	/**
	 * True from the moment logon starts. While it is true, actionListener no longer re-enables the
	 * logon button; logonFailed resets it.
	 */
	private boolean loggingOn = false;
	private JPanel inputPanel;
	/**
	 * Stays null if reading the config failed before assignment; the panel then keeps its layout
	 * position.
	 */
	private Rectangle inputBounds;
	private int state = WAITING;
	/**
	 * Static, so it is shared by all instances; it is replaced with a new dialog each time the
	 * import button is pressed.
	 */
	private static RecordDialog importDialog = new RecordDialog(null);
	private int importAction;

	/**
	 * Creates a logon dialog.  In terms of config the dialog will add a input
	 * component listing and buttons.<br><br>The input component list
	 * might be reinitialized via <code>reinit(Map logonComponents)</code>.
	 * Input components will receive the text "$LogonDialog.LOGON" and "$LogonDialog.PASSWORD"
	 * on null argument.
	 *
	 * @param logonComponents Map with textfields to be added to input list
	 * @param logonCallback the callback which is called from buttons as well as will be used for connecting
	 * @param autoLogon hides the buttons when set
	 */
	public ImpLogonDialog(OrderedMap logonComponents, ILogonCallback logonCallback, boolean autoLogon) {
		this.autoLogon = autoLogon;
		if (autoLogon)
			hideStatusbarButtons = true;
		this.compMap = logonComponents;
		this.callback = logonCallback;
		setIgnoreSizeConfig(true);
		setConfigMode(6, 4);
	}

	/**
	 * Creates the logon application context only when none is set, and does so before
	 * super.initUI. It then makes this content pane the dialog parent for the "System" context; a
	 * missing manager or context is only logged.
	 */
	public void initUI() {
		if (appContext == null) {
			appContext = new ImpLogonApplicationContext();
			appContext.setDialogParent(getContentPane());
		}
		super.initUI();
		ApplicationManager am = ApplicationManager.getInstance();
		if (am != null) {
			ApplicationContext ac = am.getApplicationContext("System");
			if (ac != null)
				ac.setDialogParent(getContentPane());
			else
				log.fatal("System ApplicationContext could not be found!");
		} else
			log.fatal("Application Manager is not running");
	}

	/**
	 * super.setConfig must run before the "input" and "buttons" sections are read. The button UI
	 * and auto-raise settings apply even when autoLogon skipped addButtons.
	 */
	public void setConfig(Env e) {
		super.setConfig(e);
		addInput(e.getEnv("input"));
		if (!autoLogon)
			addButtons(e.getEnv("buttons"));
		logonButton.setAutoRaise(false);
		importButton.setAutoRaise(false);
		exitButton.setAutoRaise(false);
		logonButton.setEnabled(callback.canLogon(compMap));
		AxxWindowButtonUI buttonUI = AxxWindowButtonUI.createUI();
		logonButton.setUI(buttonUI);
		importButton.setUI(buttonUI);
		exitButton.setUI(buttonUI);
		if (flat) {
			makeFlat(logonButton, true);
			makeFlat(importButton, true);
			makeFlat(exitButton, true);
		}
	}

	/**
	 * Anchors the input panel at pos according to align: top middle for center, top left for left,
	 * top right for right. For example, dim 200x80 with pos (300,50) and center gives
	 * x=300-100=200 and y=50. Any other align value leaves the bounds at 0,0, and a missing dim or
	 * pos is logged. In every case reinit still builds the panel.
	 */
	private void addInput(Env e) {
		try {
			compFont = e.getFont("cfont", defaultFont);
			inputFont = e.getFont("font", defaultFont);
			Dimension dim = e.getDimension("dim", null);
			Point p = e.getPoint("pos", null);
			inputBounds = new Rectangle(0, 0, dim.width, dim.height);
			String align = e.getString("align", "center").toLowerCase();
			if ("center".equals(align))
				inputBounds.translate(p.x - inputBounds.width/2, p.y);
			else if ("left".equals(align))
				inputBounds.translate(p.x, p.y);
			else if ("right".equals(align))
				inputBounds.translate(p.x - inputBounds.width, p.y);
		} catch (Exception ex) {
			log.error("Failed creating login dialog", ex);
		}
		reinit(compMap);
	}

	/**
	 * Builds a two-column GridBag with one row per map entry in iteration order: a right-aligned
	 * label in column 0 and the component in column 1, stretched by weightx 1.0.
	 */
	private JPanel createInput(Map compMap) {
		if (!autoLogon)
			setStatusText("$LogonDialog.STATUS_TEXT_INPUT");
		else
			setStatusText("$LogonDialog.STATUS_TEXT_LOGON");
		// With no map, a default user name field and password field are used. This map is also
		// stored in the field.
		if (compMap == null) {
			OrderedMap c = new OrderedMap();
			c.put("$LogonDialog.LOGON", new JTextField());
			c.put("$LogonDialog.PASSWORD", new JPasswordField());
			compMap = c;
			this.compMap = c;
		}
		JPanel inputPanel = new JPanel();
		inputPanel.setOpaque(false);
		inputPanel.setLayout(new GridBagLayout());
		JComponent lastComp = null;
		JComponent firstComp = null;
		int pos = 0;
		JComponent c = null;
		for (Iterator i = compMap.keySet().iterator(); i.hasNext(); ) {
			String id = (String)i.next();
			c = (JComponent)compMap.get(id);
			if (firstComp == null)
				firstComp = c;
			String labelText = "";
			if (id.length() > 0) { // allows spacers
				labelText = TranslationManager.getInstance().getString(id);
				// Capitalises the translated text and appends a colon, so "password" becomes
				// "Password:".
				labelText = Character.toUpperCase(labelText.charAt(0)) + labelText.substring(1) + ":";
			}
			JLabel label = new AliasedLabel();
			label.setText(labelText);
			label.setFont(inputFont);
			label.setForeground(fgColor);
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			Dimension d = label.getPreferredSize();
			// Widens the label by one pixel per character, so a 9-character label gains 9 pixels.
			label.setPreferredSize(new Dimension(d.width + labelText.length(), d.height));
			c.setFont(compFont);
			d = c.getPreferredSize();
			// A preferred width of 10 leaves the column width to the horizontal fill and weight
			// instead of the component's own width.
			c.setPreferredSize(new Dimension(10, d.height));
			if (c instanceof JComboBox) {
				JComboBox combo = (JComboBox)c;
				// Typing in an editable combo goes to its editor component, so that component
				// needs its own key listener.
				combo.getEditor().getEditorComponent().addKeyListener(keyModifyListener);
				combo.addActionListener(actionListener);
			} else if (c instanceof JLabel) {
				c.setForeground(fgColor);
			} else if (c instanceof JTextComponent) {
				c.addFocusListener(selectAllTextListener);
			}
			c.addKeyListener(keyModifyListener);
			inputPanel.add(label, new GridBagConstraints(0, pos, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0)); 
			inputPanel.add(c, new GridBagConstraints(1, pos, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,5,0), 0, 0)); 
			if (focusComp == null || c instanceof JPasswordField) {
				focusComp = c;
			}
			pos++;
		}
		// lastComp is never set inside the loop, so it always becomes the last component in the
		// map.
		if (lastComp == null)
			lastComp = c;
		// The focus cycle runs: last input, then import, then logon, then exit, then back to the
		// first input.
		lastComp.setNextFocusableComponent(importButton);
		importButton.setNextFocusableComponent(logonButton);
		logonButton.setNextFocusableComponent(exitButton);
		exitButton.setNextFocusableComponent(firstComp);
		return inputPanel;
	}

	/**
	 * Reinitializes input text fields
	 */
	public void reinit(Map compMap) {
		try {
			this.compMap = compMap;
			cleanInputPanel();
			inputPanel = createInput(compMap);
			if (inputBounds != null)
				inputPanel.setBounds(inputBounds);
			centerPanel.add(inputPanel);
			centerPanel.validate();
			centerPanel.repaint();
			setComponentsEnable(true);
			// Overrides the unconditional enable in setComponentsEnable, so the logon button is
			// enabled only when the callback accepts the map.
			logonButton.setEnabled(callback.canLogon(this.compMap));
			// must invoke as a last thing
			SwingUtilities.invokeLater(new Runnable() { public void run() {
				if (focusComp != null) {
					focusComp.requestFocus();
				}
			} });
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Failed updating logon dialog", e);
		}
		state = WAITING;
	}

	/**
	 * Removes the listeners before discarding the panel, because reinit may receive the same
	 * component objects again, and each pass through createInput adds the listeners anew. Clearing
	 * focusComp lets createInput choose it afresh.
	 */
	private void cleanInputPanel() {
		if (inputPanel != null) {
			Component[] comps = inputPanel.getComponents();
			for (int i = 0; i < comps.length; i++) {
				Component comp = comps[i];
				comp.removeKeyListener(keyModifyListener);
				if (comp instanceof JComboBox) {
					JComboBox combo = (JComboBox)comp;
					combo.getEditor().getEditorComponent().removeKeyListener(keyModifyListener);
					combo.removeActionListener(actionListener);
				}
			}
			inputPanel.removeAll();
			centerPanel.remove(inputPanel);
			focusComp = null;
		}
	}
	/**
	 * This ensures the contents of the text fields are trimmed.
	 */
	private FocusListener selectAllTextListener = new FocusListener() {
		// Trims the text and then selects all of it, so typing replaces the whole field.
		public void focusGained(FocusEvent e) {
			JTextComponent c = (JTextComponent)e.getComponent();
			String t = c.getText().trim();
			if (t != null)
				c.setText(t);
			c.setSelectionStart(0);
			c.setSelectionEnd(c.getText().length());
		}
		public void focusLost(FocusEvent e) {}
	};
	/**
	 * Triggers revalidation of combo and buttons.
	 */
	private KeyListener keyModifyListener = new KeyAdapter() {
		// Skips action keys such as arrows. Combo boxes whose editor text is empty get a null
		// selection, so canLogon does not see a stale choice.
		public void keyReleased(KeyEvent e) {
			if (!e.isActionKey()) {
				JComponent c = null;
				for (Iterator i = compMap.keySet().iterator(); i.hasNext(); ) {
					String id = (String)i.next();
					c = (JComponent)compMap.get(id);
					if (c instanceof JComboBox) {
						if ("".equals(((JComboBox)c).getEditor().getItem())) {
							((JComboBox)c).setSelectedItem(null);
						}
					}
				}
				logonButton.setEnabled(callback.canLogon(compMap));
			}
		}
		public void keyPressed(KeyEvent e) {
			// Enter on the exit button cancels. Enter anywhere else that carries this listener
			// starts logon, but only when canLogon allows it.
			if (KeyEvent.getKeyText(e.getKeyCode()).equals("Enter") && e.getComponent().equals(exitButton)) {
				exitButton_actionPerformed(null);
			} else if (KeyEvent.getKeyText(e.getKeyCode()).equals("Enter") && callback.canLogon(compMap)) {
				// Enter elsewhere logs on when logon is allowed
				logonButton_actionPerformed(null);
			}
		}
	};
	/** Enables logonbutton if logon is allowed. */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!loggingOn)
				logonButton.setEnabled(callback.canLogon(compMap));
		}
	};

	/**
	 * Lays out the buttons in the order import, logon, exit, separated by spacers of "space"
	 * pixels (10 by default), and places the row as the env section specifies.
	 */
	private void addButtons(Env e) {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		importButton.setFocusPainted(false);
		importButton.setPreferredSize(new Dimension(60, 22));
		importButton.setText("$LogonDialog.IMPORT");
		importButton.setDefaultCapable(true);
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importButton_actionPerformed(e);
			}
		});
		
		logonButton.setFocusPainted(false);
		logonButton.setPreferredSize(new Dimension(60, 22));
		logonButton.setText("$LogonDialog.LOGON");
		logonButton.setDefaultCapable(true);
		logonButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logonButton_actionPerformed(e);
			}
		});
		exitButton.setDefaultCapable(false);
		exitButton.setFocusPainted(false);
		exitButton.setPreferredSize(new Dimension(60, 22));
		exitButton.setText("$EXIT");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitButton_actionPerformed(e);
			}
		});
		// Lets keyPressed see Enter typed on the exit button.
		exitButton.addKeyListener(keyModifyListener);

		int space = e.getInt("space", 10);
		buttonPanel.add(importButton);
		buttonPanel.add(new AxxSpace(space, 0));
		buttonPanel.add(logonButton);
		buttonPanel.add(new AxxSpace(space, 0));
		buttonPanel.add(exitButton);
		add(buttonPanel, e);
	}

	/**
	 * Ends by moving focus to the logon button; reinit later moves focus on to focusComp with
	 * invokeLater.
	 */
	public void setComponentsEnable(boolean enable) {
		JComponent c;
		for (Iterator i = compMap.keySet().iterator(); i.hasNext(); ) {
			String id = (String)i.next();
			c = (JComponent)compMap.get(id);
			c.setEnabled(enable);
		}
		importButton.setEnabled(enable);
		logonButton.setEnabled(enable);
		exitButton.setEnabled(enable);
		setCloseButtonEnabled(enable);
		logonButton.requestFocus();
	}

	/**
	 * Makes the logon button the default button each time visibility changes, then queues focus to
	 * focusComp when the dialog is shown.
	 */
	public void setVisible(boolean vis) {
		super.setVisible(vis);
		setDefaultButton(logonButton);
		if (vis) {
			// must invoke as a last thing
			SwingUtilities.invokeLater(new Runnable() { public void run() {
				if (focusComp != null) {
					focusComp.requestFocus();
				}
			} });
		}
	}

	/**
	 * dispose also signals CANCEL, so waiters see CANCEL either way.
	 */
	void exitButton_actionPerformed(ActionEvent e) {
		signalAction(CANCEL);
		dispose();
	}

	/**
	 * Disables all controls and passes both the map and this dialog to callback.logon, which can
	 * report back through logonFailed or displayWarning. LOGON is signalled whether or not logon
	 * threw, and the inputs stay disabled until reinit enables them again.
	 */
	void logonButton_actionPerformed(ActionEvent e) {
		loggingOn = true;
		setStatusText("$LogonDialog.STATUS_TEXT_LOGON");
		setComponentsEnable(false);
		try {
			setCursor(Cursor.WAIT_CURSOR);
			if(callback != null ) {
				setStatusProgress(IStatus.INDETERMINATE);
				callback.logon(compMap, this);
			}
		} catch (Exception ex) {
			logonFailed(ex.getMessage(), ex);
		}
		signalAction(LOGON);
	}
	
	void importButton_actionPerformed(ActionEvent e) {
		try {
			// The callback casts every JComboBox in the map to AutoFilteredComboBox. The popup is
			// hidden and blocked while the data, selection and filter change, and is allowed again
			// only afterwards.
			importDialog = new RecordDialog(new IImportCallback(){
				public void refreshList(Set<String> list, String defVal) {
					for(Object c: compMap.values()){
						if(c instanceof JComboBox){
							((AutoFilteredComboBox)c).setData(list.toArray());
							((AutoFilteredComboBox)c).setPopupVisible(false);
							((AutoFilteredComboBox)c).setPopupCouldVisible(false);
							((AutoFilteredComboBox)c).setSelectedItem(defVal);
							((AutoFilteredComboBox)c).setFilter(null, true);
							((AutoFilteredComboBox)c).setPopupCouldVisible(true);
						}
					}
				}
			});
			// The parent is set only for the duration of setFrameType and is then cleared again.
			JDialogWrapper.setParent(this, true);
			importDialog.setFrameType("dialog");
			JDialogWrapper.setParent(null, false);
			importDialog.getFrame();
			importDialog.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
			importDialog.initUI();
			try {
				importDialog.initConfig();
			} catch (Exception ee) {
				log.error("failed initConfig on logon", ee);
			}
			importDialog.setVisible(true);
		} catch (Exception ee) {
			log.error("Logon dialog creation failed!", ee);
		}
	}

	interface IImportCallback{
		public void refreshList(Set<String> list, String defVal);
	}
	/**
	 * Progress is reset on the event thread, and an empty message becomes "Unknown reason". An
	 * AxxLoginMismatchException asks a yes/no question and returns the answer; any other failure
	 * shows an error dialog and returns false. The returned value is always the new loggingOn
	 * value.
	 */
	public boolean logonFailed(String error, Exception ex) {
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			setStatusProgress(0);
		} });
		if (error == null || error.length() == 0) {
			error = "Unknown reason";
			ex.printStackTrace();
		}
		setCursor(Cursor.DEFAULT_CURSOR);
		setStatusText("$LogonDialog.STATUS_TEXT_LOGON_FAILED");
		if (ex instanceof AxxLoginMismatchException) {
			if (showBooleanWarningDialog(error)) {
				loggingOn = true;
			} else {
				loggingOn = false;
			}
			log.warn(error, ex);
		} else {
			JOptionPane.showMessageDialog(
				this.getUI(), error,
				TranslationManager.getInstance().getString("$LogonDialog.STATUS_TEXT_LOGON_FAILED"),
				JOptionPane.ERROR_MESSAGE);
			log.error(error, ex);
			loggingOn = false;
		}
		return loggingOn;
	}

	public void displayWarning(String header, String msg) {
		setCursor(Cursor.DEFAULT_CURSOR);
		JOptionPane.showMessageDialog(this.getUI(), msg, header, JOptionPane.WARNING_MESSAGE);
		log.warn(msg);
	}

	/**
	 * Updates state and wakes every waiter while holding the dialog's monitor, which is the same
	 * lock that waitOnAction waits on.
	 */
	private void signalAction(int action) {
		synchronized(this) {
			this.state = action;
			this.notifyAll();
		}
	}
	
	/**
	 * Waits only while state is WAITING, and waits only once, so an interrupt or a wakeup without
	 * a signal returns WAITING.
	 */
	public int waitOnAction() {
		synchronized (this) {
			if (state == WAITING) {
				try {
					wait();
				} catch (InterruptedException ex) {
				}
			}
		}
		return state;
	}

	public void cleanUp() {
		super.cleanUp();
		// Drops the input listeners and panel after the base cleanup has run.
		cleanInputPanel();
	}

	@SuppressWarnings("unused")
	class ImagePanel extends JPanel {
		ImageIcon image;

		public void setImage(ImageIcon image) {
			this.image = image;
			setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
		}
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Image img = image.getImage();
			Dimension d = getSize();
			int x = (d.width / 2) - (image.getIconWidth() / 2);
			int y = (d.height / 2) - (image.getIconHeight() / 2);
			g.drawImage(img, x, y, null);
		}
	}

	public void dispose() {
		super.dispose();
		// signal waiters that the client has exited the logon dialog
		signalAction(CANCEL);
	}
	
	/**
	 * Runs Client.preInit, then shows a LogonDialog with user, community and IP fields, no
	 * callback, and EXIT_ON_CLOSE.
	 */
	public static void main(String[] args) {
		Client.preInit();
		OrderedMap comps = new OrderedMap();
		comps.put("$LogonDialog.USER", new JTextField());
		comps.put("$LogonDialog.COMMUNITY", new JTextField("public"));
		comps.put("$LogonDialog.IP", new JTextField());
		LogonDialog logonDialog = new LogonDialog(comps, null, false);
		logonDialog.setFrameType(JFrameWrapper.class);
		logonDialog.initConfig();
		logonDialog.setDefaultCloseOperation(DesktopWindow.EXIT_ON_CLOSE);
		logonDialog.setVisible(true);
	}

}
