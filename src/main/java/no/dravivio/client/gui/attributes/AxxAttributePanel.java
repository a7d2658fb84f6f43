/*
 * Builds a two-column Swing form of labels and editors for the attributes of one managed object,
 * laid out from a named list in a layout config file. setSource reads the layout, builds a filter
 * from its non-separator ids, and fetches constraints and values through MgtUtil; createComponents
 * then picks one editor per row from the row mode, the value's type and its constraint. Editors
 * report user edits to handleEdit, which colours the row label, records the row in editedRows,
 * calls the optional callback and fires the row's edit listeners, which drive visible= rules.
 * apply queues work on a background OpThread that reads edited, editable rows back through
 * getValue and writes them to one object, or to every object given to setSources. setSource must
 * run before handleEdit, clearEditedRows or apply, since they walk layout, and cleanUp ends the
 * worker thread.
 */
package no.dravivio.client.gui.attributes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

import no.dravivio.client.gui.AxxDateField;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxStringEnumComboBoxModel;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.IStatus;
import no.dravivio.client.gui.PasswordDialog;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.text.AxxIntegerField;
import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.client.gui.text.UnitMaskDocument;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.mgt.AxxUnit;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.security.Password;

/**
 * A simple table-based attribute editor
 */
public class AxxAttributePanel extends PropertyPage implements ICleanUp {

	private static Logger log=Logger.getLogger(AxxAttributePanel.class);
	
	/**
	 * Foreground given to a row label once its editor has been edited; clearEditedRows resets it
	 * to the system control text colour.
	 */
	public static final Color EDIT_COLOR = Color.blue;
	
	public static final String TITLE = "title";
	/**
	 * Row modes read from each layout entry's mode; createComponents compares them with equals,
	 * and any mode not matched there falls through to an editor chosen by value type.
	 */
	public static final String TYPE_ATTRIBUTE = "attribute"; 
	public static final String TYPE_RADIO_BOOLEAN= "radio";
	public static final String TYPE_PASSWORD = "password";
	public static final String TYPE_PASSWORDBUTTON = "passwordButton";
	public static final String TYPE_SEPARATOR = "separator";
	
	/**
	 * Layout file parsed again on every getLayout call; each layout id names a list of row entries
	 * with name, mode, label and optional tooltip and visible settings.
	 */
	private String configFile = Client.configRoot + "Layouts.xml";
	
	// fills the remaining space below the last row
	private JLabel emptyComponent = new JLabel();
	/**
	 * Format for read-only dates, with its pattern taken from the translation key when the class
	 * loads; getComponent is its only user.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(TranslationManager.getInstance().getString("$DATE_TIME_FORMAT"));
	/**
	 * Row 0 constraints returned as-is by getConstraints; GridBagLayout keeps its own copy of the
	 * constraints passed to add, so one shared instance can serve each rebuild.
	 */
	private static final GridBagConstraints topLeft = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0);
	private static final GridBagConstraints topRight = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0);;

	// data attributes:	
	private MOID moid;
	/**
	 * Attribute name to PropertyConstraint for the current object, fetched in setSource;
	 * createComponents expects an entry for every non-separator row.
	 */
	private Map constraints;
	/**
	 * Attribute name to current value; setAttributes writes applied values back, so getAttribute
	 * reflects them.
	 */
	private Map values;
	private Filter filter;
	/**
	 * Rows in display order; layoutMap indexes the same Item objects by name for visible rules.
	 */
	private ArrayList layout;
	private HashMap layoutMap;
	/**
	 * Set only by setSources; when it is non-null, setAttributes writes to each of these objects
	 * instead of moid.
	 */
	protected MOID[] moids;

	/**
	 * Worker started in the constructor and ended by cleanUp; apply queues its writes here.
	 */
	private OpThread opThread = new OpThread("AttributePanel",1);
	/**
	 * Used as a set of edited Items whose values are always null; Item has no equals, so keys
	 * match by identity, and setSource clears it on every rebuild.
	 */
	private HashMap editedRows=new HashMap();
	
	private MgtUtil mgtUtil = MgtUtil.getInstance();
	private boolean autoRequestFocus = false;
	/**
	 * First editor of the last build, used to close the focus loop and as the target of the
	 * optional delayed focus request.
	 */
	private JComponent first = null;

	private boolean useColon = false;

	/**
	 * Called with null each time handleEdit matches the source to a row.
	 */
	private ICallback callback;

	private JLabel noMoidLabel = new JLabel("< No MOID set >");

	// internal classes:
	private static class Item {
		public String id;
		/**
		 * Mode string from the layout entry, or TYPE_SEPARATOR for separator rows.
		 */
		public Object type;
		/**
		 * Value loaded for this row in createComponents and replaced by the applied value after a
		 * write; getValue uses its type to choose how to read the editor.
		 */
		public Object value;
		public JComponent labelComp;
		/**
		 * Both component fields stay null for separator rows.
		 */
		public JComponent comp;
		public String label;
		/**
		 * The row's layout entry; tooltip, visible, true and false are read from it.
		 */
		public Env params;
		public ArrayList editListeners;

		/**
		 * When the entry has no label, the id is shown instead.
		 */
		public Item(String id, Object type, String label, Env params) {
			this.id = id;
			this.type = type;			
			this.params = params;
			if(label != null) {
				this.label = label;
			} else {
				this.label = id;
			}
		}
		/**
		 * Separator row with the id as label and no params.
		 */
		public Item(String id) {
			this(id, TYPE_SEPARATOR, null, null);
		}
		
		public void addEditListener(EditListener listener) {
			if(editListeners == null) {
				editListeners = new ArrayList();
			}
			editListeners.add(listener);
		}
		/**
		 * Notifies listeners in registration order; VisibleRule objects added in createComponents
		 * react to edits of this row.
		 */
		public void fireEdit() {
			if(editListeners != null) {
				Iterator i = editListeners.iterator();
				while(i.hasNext()) {
					EditListener l = (EditListener) i.next();
					l.edited(this);
				}
			}
		}
	}

	/**
	 * Two-button editor for radio rows, labelled from the row's false and true params; the row
	 * value must be a Boolean because the constructor unboxes it.
	 */
	public class BooleanRadioUI extends JPanel {
		JRadioButton falseButton;
		JRadioButton trueButton;

		public BooleanRadioUI(Item item) {
			super();
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

			String falseText = item.params.getString("false");
			String trueText = item.params.getString("true");

			falseButton = new JRadioButton(falseText);
			trueButton = new JRadioButton(trueText);
			add(falseButton);
			add(trueButton);
			ButtonGroup bg = new ButtonGroup();
			bg.add(falseButton);
			bg.add(trueButton);
			falseButton.setOpaque(false);
			trueButton.setOpaque(false);
			setOpaque(false);

			if(((Boolean) item.value).booleanValue()) {
	            trueButton.setSelected(true);
            } else {
	            falseButton.setSelected(true);
            }

			falseButton.addActionListener(brListener);
			trueButton.addActionListener(brListener);
		}
		/**
		 * True exactly when the true button is selected; the button group keeps one of the two
		 * selected once the constructor has run.
		 */
		public boolean getValue() {
			return trueButton.isSelected();
		}

		/**
		 * Any click, even on the button already selected, counts as an edit.
		 */
		private ActionListener brListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEdit(BooleanRadioUI.this);
			}
		};
	}

	/**
	 * Button that opens a PasswordDialog and holds either a Password or a plain string, chosen by
	 * the last setPassword call; the dialog's result comes back through one of the two callbacks
	 * below.
	 */
	class PasswordButtonUI extends JButton implements ActionListener
	{

		String strPassword;

		Password password;
		boolean useStringPW = false;

		public PasswordButtonUI(Password password) {
			super("Change password");
			setPassword(password);
			addActionListener(this);
		}

		public PasswordButtonUI(String password) {
			super("Change password");
			setPassword(password);
			addActionListener(this);
		}

		public void setPassword(Password password) {
			this.password = password;
			this.useStringPW = false;
		}

		public void setPassword(String password) {
			this.strPassword = password;
			this.useStringPW = true;
		}
		
		/**
		 * Clicking never records an edit by itself; only a callback does so once the dialog
		 * returns a result.
		 */
		public void actionPerformed(ActionEvent e) {
			
	    	// If the user is allowed to change password without supplying old password,
	    	// create a PasswordDialog that does not ask for old password.
	    	if (useStringPW) {
	    		PasswordDialog pd = new PasswordDialog(DesktopWindow.getDesktopWindow(AxxAttributePanel.this), null, strPasswordCallback, false, false, true, true, 6);
		    	pd.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
		    	pd.initConfig();
		    	pd.setVisible(true);
	    	} else {
				if(UserMgtUtil.getInstance().getActiveUser().canChangePasswordWithoutOld()) {
					PasswordDialog pd = new PasswordDialog(DesktopWindow.getDesktopWindow(AxxAttributePanel.this), null, passwordCallback, false, false, false, true, 6);
			    	pd.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
			    	pd.initConfig();
			    	pd.setVisible(true);
					
				// Otherwise pass the old password to the dialog.
				} else {
					PasswordDialog pd = new PasswordDialog(DesktopWindow.getDesktopWindow(AxxAttributePanel.this), password, passwordCallback, true, false, false, true, 6);
			    	pd.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
			    	pd.initConfig();
			    	pd.setVisible(true);
				}
	    	}
		}
		
		/**
		 * Records an edit only when the dialog returns a Password not equal to the current one.
		 */
		private ICallback passwordCallback = new ICallback(){
			public void call(Object data) {
				Password newpw = (Password)data;
				if(!newpw.equals(password)) {
					PasswordButtonUI.this.setPassword(newpw);
					handleEdit(PasswordButtonUI.this);
				}
			}
		};
		
		/**
		 * String mode records every result as an edit, even one equal to the current string.
		 */
		private ICallback strPasswordCallback = new ICallback(){
			public void call(Object data) {
				String newpw = (String)data;
				PasswordButtonUI.this.setPassword(newpw);
				handleEdit(PasswordButtonUI.this);
			}
		};
		
		/**
		 * Gives the Password when one has been set, otherwise the string; a button built from a
		 * string keeps password null, so getValue yields the string.
		 */
		public Object getPassword()
		{
			return password != null ? (Object)password : (Object)strPassword;
		}
	}


	// runtime vars:
	// applies rule events to the constraint of the named attribute
	private PropertyChangeListener ruleListener = new PropertyChangeListener() {
		// Events whose property name has no constraint are ignored; only the constraint object
		// changes here, and editors already built are not rebuilt.
		public void propertyChange(PropertyChangeEvent e) {
			String name = e.getPropertyName();
			PropertyConstraint c = (PropertyConstraint)constraints.get(name);
			if(c != null) {
				if(e instanceof AttributeStateChangeEvent) {
					boolean enabled = ((Boolean)e.getNewValue()).booleanValue();
					c.setEnabled(enabled);
				} else if(e instanceof AccessibilityStateChangeEvent) {
					int value = ((Integer)e.getNewValue()).intValue();
					// The bit with value 2 decides editability, e.g. 3 gives editable and 1 gives
					// read-only.
					c.setEditable((value & 2) != 0);
				} else if(e instanceof AttributeValueChangeEvent) {
					c.setDefaultValue(e.getNewValue());
				} else if(e instanceof AttributeVisibilityChangeEvent) {
					boolean visible = ((Boolean)e.getNewValue()).booleanValue();
					c.setVisible(visible);
				}
			}
		}
	};

	/**
	 * Shared by combo boxes, checkboxes and date fields; handleEdit acts only when the event
	 * source is an editor held by an Item.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			handleEdit((Component)e.getSource());
		}
	};

	private KeyListener keyListener = new KeyAdapter() {
		public void keyReleased(KeyEvent e) {
		}
		public void keyPressed(KeyEvent e) {
		}
		// Any typed key counts as an edit, even when the text does not change in the end.
		// A password button counts as edited only through its dialog.
		public void keyTyped(KeyEvent e) {
			if(!(e.getSource() instanceof PasswordButtonUI)) {
				handleEdit((Component)e.getSource());
			}
		}
	};

	// constructors:
	public AxxAttributePanel() {
		super();
		// The worker starts with the panel, and cleanUp is what ends it.
		opThread.start();
		setBorder(new EmptyBorder(10, 10, 14, 10));
		setLayout(new GridBagLayout());
		// Until setSource runs, the panel shows only the no-object label.
		add(noMoidLabel, getConstraints(0, 0));
	}

	public AxxAttributePanel(ICallback callback)
	{
		// Delegates first so the worker starts and the no-object label is shown.
		this();
		this.callback = callback;
	}

    public void setNoMoidText(String text)
    {
    	this.noMoidLabel.setText(text);
    }
    
	public void setAutoAutoRequestFocus(boolean autoRequestFocus) {
		// Takes effect at the next createComponents, where the first editor is focused after the
		// build.
		this.autoRequestFocus = autoRequestFocus;
	}

	public void setUserColon(boolean useColon)
	{
		// Takes effect at the next build, appending ':' to each row label.
		this.useColon = useColon;
	}

	// internal helper methods:
	private void handleEdit(Component source) {
		// Linear scan that matches the source by identity and acts only on the first match;
		// sources held by no Item are ignored. A row already recorded stays recorded, yet the
		// callback and listeners run again on each edit.
		Item item=null;
		// change color for edited field:
		for(int i=0; i<layout.size(); i++) {
			item=(Item)layout.get(i);
			if(source == item.comp) {
				item.labelComp.setForeground(EDIT_COLOR);
				editedRows.put(item, null);
				if(callback != null) {
					callback.call(null);
				}
				item.fireEdit();
				break;
			}
		}
	}
	
	public boolean hasChanges() 
    {
    	// True once any row has been edited since the last build or clear, even if its text was
    	// typed back to the old value.
    	return editedRows.size()>0;
    }
	
	public void clearEditedRows()
    {
		// Separator rows have no label component, hence the null check.
		for(int i=0;i<layout.size();i++) 
	    {
	    	Item item=(Item)layout.get(i);
	    	if(item.labelComp!=null)
				item.labelComp.setForeground(SystemColor.controlText);
	    }
	    editedRows.clear();
    }
    
	// User interface methods:
	/**
	 * Set moid to inspect.
	 */
	public void setSource(MOID moid, String id) {
		// Clears moids first, so a single-object call drops any earlier multi-object set;
		// setSources assigns it again afterwards.
		moids=null;
		this.moid = moid;
		this.layout=getLayout(id);
 		this.filter=createFilter(layout);
		editedRows.clear();
		// Components are removed before the fetch, so on a failed fetch the panel stays empty and
		// the error is only logged.
		removeAll();
		if(moid == null) {
			add(this.noMoidLabel, getConstraints(0, 0));
		} else {
			try {
				constraints = mgtUtil.getConstraints(moid);
				// Only attributes named in the layout are requested; with no such rows the filter
				// passed is null.
				values = mgtUtil.getAttributes(moid, filter, false);
			} catch (Exception e) {
				log.error("Unable to get attributes", e);
				repaint();
				return;
			}
			createComponents();
		}
		repaint();
	}
	
	/**
	 * Shows the first moid; applied changes go to all of them.
	 */
	public void setSources(MOID[] moids, String id) {
		// Elements after the first are only write targets; the array must have at least one
		// element, and it is kept as the same array reference.
		this.setSource(moids[0], id);
		this.moids = moids;
	}

	/**
	 * Main layouter - defines table layout ...
	 */
	private GridBagConstraints getConstraints(int row, int col) {
		// Column -1 spans both columns for separators, column 0 is right-aligned with no stretch,
		// and column 1 fills the width; e.g. (3, 1) gives gridx 1, gridy 3, weightx 1.0 and
		// HORIZONTAL fill. Row 0 reuses shared instances, while other rows get new ones with the
		// same settings for the last and normal rows.
		int lastRow = 0;
		if(col == -1) {
			return new GridBagConstraints(0, row, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			                              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0);
		}
		// With an empty layout lastRow becomes -1, so no row takes the last-row branches.
		if(layout!=null) lastRow = layout.size()-1;

		// match top rows:
		if(row == 0 && col == 0) {
			return topLeft;
		}
		if(row == 0 && col == 1) {
			return topRight;
		}
		
		// match lower rows:
		if(row == lastRow && col == 0) {
			return new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
			                              GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0);
		}
		if(row == lastRow && col == 1) {
			return new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			                              GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0);
		}

		// match normal rows:
		if(col == 0) {
			return new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
			                              GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0);
		}
		return new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
		                              GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0);
	}

	/**
	 * Given a data object, return a corresponding component/editor set up from its constraint
	 */
	private JComponent getComponent(Object value, PropertyConstraint c) {
		
		// Chosen first by value type, then by constraint: enum and date values read c before any
		// null check, so they need a constraint, while other types treat a null constraint as
		// editable.
		if(value instanceof AxxEnum) {
			if(c.isEditable()) {
				AxxEnumComboBoxModel model = new AxxEnumComboBoxModel(true);
				model.setEnum((AxxEnum)value);
				JComboBox combo = new JComboBox(model);
				combo.addActionListener(actionListener);
				return combo;
			} else {
				String val = ((AxxEnum)value).getLabel();
				return new JLabel(val);
			}
		} else if(value instanceof AxxStringEnum) {
			if(c.isEditable()) {
				AxxStringEnumComboBoxModel model = new AxxStringEnumComboBoxModel(true);
				model.setEnum((AxxStringEnum)value);
				JComboBox combo = new JComboBox(model);
				combo.addActionListener(actionListener);
				return combo;
			} else {
				String val = ((AxxStringEnum)value).getLabel();
				return new JLabel(val);				
			}
		} else if(value instanceof Date) {
			// a disabled date is shown as a notice instead of a value
			if(!c.isEnabled()){
				return new JLabel("Password aging enabled");
			} else if(c.isEditable()) {
				AxxDateField field = new AxxDateField((Date)value);
				field.addActionListener(actionListener);
				return field;	
			} else  {
				String val = "";
				// Dates at or before the epoch show as empty text.
				if(((Date)value).getTime() > 0){
					val = dateFormat.format((Date)value);										
				}
				return new JLabel(val);
			}
		} else if(c == null || c.isEditable()) {
			if(value instanceof AxxInteger) {
				AxxIntegerField field = new AxxIntegerField((AxxInteger)value);
				if(c != null && c.getUnit() != null) {
					field.setUnit(c.getUnit().getUnitString());
				}
				field.addKeyListener(keyListener);
				return field;
			} else if(value instanceof Password) {
				// The change button gets no key listener here, so only its dialog records edits.
				PasswordButtonUI changeButton = new PasswordButtonUI((Password) value);
				return changeButton;
			} else if(value instanceof Integer) {
				// Integers get a width-10 field whose document depends on the unit:
				// UnitMaskDocument when the constraint has one, otherwise MaskCharDocument built
				// with 4. The document is set before the text, so the text passes through it.
				AxxTextField field = new AxxTextField(10);
				field.addKeyListener(keyListener);
				if(c != null && c.getUnit() != null) {
					field.setDocument(new UnitMaskDocument(c.getUnit().getUnitString(), field));
					field.setText(value.toString());
				} else {
					field.setDocument(new MaskCharDocument(4));
					field.setText(value.toString());
				}
				return field;
			} else if(value instanceof String) {
				AxxTextField field = new AxxTextField(value.toString());
				field.addKeyListener(keyListener);
				return field;
			} else if(value instanceof Boolean) {
				JCheckBox check = new JCheckBox("", ((Boolean)value).booleanValue());
				check.setOpaque(false);
				check.addActionListener(actionListener);
				return check;
			} else {
				return new JLabel(value != null ? value.toString() : "");
			}
		} else {
			if(value instanceof MOID || value instanceof GUIMOID) {
				GUIMOIDRenderer label = new GUIMOIDRenderer();
				label.setBorder(null);
				label.setMOID(((MOID)value));
				return label;
			} else {
				// c is non-null here, since a null constraint takes the editable branch above;
				// e.g. value 30 with unit string s shows 30 s.
				String val = value != null ? value.toString() : "";
				AxxUnit unit = c.getUnit();
				if (unit != null) {
					val = val+" "+unit.getUnitString();
				}
				return new JLabel(val);
			}
		}
	}

	/**
	 * Create all subcomponents from internal data arrays
	 */
	private void createComponents() {
		int row = 0;
		int num = layout.size();
		// Each label keeps its measured width but has its preferred height forced to 20.
		int minHeight = 20;
		first = null;
		JComponent prev = null;
		boolean isPwdAgingEnabled = false;

		try {
			// Asks a policy object on the same resource whether aging is on; any failure,
			// including a missing or non-Boolean attribute, counts as off.
			MOID userPolicyQuery = new MOID("no.dravivio.im.vines.security.UserPolicy","231",moid.getResourceId());
			isPwdAgingEnabled = ((Boolean)MgtUtil.getInstance().getAttribute(userPolicyQuery,"PasswordAgingEnabled")).booleanValue();
		}catch(Exception e){
			isPwdAgingEnabled = false;
		}

		for(int i=0; i<num; i++) {
			Item item = (Item) layout.get(i);
			String key = item.id;
			PropertyConstraint propConst = (PropertyConstraint)constraints.get(key);
			// With aging on, the expiry date row is disabled, which getComponent shows as a notice
			// label instead of a date.
			if((key!=null) && key.equals("PasswordExpiryDate")){
				propConst.setEnabled(!isPwdAgingEnabled);
			}
			// Every row gets its value from the fetched map, separators included; a key with no
			// entry gives null.
			item.value = values.get(key);
			if(item.type.equals(TYPE_SEPARATOR)) {
				add(new JSeparator(JSeparator.HORIZONTAL), getConstraints(row, -1));
			} else {
				String userLabel = propConst.getUserLabel();
				String label = item.label;
				if(userLabel!=null)
					label=userLabel;
				if(useColon) label += ":";
				item.labelComp = new JLabel(label);
				Dimension minLabelSize = item.labelComp.getPreferredSize();
				minLabelSize.height = minHeight;
				item.labelComp.setPreferredSize(minLabelSize);
				add(item.labelComp, getConstraints(row, 0));
				
				if(item.type.equals(TYPE_RADIO_BOOLEAN)) {
					item.comp = new BooleanRadioUI(item);
				} else if (item.type.equals(TYPE_PASSWORDBUTTON)) {
					if(propConst.isEditable()) {
						// Starts in string mode, so the dialog asks for no old password and
						// getValue returns a String for this row.
						item.comp = new PasswordButtonUI("foobar");
						item.comp.addKeyListener(keyListener);
					} else {
						item.comp = new JLabel("******");
					}
				} else if (item.type.equals(TYPE_PASSWORD)) {
					if(propConst.isEditable()) {
						// getValue reads this field's current characters back as a String.
						item.comp = new JPasswordField("foobar");
						item.comp.addKeyListener(keyListener);
					} else {
						item.comp = new JLabel("******");
					}
				} else {
					item.comp = getComponent(item.value, propConst);
				}
				if(!propConst.isEnabled()) {
					item.comp.setEnabled(false);
				}
				String tooltip = item.params.getString("tooltip");
				item.comp.setToolTipText(tooltip);
				add(item.comp, getConstraints(row, 1));
				// Focus order follows layout order; separators are skipped because prev advances
				// only on editor rows.
				if(prev != null) {
					prev.setNextFocusableComponent(item.comp);
				}
				prev = item.comp;
				if(first == null) {
					first = item.comp;
				}
				addModificationListener(item.comp);
			}
			row++;
		}

		// add visible-listeners:
		for(int i=0; i<num; i++) {
			Item item = (Item) layout.get(i);
			// A visible entry of the form name=value must contain '=' and name a row in this
			// layout; that row's edits then show this row only while its value prints as value.
			// E.g. Mode=2 shows this row only while the Mode row reads 2, and calling edited once
			// now sets the initial state.
			String visRule = item.params.getString("visible");
			if(visRule != null) {
				int idx = visRule.indexOf('=');
				String att = visRule.substring(0, idx);
				String val = visRule.substring(idx + 1);
				Item ruleItem = (Item) layoutMap.get(att);
				VisibleRule rule = new VisibleRule(item, val);
				ruleItem.addEditListener(rule);
				rule.edited(ruleItem);
			}
		}

		// Closes the loop so focus wraps from the last editor back to the first.
		if(prev != null) {
			prev.setNextFocusableComponent(first);
		}

		// Filler in the row after the last one; its weighty of 1.0 takes any spare height so the
		// rows stay packed at the top.
		add(emptyComponent,
		    new GridBagConstraints(1, row, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
		                           GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        if (autoRequestFocus && first != null) {
			// Deferred to the event queue so focus is requested after this build has been added
			// and validated.
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
					first.requestFocus();
                }
			});
        }
		validate();
	}

	/**
	 * Returns the current setup for this component
	 */
	private ArrayList getLayout(String id)
	{
		// layoutMap is replaced on every call, even for a null id, so it matches the returned
		// list; when two entries share a name, both stay in the list but the map holds the later
		// one.
		layoutMap = new HashMap();
		ArrayList list = new ArrayList();
		if(id!=null){
			Env config = new Env(configFile, false);
			ArrayList cl=config.getList(id);
			
			if(cl!=null) 
        {
			for(Iterator i=cl.iterator();i.hasNext();) 
	        	{
				Env envItem = (Env)i.next();
				String name = envItem.getString("name");
				String mode = envItem.getString("mode");
				String label = envItem.getString("label");
				Item item = new Item(name, mode, label, envItem);
				list.add(item);
				layoutMap.put(name, item);
	        	}
        }
			else
				log.error("Missing attribute layout: "+id);
		}
		return list;
	}

	private Filter createFilter(ArrayList layout)
	{
		// Each non-separator id is put with a null value; an empty or all-separator layout yields
		// null instead of an empty filter.
		Filter filter = new Filter(0);
		int num = layout.size();
		for(int i=0;i<num;i++){
			Item item = (Item)layout.get(i);
			if(!item.type.equals(TYPE_SEPARATOR))
				filter.put(item.id, null);
		}
		return filter.size()>0 ? filter : null;
	}
	
	
	/**
	 * Apply changes to the MOID.
	 *
	 */
	public void apply(final ICallback cb)
	{
		// The write runs on the worker thread; the window is found through this panel and must
		// exist.
		opThread.addOp(new Operation()
		{
			public Object execute() {
				DesktopWindow app = DesktopWindow.getDesktopWindow(AxxAttributePanel.this);
				
				IStatus status = null;
		        
				app.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				
		        // Only a DialogWindow is disabled and has its status bar passed on for progress;
		        // other windows get just the wait cursor.
		        if (app instanceof DialogWindow) {
		        
		        	((DialogWindow) app).setEnabled(false);
		        	
		        	status = ((DialogWindow) app).getStatus();
		        }
		        

				try {
					setAttributes(status);
					// Edit marks are cleared only after a successful write, so after a failure the
					// rows stay marked for another attempt.
					clearEditedRows();
				} catch (Exception e) {
					String msg = "Unable to set attributes";
			        Logger.getLogger().error(msg, e);
					app.showExceptionDialog(msg, e);
				}

		        // The dialog is re-enabled and marked unmodified whether or not the write
		        // succeeded.
		        if (app instanceof DialogWindow) {
		        	((DialogWindow) app).setEnabled(true);
		        	((DialogWindow) app).setModified(false);
		        }
		        
				app.setCursor(null);
				
				// The caller's callback runs after both success and failure, and the operation
				// reports SUCCESS either way.
				if(cb!=null)cb.call(null);
				
				return SUCCESS;
			}
		});
	}

	public void apply()
	{
		this.apply(null);
	}

	public Object getValue(Item item)
	{
		// Checks run in a fixed order: enum values return the row's stored object, password
		// editors and the radio panel are read from the component, dates only when shown in a date
		// field, and AxxInteger only once the row is edited. Rows matching no branch give null.
		Object	retVal = null;

		if (item.value instanceof AxxEnum) {
			retVal = item.value;			
		} else if (item.value instanceof AxxStringEnum) {
			retVal = item.value;			
		} else if (item.comp instanceof JPasswordField) {
			retVal = new String(((JPasswordField)item.comp).getPassword());
		} else if (item.comp instanceof PasswordButtonUI) {
			retVal = ((PasswordButtonUI)item.comp).getPassword();
		} else if(item.value instanceof Date && item.comp instanceof AxxDateField) {
			retVal = ((AxxDateField)item.comp).getDate();
		} else if(item.comp instanceof BooleanRadioUI){
			retVal = new Boolean(((BooleanRadioUI)item.comp).getValue());
		} else if(item.value instanceof Boolean) {
			retVal = new Boolean(((JCheckBox) item.comp).isSelected());
		} else if(item.value instanceof AxxInteger && editedRows.containsKey(item)) {
			retVal = ((AxxIntegerField)item.comp).getValue();
		} else if(item.value instanceof String || item.value instanceof Integer) {
			AxxTextField field = (AxxTextField)item.comp;
			Document doc = field.getDocument();
			String newValue = "";
			// UnitMaskDocument can return its text without the unit, so the unit string does not
			// reach the parsed value.
			if(doc instanceof UnitMaskDocument) {
				newValue = ((UnitMaskDocument) doc).getText(false);
			} else {
				newValue = field.getText();
			}
			if(item.value instanceof String) {
				retVal = newValue;
			} else if(item.value instanceof Integer) {
				// E.g. text 42 gives Integer 42; empty or non-numeric text throws
				// NumberFormatException, which apply catches and shows in a dialog.
				retVal = new Integer(newValue);
			}
		}
		return retVal;
	}


	/**
	 * Apply changes to the MOID.
	 */
	protected Map setAttributes(IStatus status) throws Exception
	{
		// Collects only rows that are editable by their constraint and marked edited, and stores
		// each collected value in its Item so later reads start from it.
		int num = layout.size();
		HashMap map=new HashMap();
		for(int i=0; i<num; i++) {
			Item item=(Item)layout.get(i);
			PropertyConstraint c = (PropertyConstraint)constraints.get(item.id);
			if(c!=null && c.isEditable()) {
				Object v = getValue(item);
				if(editedRows.containsKey(item)) {
					item.value=v;
					map.put(item.id, v);
				}
			}
		}

		if(map.size()>0)
		{
			if(moids != null)
			{
				
				if (status != null)
					status.setStatusText("Applying changes...");

				// Null elements are skipped; progress after element i is i/length*100, e.g. four
				// objects report 0, 25, 50 and 75, then 100 when done.
				for (int i=0;i<moids.length;i++) {
					
					if (moids[i] != null)
						mgtUtil.setAttributes(moids[i], map);
					
					if (status != null)
						status.setStatusProgress((int)(((double)i/(double)moids.length)*100.0));
						
				}
				
				if (status != null) {
					status.setStatusText("$READY");
					status.setStatusProgress(100);
				}
				
			} else {
				
				mgtUtil.setAttributes(moid, map);
				
			}
			
			// values mirrors what was written, so getAttribute returns the applied values without
			// another fetch.
			for(Iterator i = map.keySet().iterator(); i.hasNext(); ) {
			    String id = (String)i.next();
			    values.put(id, map.get(id));
			}
		}

		// The map is empty when nothing was edited, and then nothing is written.
		return map;
	}

	public void cleanUp()
	{
		// The field is nulled after ending the worker, so repeated calls do nothing.
		if(opThread!=null) {
			opThread.endThread();
			opThread=null;
		}
	}

	/**
	 * Shows or hides a row's label and editor together, comparing the watched row's value as a
	 * string with the expected text; e.g. a checkbox row gives true or false. A null value leaves
	 * visibility unchanged.
	 */
	public class VisibleRule implements EditListener {
		private Item item;
		private String value;
		public VisibleRule(Item item, String value) {
			this.item = item;
			this.value = value;
		}
		public void edited(Item editItem) {
			Object val = getValue(editItem);
			if(val != null) {
				val = val.toString();
				boolean vis = value.equals(val);
				item.comp.setVisible(vis);
				item.labelComp.setVisible(vis);
			}
		}
	}
	
	public interface EditListener {
		public void edited(Item item);
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Adds 20 pixels to the width the layout asks for.
		size.width += 20;
		return size;
	}

	public MOID getMOID()
	{
		return this.moid;
	}

	public Object getAttribute(String name)
	{
		// Returns the last fetched or applied value; values stays null until an object has been
		// loaded.
		return this.values.get(name);
	}

	/*
	 * #####################
	 * # IPropertyPage Impl.
	 * #####################
	 */

    public boolean apply(Object object) {
    	// Queues the write and returns false at once without waiting for it; the argument is not
    	// used.
    	this.apply();
    	return false;
    }

    /**
     * Does nothing; the form is rebuilt only through setSource.
     */
    public void updateGUI(Object object) {
    }

}
