/*
 * Shows a Swing dialog where the user picks a Java properties file of network elements. Each entry
 * is parsed, checked and merged into the "Login" user preferences node, and the result goes to an
 * import callback. setConfig must run first: it builds the input rows (path field and mode panel)
 * from the compMap field and the button row from the Env settings. Pressing load starts a worker
 * thread that turns each file entry into a "name - ip" string and optionally merges it with the
 * stored CRAFT.IP list. The worker then rewrites the CRAFT.IP, CRAFT.IPSECTION and CRAFT.NESECTION
 * lists and calls refreshList. Other threads can poll waitOnAction, which reads the state field
 * that signalAction sets under the dialog's monitor.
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.file.filters.GenericFileFilter;
import no.dravivio.common.Env;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.security.AxxLoginMismatchException;

import org.apache.commons.lang.StringUtils;

/**
 * Dialog to import the NE list
 */
public class ImportDialog extends BrandDialog {

	/**
	 * Values of the state field: reinit resets it to WAITING, and cancelling or disposing sets
	 * CANCEL, which waitOnAction hands back to a polling caller.
	 */
	public static final int WAITING = 0;
	public static final int IMPORT = 1;
	public static final int CANCEL = 2;
	
	/**
	 * Component that gets keyboard focus after the input panel is rebuilt or the dialog is shown;
	 * cleared together with the panel.
	 */
	private JComponent focusComp;
    private AxxButton browseButton = new AxxButton();
	private AxxButton loadButton = new AxxButton();
	private AxxButton exitButton = new AxxButton();
	/**
	 * Maps a row label key to its input component; createInput turns each entry into one labelled
	 * row, in the map's iteration order.
	 */
	@SuppressWarnings("unchecked")
	private Map compMap = null;
	private Font inputFont = defaultFont;
	private Font compFont = defaultFont;
	private boolean loggingOn = false;
	private JPanel inputPanel;
	/**
	 * Absolute bounds of the input panel, derived from the Env settings in addInput; while it is
	 * null, reinit leaves the panel's bounds unset.
	 */
	private Rectangle inputBounds;
	private int state = WAITING;
	private JTextField path = new JTextField();
	private ImportDialogModePanel mode = new ImportDialogModePanel();
	private TMLogonDialog.IImportCallback callback;
	/**
	 * A path is accepted for loading only if it ends with ".properties".
	 */
	private Pattern fileSuffixPattern = Pattern.compile("\\.properties$");
	/**
	 * Dotted IPv4 form: four groups of one to three digits.
	 */
	private static Pattern ipPattern = Pattern.compile("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$");
	/**
	 * Applied to the IP string, so it also admits the colons of IPv6 addresses.
	 */
	private static Pattern hostPattern = Pattern.compile("^[0-9a-zA-Z\\-\\.\\:]+$");
	/**
	 * Applied to names: letters, digits, hyphen, dot and space.
	 */
	private static Pattern descrPattern = Pattern.compile("^[0-9a-zA-Z\\-\\. ]+$");
	/**
	 * Matches any 127.x.x.x address; shared by all instances and reset with each entry's IP before
	 * use.
	 */
	private static final Matcher loopback = Pattern.compile("^127\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$").matcher("");
	private static String hostAndIpSeparator =" - ";
	/**
	 * A value starting with this marks a file line whose key is one half of the name/IP pair,
	 * because Properties.load ends the key at the first space.
	 */
	private static String dashSeparator = "- ";
	private static String defaultIPv4NeName = "IPv4-";
	private static String defaultIPv6NeName = "IPv6-";
	/**
	 * These two are only compared with each other, to produce the fromHead flags passed to
	 * fetchValidIpPart.
	 */
	private static String ipWithName = "IP-Name";
	private static String nameWithIp = "Name-IP";
	/**
	 * Shared by every dialog instance, so the chooser keeps its last directory between imports.
	 */
	private static JFileChooser chooser = new PropertyFileChooser();
	/**
	 * Tooltip dismiss delay that dispose restores; initUI overwrites it with the current global
	 * value before raising that value.
	 */
	private int tooltipdismissdelay = 4000;
	private String tooltiptext = "<html>The import file must be the Java properties format:<br>"
		+"The inputs could for example be in the following formats:<br>"
		+"10.20.30.40<br>10.20.30.40 - TN<br>TN - 10.20.30.40<br>"
		+"Please be aware of the duplicated NE name will be overwritten<br>"
		+"when using the dash separator format after importing done.</html>";
	/**
	 * Duplicate bookkeeping written by the worker thread: the flag and duplicatedKeys are reset
	 * only after a successful import, while getIPandNE clears duplicatedInMap after every use.
	 */
	private boolean hasdupilcatedItems = false;
	private Collection<String> duplicatedKeys = new HashSet<String>();
	private Collection<String> duplicatedInMap = new HashSet<String>();

	/**
	 * Registers the path field and mode panel as the two input rows, keyed by their translated
	 * labels; the panel itself is built later, in setConfig.
	 */
	public ImportDialog(TMLogonDialog.IImportCallback callback) {
		super();
		this.callback = callback;
		compMap = new OrderedMap();
		path.setToolTipText(tooltiptext);
		compMap.put(TranslationManager.getInstance().getString("$ImportDialog.PATH"), path);
		compMap.put(TranslationManager.getInstance().getString("$ImportDialog.MODE"), mode);
		setIgnoreSizeConfig(true);
		setConfigMode(6, 4);
	}
	
	@Override
	public void initUI() {
		// Creates a dialog-specific application context only when none exists, before calling
		// super.initUI.
		if(appContext == null) {
			appContext = new ImportDialogApplicationContext();
			appContext.setDialogParent(getContentPane());
		}
		super.initUI();
		ApplicationManager am = ApplicationManager.getInstance();
		if(am!=null) {
			ApplicationContext ac = am.getApplicationContext("System");
			if(ac!=null) {
				ac.setDialogParent(getContentPane());
				// Saves the global tooltip delay and raises it to 20 seconds so the long
				// file-format tooltip stays up; this happens only when the System context exists,
				// and dispose restores the saved value.
				this.tooltipdismissdelay=ToolTipManager.sharedInstance().getDismissDelay();
				ToolTipManager.sharedInstance().setDismissDelay(20000);
			} else {
				log.fatal("System ApplicationContext could not be found!");
			}
		} else {
			log.fatal("Application Manager is not running");
		}
	}

	public void setConfig(Env e) {
		// Builds the input rows before the buttons, then gives all three buttons one shared window
		// button UI instance.
		super.setConfig(e);
		addInput(e.getEnv("input"));
		addButtons(e.getEnv("buttons"));
		browseButton.setAutoRaise(false);
		loadButton.setAutoRaise(false);
		exitButton.setAutoRaise(false);
		
	    AxxWindowButtonUI buttonUI = AxxWindowButtonUI.createUI();
	    browseButton.setUI(buttonUI);
		loadButton.setUI(buttonUI);
		exitButton.setUI(buttonUI);
		
		if (flat) {
			makeFlat(browseButton, true);
			makeFlat(loadButton, true);
			makeFlat(exitButton, true);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void addInput(Env e) {
		try {
			compFont = e.getFont("cfont", defaultFont);
			inputFont = e.getFont("font", defaultFont);
			Dimension dim = e.getDimension("dim", null);
			Point p = e.getPoint("pos", null);
			// Example: dim 300x60 at pos (400, 100) places the rectangle at x 250 for center, 400
			// for left and 100 for right, all at y 100; an unknown align leaves it at (0, 0).
			this.inputBounds = new Rectangle(0, 0, dim.width, dim.height);
			String align = e.getString("align", "center").toLowerCase();
			if("center".equals(align)) {
				this.inputBounds.translate(p.x-this.inputBounds.width/2, p.y);
			}
			else if("left".equals(align)) {
				this.inputBounds.translate(p.x, p.y);
			}
			else if("right".equals(align)) {
				this.inputBounds.translate(p.x-this.inputBounds.width, p.y);
			}
		} catch (Exception ex) {
			log.error("Failed creating login dialog", ex);
		}
		// reinit builds from the compMap field, whatever map it is given.
		reinit(compMap);
	}

	/**
	 * Builds a two-column GridBag panel with one row per map entry: a right-aligned translated
	 * label, and the component stretched across the rest. It also wires listeners by component
	 * type, picks the focus component and closes the tab cycle through the three buttons; the map
	 * needs at least one entry for that cycle.
	 */
	@SuppressWarnings("unchecked")
	private JPanel createInput(Map compMap) {
		setStatusText("$ImportDialog.STATUS_TEXT_INPUT");
		if(compMap == null) {
			Map c = new OrderedMap();
			compMap = c;
		}
		JPanel inputPanel = new JPanel();
		inputPanel.setOpaque(false);
		inputPanel.setLayout(new GridBagLayout());
		JComponent lastComp = null;
		JComponent firstComp = null;
		int pos = 0;
		JComponent c = null;
		Iterator i = compMap.keySet().iterator();
		while(i.hasNext()) {
			String id = (String) i.next();
			c = (JComponent) compMap.get(id);
			if(firstComp == null) {
				firstComp = c;
			}
			String labelText = "";
			if(id.length() > 0) {
				labelText = TranslationManager.getInstance().getString(id);
				// Capitalises the first letter and appends a colon, e.g. "path" becomes "Path:";
				// the translation must be non-empty here.
				labelText = Character.toUpperCase(labelText.charAt(0)) + 
							labelText.substring(1) + ":";
			}
			JLabel label = new AliasedLabel();
			label.setText(labelText);
			label.setFont(inputFont);
			label.setForeground(fgColor);
			label.setHorizontalAlignment(JLabel.RIGHT);
			Dimension d = label.getPreferredSize();
			// Widens the label by one pixel per character as padding.
			label.setPreferredSize(new Dimension(d.width + labelText.length(), d.height));
			c.setFont(compFont);
			d = c.getPreferredSize();
			// A preferred width of 10 lets the 1.0 horizontal weight, not the text length, decide
			// the field width.
			c.setPreferredSize(new Dimension(10, d.height));
			if(c instanceof JComboBox) {
				JComboBox combo = (JComboBox)c;
				// A combo box receives key events through its editor component, so the listener is
				// added there as well as on the combo.
				combo.getEditor().getEditorComponent().addKeyListener(keyModifyListener);
				combo.addActionListener(actionListener);
			}
			else if(c instanceof JTextComponent) {
				c.addFocusListener(selectAllTextListener);
			}
			else {
				c.setForeground(fgColor);
			}
			c.addKeyListener(keyModifyListener);
			inputPanel.add(label, new GridBagConstraints(0, pos, 1, 1, 0.0, 0.0
					, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 0, 5, 0), 0, 0));   		
			inputPanel.add(c, new GridBagConstraints(1, pos, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 5, 5, 0), 0, 0));
			// The first component gets focus unless a password field is present, in which case the
			// last password field wins.
			if(focusComp == null || c instanceof JPasswordField) {
				focusComp = c;
			}
			pos++;
		}
		// lastComp ends up as the final row's component.
		if(lastComp == null) {
			lastComp = c;
		}
		// Tab order: last input, load, browse, exit, then back to the first input.
		lastComp.setNextFocusableComponent(loadButton);
		loadButton.setNextFocusableComponent(browseButton);							   
		browseButton.setNextFocusableComponent(exitButton);							   
		exitButton.setNextFocusableComponent(firstComp);							   
		return inputPanel;
	}
	
	/**
	 * Replaces the input panel with a fresh one, re-enables the buttons and resets state to
	 * WAITING even when building fails.
	 */
	public void reinit(Map compMap) {
		try {
			// Old listeners are detached first so the rebuilt components do not get a second copy.
			cleanInputPanel();
			inputPanel = createInput(this.compMap);
			if(this.inputBounds != null) {
				inputPanel.setBounds(this.inputBounds);
			}
			centerPanel.add(inputPanel);
			centerPanel.validate();
			centerPanel.repaint();
			setComponentsEnable(true);
			// Focus is requested after pending events, so it lands once the new panel is in place.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(focusComp != null) {
						focusComp.requestFocus();
					}
				}					
			});
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Failed updating logon dialog", e);
		}		
		state = WAITING;
	}
	
	/**
	 * Detaches the key and action listeners that createInput added to the panel's children, then
	 * removes the panel from centerPanel.
	 */
	private void cleanInputPanel() {
		if(inputPanel != null) {
			Component[] comps = inputPanel.getComponents();
			for(int i=0;i<comps.length;i++) {
				Component comp = comps[i];
				comp.removeKeyListener(keyModifyListener);
				if(comp instanceof JComboBox) {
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
	 * On focus the text is trimmed and fully selected, so typing replaces the old value.
	 */
	private FocusListener selectAllTextListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
			JTextComponent c = (JTextComponent)e.getComponent();
			String t = c.getText().trim();
			if(t != null){
				c.setText(t);
			}
			c.setSelectionStart(0);
			c.setSelectionEnd(c.getText().length());
		}
		
		public void focusLost(FocusEvent e) { }
	};
	
	private KeyListener keyModifyListener = new KeyAdapter() {
		// Re-evaluated after each non-action key, so the load button tracks whether the path is
		// blank.
		public void keyReleased(KeyEvent e) {
			if(!e.isActionKey()) {
				loadButton.setEnabled(canLoad());
				if(canLoad()){
					setStatusText("$ImportDialog.STATUS_TEXT_LOAD");
				}
				else{
					setStatusText("$ImportDialog.STATUS_TEXT_INPUT");
				}
			}
		}
		public void keyPressed(KeyEvent e) {
			// Enter on the exit button cancels just like a click; Enter anywhere else does nothing
			// here.
			if(KeyEvent.getKeyText(e.getKeyCode()).equals("Enter") && e.getComponent().equals(exitButton)){
				exitButton_actionPerformed(null);
			}
			else if(KeyEvent.getKeyText(e.getKeyCode()).equals("Enter")){
			}
		}
	};

	/**
	 * Registered on combo boxes in createInput; it performs no action.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		}
	};
	
	/**
	 * Only a non-blank path is required here; the suffix and the file itself are checked when
	 * loading.
	 */
	private boolean canLoad() {
		return !path.getText().trim().equals("");
	}
		
	/**
	 * Lays out browse, load and cancel centred, with a gap from Env "space" (default 10), and
	 * places the row using the Env settings. Load starts disabled until a path is entered.
	 */
	private void addButtons(Env e) {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		loadButton.setFocusPainted(false);
		loadButton.setPreferredSize(new Dimension(60, 22));
		loadButton.setText("$ImportDialog.LOAD");
		loadButton.setDefaultCapable(true);
		loadButton.setEnabled(false);
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadButton_actionPerformed(e);
			}
		});
		browseButton.setFocusPainted(false);
		browseButton.setPreferredSize(new Dimension(60, 22));
		browseButton.setText("$ImportDialog.BROWSE");
		browseButton.setDefaultCapable(true);
		browseButton.setToolTipText(tooltiptext);
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseButton_actionPerformed(e);
			}
		});
		exitButton.setDefaultCapable(false);
		exitButton.setFocusPainted(false);
		exitButton.setPreferredSize(new Dimension(60, 22));
		exitButton.setText("$CANCEL");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitButton_actionPerformed(e);
			}
		});
		// Only the exit button needs this listener, so that Enter on it triggers cancel.
		exitButton.addKeyListener(keyModifyListener);

		int space = e.getInt("space", 10);
		buttonPanel.add(this.browseButton);
		buttonPanel.add(new AxxSpace(space, 0));
		buttonPanel.add(this.loadButton);
		buttonPanel.add(new AxxSpace(space, 0));
		buttonPanel.add(this.exitButton);
		add(buttonPanel, e);
	}

	/**
	 * Load is enabled only when enable is true and a path is present; focus goes to browse either
	 * way.
	 */
	public void setComponentsEnable(boolean enable){
		browseButton.setEnabled(enable);
		loadButton.setEnabled(enable && canLoad());
		exitButton.setEnabled(enable);
		setCloseButtonEnabled(enable);
		browseButton.requestFocus();
	}

	/**
	 * Browse becomes the default button on every call, whether showing or hiding.
	 */
	public void setVisible(boolean vis){
		setDefaultButton(browseButton);
		if(vis) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(focusComp != null) {
						focusComp.requestFocus();
					}
				}					
			});
		}
		super.setVisible(vis);
	}
	
	// Exit button
	void exitButton_actionPerformed(ActionEvent e) {
		// Records CANCEL for waitOnAction before disposing; dispose records it again.
		signalAction(CANCEL);
		dispose();
	}

	// Browse button
	void browseButton_actionPerformed(ActionEvent e) {
		setStatusText("$ImportDialog.OPENDIALOG");
		// Any result other than cancel copies the chosen file's absolute path into the field.
		int option = chooser.showOpenDialog(getUI());
		if (option != JFileChooser.CANCEL_OPTION){			
			path.setText(chooser.getSelectedFile().getAbsolutePath());
		}
		// Browsing refreshes the load button and status text, just as typing does.
		if(canLoad()){
			loadButton.setEnabled(true);
			setStatusText("$ImportDialog.STATUS_TEXT_LOAD");
		}
		else{
			loadButton.setEnabled(false);
			setStatusText("$ImportDialog.STATUS_TEXT_INPUT");
		}
	}

	// Import button	
	void loadButton_actionPerformed(ActionEvent e) {
		// Runs the import on a new thread and disables the buttons on the calling thread right
		// after starting it. The worker checks the suffix, loads the properties and converts each
		// entry to "name - ip". It then drops duplicates against the stored list, rewrites the
		// three preference lists and calls the callback. Its finally block shows any warnings and
		// disposes unless the user chose to continue.
		if ("".equals(path.getText().trim())) {
			return;
		}

		setStatusText("$ImportDialog.STARTING");
		final Integer[] statistic = new Integer[3];
		
		new Thread(new Runnable() {
			public void run() {
				String error = null;
				boolean continued = false;
				try {
					// Existing entries; discarded below unless the mode panel asks to append.
					Set<String> choices = getPrefsList("CRAFT.IP");
					setStatusProgress(-2);
					setStatusText("$ImportDialog.LOADING_FILE");
					
					Matcher fileSuffixMatcher = fileSuffixPattern.matcher(path.getText().trim());
					// A wrong suffix sets the error and returns; the finally block still shows the
					// error and decides on disposal.
					if(!fileSuffixMatcher.find()){
						error = TranslationManager.getInstance().getString("$ImportDialog.ERROR_FILE_EXIST");
						return;
					}
					Properties neList = new Properties();
					neList.load(new FileInputStream(new File(path.getText().trim())));
					
					Set<String> list = new HashSet<String>();
					Matcher ipMatcher = ipPattern.matcher("");
					Matcher aliasMather = hostPattern.matcher("");
					Matcher hostMatcher = descrPattern.matcher("");
					for(Iterator i = neList.keySet().iterator(); i.hasNext();) {
						String key = i.next().toString();
						String hostAndIp = neList.getProperty(key);
						String[] hostAndIpGroup = hostAndIp.split(hostAndIpSeparator);
						String ip = "";
						String host = "";
						String ipOrHost ="";
						// An empty value with an IPv4 or IPv6 key uses the key as the IP; with an
						// empty key the value is split at " - " into name and IP, or IP alone.
						if (key == null || hostAndIp == null || hostAndIp.isEmpty() || key.isEmpty()){
							if (IPAddress.validate(key) && hostAndIp.isEmpty()){
								ip = key;
							}
							else if(IPv6Address.validate(key) && hostAndIp.isEmpty()){
								ip = key;
							}
							else if(hostAndIpGroup.length == 1){
								ip = hostAndIpGroup[0];
							}
							else{
								host = hostAndIpGroup[0];
								ip = hostAndIpGroup[1];
							}
						} 
						else if (hostAndIp.startsWith(dashSeparator)){
							ipOrHost = hostAndIp.substring(hostAndIp.lastIndexOf(" ")).trim();
							if(IPAddress.validate(ipOrHost) || IPv6Address.validate(ipOrHost)){
								ip = ipOrHost;
								host = key;
							}
							else if(IPAddress.validate(key) || IPv6Address.validate(key)){
								ip = key;
								host = ipOrHost;
							}
						}
						loopback.reset(ip);
						// "localhost" and any 127.x.x.x address become 127.0.0.1.
						ip = "localhost".equals(ip.toLowerCase()) || loopback.matches()? "127.0.0.1" : ip;
						ipMatcher.reset(ip);
						aliasMather.reset(ip);
						hostMatcher.reset(host);
						boolean empty = StringUtils.isEmpty(host);
						// Rejects an IP that is neither dotted IPv4 nor valid IPv6 or has
						// characters outside the host set, and a name outside the name set. The
						// entry is skipped with a warning, the import goes on, and an error is
						// shown at the end.
						if((!ipMatcher.matches() && !IPv6Address.validate(ip)) || !aliasMather.matches() || (!empty && !hostMatcher.matches())) {
							log.warn(String.format("Bad NE list data[%s=%s]", ip, empty ? "" : host));
							error = TranslationManager.getInstance().getString("$ImportDialog.ERROR_IMPORTING");
							continue;
						}
						// Unnamed entries get a name generated from the IP; the IPv4 prefix is
						// used only when the key itself is an IPv4 address.
						if (empty) {
							if(IPAddress.validate(key)) {
								host = defaultIPv4NeName + ip;
							} else {
								host = defaultIPv6NeName + ip;
							}
						}
						// A HashSet, so identical lines collapse and file order is lost.
						list.add(host + hostAndIpSeparator + ip);
					}
					
					setStatusText("$ImportDialog.LOADING_COMPLETE");
					// In replace mode the stored list is ignored, so nothing counts as a duplicate
					// against it.
					if (!mode.isAppend()) {
						choices = Collections.emptySet();
					}
					/*
					 * check if new import data have duplicated items, if exists, should delete them
					 */
					HashMap<String, String> listMap = new LinkedHashMap<String, String>();
					// Both maps go from name to IP; the casts run only on non-empty sets, so the
					// empty set from replace mode is never cast.
					HashMap<String, String> chiocesMap = new LinkedHashMap<String, String>();
					if(!list.isEmpty()) {
						listMap = getIPandNE((HashSet<String>) list);
						duplicatedInMap.clear();
					}
					if(!choices.isEmpty()) {
						chiocesMap = getIPandNE((HashSet<String>) choices);
						duplicatedInMap.clear();
					}
					Set chiocesKey = chiocesMap.keySet();
					Set listKey = listMap.keySet();
					// A name present in both maps is a duplicate: the stored entry is removed so
					// the imported one wins, and the flag raises a warning afterwards.
					for(Iterator i = chiocesKey.iterator();i.hasNext();) {
						Object o = i.next();
						if(listKey.contains(o)) {
							duplicatedKeys.add(o.toString());
							hasdupilcatedItems = true;
						}
					}
					for(Iterator i = duplicatedKeys.iterator();i.hasNext();) {
						Object o = i.next();
						chiocesMap.remove(o);
					}
					/*
					 * make sure the update data(name_IP) without duplicated data
					 * createdata as the data : name_IP
					 */
					HashSet<String> updatedChioces = new HashSet<String>();
					for(String k:listMap.keySet()) {
						String add = k+hostAndIpSeparator+listMap.get(k);
						if(!updatedChioces.contains(add)) {
							updatedChioces.add(add);
						}
					}
					for(String k:chiocesMap.keySet()) {
						String updatedChioce = k+hostAndIpSeparator+chiocesMap.get(k);
						if(updatedChioce != null && !updatedChioce.isEmpty()) {
							updatedChioces.add(updatedChioce);
						}
					}
					list = updatedChioces;
					/*
					 * store the NE list in the preferences
					 */
					if(hasdupilcatedItems) {
						error = TranslationManager.getInstance().getString("$ImportDialog.ERROR_IGNORE_DUPLICATED");
					}
					setStatusText("$ImportDialog.REFRESHING_COMPLETE");
					String defVal = "";
					// Only an append over a non-empty stored list carries over the stored default.
					if(!choices.isEmpty()) {
						defVal = getDefaultValue("CRAFT.IP");
					}
					// All three lists are cleared before rewriting, since setPrefsList does not
					// delete indices past the new count; the CRAFT.IP prefix also matches the
					// CRAFT.IPSECTION keys.
					removePrefsList("CRAFT.IP");
					removePrefsList("CRAFT.IPSECTION");
					removePrefsList("CRAFT.NESECTION");
					
					if(!defVal.isEmpty()) {
						Collection<String> ipList = new LinkedHashSet<String>();
						Collection<String> neNameList = new LinkedHashSet<String>();
						String defip ="";
						String defneName ="";
						for(String l : list) {
							String[] parts = l.split(hostAndIpSeparator);
							String ip = null;
							String neName = null;
							if(parts.length > 1) {
								// The first flag is always false, so fetchValidIpPart takes the
								// last part (the IP); the second is always true, so it takes the
								// first part (the name).
								ip = fetchValidIpPart(l, ipWithName.equalsIgnoreCase(nameWithIp));
								neName = fetchValidIpPart(l, ipWithName.equalsIgnoreCase(ipWithName));								
								if(!ip.isEmpty() && !neName.isEmpty()){
									ipList.add(ip);
									neNameList.add(neName);
									// Checked right after each add, this first succeeds on the
									// entry whose IP equals the stored default. defVal then
									// becomes "name - ip", which no IP equals, so later entries
									// leave it alone.
									if(ipList.contains(defVal)){
										defVal = neName+hostAndIpSeparator+ip;
										defip = ip;
										defneName = neName;
									}
								}
							}
						}
						// Equal sizes mean no two entries share a name; otherwise none of the
						// three lists is written back after the clear above.
						if((!ipList.isEmpty() || !neNameList.isEmpty()) && list.size() == neNameList.size()) {
							setPrefsList("CRAFT.IP", list, defVal);
							setPrefsList("CRAFT.IPSECTION", ipList, defip);
							setPrefsList("CRAFT.NESECTION", neNameList, defneName);
						}
					}
					else {
						Collection<String> ipList = new LinkedHashSet<String>();
						Collection<String> neNameList = new LinkedHashSet<String>();
						String defip ="";
						String defneName ="";
						for(String l : list) {
							String[] parts = l.split(hostAndIpSeparator);
							String ip = null;
							String neName = null;
							if(parts.length > 1) {
								ip = fetchValidIpPart(l, ipWithName.equalsIgnoreCase(nameWithIp));
								neName = fetchValidIpPart(l, ipWithName.equalsIgnoreCase(ipWithName));								
								if(!ip.isEmpty() && !neName.isEmpty()){
									ipList.add(ip);
									neNameList.add(neName);
								}
							}
						}
						if(!ipList.isEmpty() || !neNameList.isEmpty()) {
							String defNEname = "";
							String defIPadd = "";
							if(list.size() == neNameList.size()) {
								// With an empty default, setPrefsList stores the first entry's IP
								// as the CRAFT.IP default. That IP is read back to find its name,
								// and all three lists are rewritten with that name and IP as
								// defaults, but only if a matching entry is found.
								setPrefsList("CRAFT.IP", list, "");
								String def = getDefaultValue("CRAFT.IP");
								for(Iterator i = list.iterator();i.hasNext();) {
									String s1 = i.next().toString();
									String[] ipAndNe = s1.trim().split(hostAndIpSeparator);
									if(ipAndNe[1].equals(def)){
										defNEname = ipAndNe[0];
										defIPadd = ipAndNe[1];
										def = defNEname + hostAndIpSeparator + defIPadd;
									}
								}
								if(!defNEname.isEmpty() && !defIPadd.isEmpty()){
									setPrefsList("CRAFT.IP", list, def);
									setPrefsList("CRAFT.IPSECTION", ipList, defIPadd);
									setPrefsList("CRAFT.NESECTION", neNameList, defNEname);
								}
							}
						}
					}
					setStatusText("$ImportDialog.IMPORTING_OK");
					// update the properties of running client
					for(String s:list) {
						if(s.contains(defVal)) {
							defVal = s;
							break;
						}
					}
					callback.refreshList(list, defVal);
					setStatusText(TranslationManager.getInstance().getFormattedString("$ImportDialog.STATUS_IMPORTED", statistic));
					// Reset so that a later import in the same dialog starts without stale
					// duplicates.
					if(hasdupilcatedItems) {
						hasdupilcatedItems = false;
						duplicatedKeys.clear();
					}
				}
				catch (FileNotFoundException e1) {
					// Each failure shows a warning; continued is true when the user keeps the
					// dialog open, which also re-enables the buttons.
					continued = showWarningDialog("Source file doesn't exist", "$ImportDialog.ERROR_FILE_EXIST", e1);
				}
				catch (IOException e2) {
					continued = showWarningDialog("Read source file failed", "$ImportDialog.ERROR_FILE_READ", e2);					
				}
				catch (BackingStoreException e3) {
					continued = showWarningDialog("Update NE list failed", "$ImportDialog.ERROR_UPDATE", e3);										
				}
				catch (Exception e4) {
					// Any other exception, including runtime errors caused by bad data, is
					// reported as invalid file content.
					continued = showWarningDialog("Source file contains invalid data", "$ImportDialog.ERROR_IMPORTING", e4);
				}
				finally {
					// An error collected during parsing shows a further dialog, and the user's
					// answer there decides whether the dialog is disposed.
					if(!continued) {
						setStatusProgress(100);
					}
					if(error != null){
						continued = showWarningDialog(null, error, null);
					}
					if(!continued) {
						dispose();
					}
				}
			}

		    private String fetchValidIpPart( String ne, boolean fromHead) {
			    String[] parts = ne.split(hostAndIpSeparator);
				int size = parts.length;
				if(size <= 1) {
					return ne;
				}
				if(fromHead) {
					return parts[0];
				} else {
					return parts[size-1];
				}
		    }
			
			private HashMap<String,String> getIPandNE(HashSet<String> list) {
				HashMap<String, String> m = new LinkedHashMap<String, String>();
				int listSize = list.size();
				for(String l : list) {
					String[] parts = l.split(hostAndIpSeparator);
					String ip = null;
					String neName = null;
					if(parts.length > 1) {
						ip = fetchValidIpPart(l, ipWithName.equalsIgnoreCase(nameWithIp));
						neName = fetchValidIpPart(l, ipWithName.equalsIgnoreCase(ipWithName));								
						m.put(neName,ip);
						duplicatedInMap.add(neName);
					}
				}
				if(duplicatedInMap.size() > 0 && duplicatedInMap.size() < listSize) {
					hasdupilcatedItems = true;
				}
				duplicatedInMap.clear();
				return m;
			}

			// Ends the progress display, logs e if given and asks the user; a true answer
			// re-enables the buttons and keeps the dialog open.
			private boolean showWarningDialog(String logMsg, String msg, Exception e) {
				setStatusProgress(100);
				if(e != null) {
					log.warn(logMsg, e);
				}
				if(showBooleanWarningDialog(msg)) {
					setComponentsEnable(true);
					return true;
				}
				return false;
			}
		}).start();
		// Runs right after the thread starts, on the caller's thread.
		setComponentsEnable(false);
	}
	
	private Set<String> mergeList(Set<String> choices, Set<String> list, Integer[] statistics) {
		Set<String> merged = new HashSet<String>();
		HashMap<String, String> oldNe = makeNeMap(choices, false);
		HashMap<String, String> newNe = makeNeMap(list, false);
		int total = oldNe.size() + newNe.size();
		oldNe.putAll(newNe);
		int size = oldNe.size();
		statistics[0] = total - size;
		statistics[1] = newNe.size() - total + size;
		statistics[2] = size;
		for(String ip:oldNe.keySet()) {
			String key = ip;
			String value = oldNe.get(key);
			if(StringUtils.isEmpty(value)) {
				merged.add(key +  " - " + key);
			}
			else {
				merged.add(value +  " - " + key);
			}
		}
		return merged;
	}
	
	/**
	 * With ipFirst false the second part (the IP) is the key and the first part (the name) the
	 * value; an entry without a separator maps to itself.
	 */
	private HashMap<String,String> makeNeMap(Set<String> choices, boolean ipFirst){
		HashMap<String, String> map = new HashMap<String, String>();
		for(Iterator i = choices.iterator(); i.hasNext();) {
			String s = i.next().toString();
			String[] parts = s.split(hostAndIpSeparator);
			if(parts.length > 1) {
				if(ipFirst) {
					map.put(parts[0], parts[1]);
				}
				else {
					map.put(parts[1], parts[0]);
				}
			}
			else { // hostAndIp = ip with no host
				map.put(parts[0], parts[0]);
			}
		}
		return map;
	}
	
	/**
	 * Resets progress later on the event thread, shows the failure and returns whether to retry.
	 * For AxxLoginMismatchException that is the user's answer; otherwise it is false, after an
	 * error dialog. An empty message falls back to "Unknown reason" and prints ex's stack trace,
	 * so ex must be non-null in that case.
	 */
	public boolean loadFailed(final String error, Exception ex) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setStatusProgress(0);
			}				
		});
		String m = error;
		if(m == null || m.length() == 0) {
			m = "Unknown reason";
			ex.printStackTrace();
		}		
		setCursor(Cursor.DEFAULT_CURSOR);
		setStatusText("$LogonDialog.STATUS_TEXT_LOGON_FAILED");
		if(ex instanceof AxxLoginMismatchException) {			
			if(showBooleanWarningDialog(m)) {
				loggingOn = true;
			}
			else {
				loggingOn = false;
			}
			log.warn(m, ex);
		}
		else {
			JOptionPane.showMessageDialog(getUI(), m, 
				TranslationManager.getInstance().getString("$LogonDialog.STATUS_TEXT_LOGON_FAILED"), 
				JOptionPane.ERROR_MESSAGE);
			log.error(m, ex);
			loggingOn = false;						
		}
		return loggingOn;
	}
	
	public void displayWarning(String header, String msg) {
		setCursor(Cursor.DEFAULT_CURSOR);
		JOptionPane.showMessageDialog(getUI(), msg, header, JOptionPane.WARNING_MESSAGE);
		log.warn(msg);
	}
	
	/**
	 * Sets state and wakes any thread waiting in waitOnAction.
	 */
	private void signalAction(int state) {
		synchronized(this) {
			this.state = state;
			this.notifyAll();
		}
	}
	
	/**
	 * Waits at most 25 ms while still WAITING, swallowing interrupts, then returns the current
	 * state, so callers must poll it repeatedly.
	 */
	public int waitOnAction() {
		synchronized(this) {
			if(state == WAITING) {
				try {
					this.wait(25);					
				} catch (InterruptedException e) {
				}
			}  		  
		}
		return state;
	}
	
	public void cleanUp() {
		super.cleanUp();
		cleanInputPanel();
	}
	
	/**
	 * Paints its icon centred; setImage must be called before the first paint. Example: a 200x100
	 * panel with a 50x20 icon draws at (75, 40).
	 */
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
			int x = d.width/2 - image.getIconWidth()/2 ;
			int y = d.height/2 - image.getIconHeight()/2;
			g.drawImage(img, x, y,  null);
		}
	}
	
	/**
	 * Also signals CANCEL to pollers and restores the tooltip delay saved in initUI.
	 */
	public void dispose() {
		super.dispose();
		signalAction(CANCEL);
		ToolTipManager.sharedInstance().setDismissDelay(this.tooltipdismissdelay);
	}
	
	/**
	 * Starts a LogonDialog with user, community and IP fields that exits the application on close.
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
	
	/**
	 * Every list lives under the user-root node "Login".
	 */
	private Preferences getLoginPrefs() {
		Preferences userRoot = Preferences.userRoot();
		Preferences loginNode = userRoot.node("Login");
		return loginNode;
	}
	/*
	 * When 'vals' contains 'defVal', 'defVal' is returned
	 * otherwise the first element in 'vals' is used for 'defVal'
	 */
	protected String setPrefsList(String id, Collection<String> vals, String defVal) throws BackingStoreException {
		if(id == null || "".equals(id)) {
			throw new IllegalArgumentException("The parameter 'id' is mandatory");
		}
		Preferences prefs = getLoginPrefs();
		if(vals != null) {
			boolean hasDefault = defVal == null || defVal.trim().length() <= 0?
					false : vals.toString().contains(defVal);
			int idx = 0;
			Iterator<String> iter = vals.iterator();
			while(iter.hasNext()) {
				String val = iter.next();
				if(val != null && !"".equals(val)) {
					if(!hasDefault && idx == 0) {
						String[] parts = val.split(" - ");
						if(parts.length > 1) {
							defVal = parts[1];
						}
						else{
							defVal = parts[0];
						}
					}
					prefs.put(id + "." + idx, val);
					idx++;
				}
			}
		}
		if(defVal != null && !"".equals(defVal)) {
			prefs.put(id + ".DEFAULT", defVal);
		}
		prefs.flush();
		return defVal;
	}
	
	/**
	 * Reads id.0, id.1 and onward up to the first missing index; the HashSet drops order and
	 * duplicates.
	 */
	protected Set<String> getPrefsList(String id) {
		Set<String> result = new HashSet<String>();
		Preferences prefs = getLoginPrefs();
		int idx = 0;
		while(idx >= 0) {
			String val = prefs.get(id + "." + idx, null);
			if(val != null) {
				idx++;
				result.add(val);
			}
			else{
				idx = -1;
			}
		}
		return result;
	}
	
	/**
	 * Removes every key that starts with id and collects the removed values; a storage failure is
	 * logged and the partial result is returned.
	 */
	protected Set<String> removePrefsList(String id) {
		Set<String> result = new HashSet<String>();
		Preferences prefs = getLoginPrefs();
		try {
			String[] keys = prefs.keys();
			for(String k : keys) {
				if(k.startsWith(id)) {
					result.add(prefs.get(k, null));
					prefs.remove(k);
				}
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
			log.warn("Clear " + id + " failed." , e );
		}
		return result;
	}
	
	/**
	 * Returns null when no default is stored.
	 */
	protected String getDefaultValue(String id) {
		Preferences prefs = getLoginPrefs();
        String defVal = prefs.get(id + ".DEFAULT", null);
        return defVal;
	}
	
	static class PropertyFileChooser extends JFileChooser {
		/**
		 * Create file chooser for appropriate file types
		 */
		public PropertyFileChooser() {
			// Shows properties files by default while keeping the all-files filter selectable.
			super();
			setAcceptAllFileFilterUsed(true);	
			setFileFilter(new GenericFileFilter("properties".split(","), "Java properties file")); 
		}		
	}

}
