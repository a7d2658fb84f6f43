package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.text.AxxWordwrapHyperlink;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

public class Hyperlink extends AxxWordwrapHyperlink implements IFormElement {

	private String id;

	private AxxFormModel model;
	
	/**
	 * Notification name fired on the model after the command has run; it is queued for later on
	 * the event thread.
	 */
	private String onClick;

	/**
	 * Created lazily the first time a MOID value arrives, then reused by later getFormComponent
	 * calls.
	 */
	private GUIMOIDRenderer moidRenderer;
	private Object value;
	private AxxFormNode node;
	/**
	 * Looked up only when the node has a "featureid" property; a disabled feature with key "rtc"
	 * forces the link disabled and adds its extra text to the label.
	 */
	private Feature feature;

	public Hyperlink() {
		// Text starts as null with left alignment; getFormComponent supplies the real text later.
		this(null, SwingConstants.LEFT);
	}

	/**
	 * @param text
	 * @param horizontalAlignment
	 */
	public Hyperlink(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				HyperlinkEvent.EventType type = e.getEventType();
				String command = getCommand();
				// A URL embedded in the link text takes precedence and goes to the window's
				// address handler; only a click with no URL runs the stored command and then
				// onClick.
				if (type == HyperlinkEvent.EventType.ACTIVATED) {
					URL url = e.getURL();
					if (url != null) {
						String tmp = CommandManager.resolveContext(url.toString(), model);
						DesktopWindow app = DesktopWindow.getDesktopWindow(Hyperlink.this);
						app.getAddressable().handleAddress(new Address(tmp));
					} else {
						if (command != null && model != null) {
							// Context is resolved only when both the command and the model exist;
							// with no model the raw command is executed and the script argument is
							// null.
							command = CommandManager.resolveContext(command, model);
						}
						// execute the default command
						if (command != null) {
							GUIUtil.execute(FormUtil.getFormContainer(Hyperlink.this).getApplicationContext(), model != null ? model.getScript() : null, command);
						}
						// execute the on-click                                
						if (onClick != null) {
							// invokeLater queues the notification, so it runs after this listener
							// call, and so after the command call, has returned.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									model.fireNotification(onClick);
								}
							});
						}
					}
				} else if (type == HyperlinkEvent.EventType.ENTERED) {
					// Hovering shows the resolved command in the desktop status bar, and leaving
					// restores the translated "$READY" text.
					String tmp = CommandManager.resolveContext(command, model);
					DesktopWindow app = DesktopWindow.getDesktopWindow(Hyperlink.this);
					app.setStatusText(tmp);
				} else if (type == HyperlinkEvent.EventType.EXITED) {
					DesktopWindow app = DesktopWindow.getDesktopWindow(Hyperlink.this);
					app.setStatusText(TranslationManager.getInstance().getString("$READY"));
				}
			}
		});
	}

	/**
	 * Default layout is weight x 1 and y 0, anchored west and filled horizontally; node properties
	 * can override each of these, and there is no internal padding.
	 */
	public Object getConstraints(AxxFormNode<?> node) {
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode<?> node, Object value) {
		// Any of these properties may be absent; the missing ones are filled from the value or
		// from the node id below.
		String text = (String) node.getProperty("text");
		String icon = (String) node.getProperty("icon");
		String tip = (String) node.getProperty("tooltip");
		String cmd = (String) node.getProperty("command");
		String featureKey = (String) node.getProperty("featureid");
		if (featureKey != null) {
			feature = MgtUtil.getInstance().getMgtService().getFeature(node.getMOID(), featureKey);
		}
		
		Icon realIcon = null;
		this.node = node;
		this.model = model;
		this.value = value;
		this.onClick = (String) node.getProperty("onClick");
		this.id = node.getId();
		if (value instanceof MOID) { // an object hyperlink, replace text and icon
			MOID moid = (MOID) value;
			if (moidRenderer == null)
				moidRenderer = new GUIMOIDRenderer();
			moidRenderer.setMOID(moid);
			if (icon == null)
				realIcon = moidRenderer.getIcon();
			if (text == null)
				text = moidRenderer.getText();
			cmd = "object://" + moid + "?provider=MANAGER,groupBy=MOC,title=" + text;
		} else if (value instanceof AttRef) {
			MOID moid = ((AttRef) value).getMoid();

			// A missing or NULL target disables the link and keeps the node's own command.
			if (moid == null || moid == MOID.NULL) {
				setEnabled(false);
			} else {
				setEnabled(true);
				// For a plain AttRef the text defaults to the simple class name. Example:
				// "a.b.Port" gives "Port", and a name with no dot is kept whole because
				// lastIndexOf returns -1 and -1 + 1 = 0.
				if ((!(value instanceof TableRef))) {
					String className = moid.getClassname();
					if (text == null)
						text = className.substring(className.lastIndexOf('.') + 1);
					if (icon == null)
						icon = "sw/ComplexLink.gif";
				}
				cmd = "object://" + moid + "?provider=MANAGER,groupBy=MOC,title=" + text;
			}
			// Remaining defaults are the node id as text and the TableLink icon; these are what
			// TableRef values and missing targets end up with.
			if (text == null)
				text = id;
			if (icon == null)
				icon = "sw/TableLink.gif";
		}
		setCommand(cmd);
		// Missing or empty text falls back to the node id, which is then used as a translation
		// key.
		if (text == null || text.length() == 0) { // assume the id is using i18n
			text = id;
		}
		setText(TranslationManager.getInstance().getString(text));
		// replace icon if any icon is provided
		if (icon != null) {
			setIcon(ResourceService.getInstance().getImage(icon));
		} else if (realIcon != null) {
			setIcon(realIcon);
		}
		if (tip != null) {
			setToolTipText(TranslationManager.getInstance().getString(CommandManager.resolveContext(tip, model)));
		}
		// The "enabled" property is parsed by FormUtil.getBoolean and counts as true when absent;
		// setEnabled can still force it to false.
		Object attEnable = node.getProperty("enabled");
		boolean enabled = true;
		if (attEnable != null) {
			enabled = FormUtil.getBoolean(attEnable);
		}
		setEnabled(enabled);
		MgtUtil.setComponentName(node, this);
		return this;
	}

	protected void addStyles() {
		super.addStyles();
		setUnderlineAlwaysOn(true);
	}

	public void setModel(AxxFormModel model) {
		this.model = model;
	}

	/**
	 * Calls the inherited setText directly, so this class's override does not append the feature's
	 * extra text here.
	 */
	public void setCenterTetxt(final String text) {
		super.setText("<html><body align=\"center\">" + text + "</body>" + "</html>");
	}

	@Override
	protected void explore() {
		// Fires an activation with no URL, so the listener takes the command-and-onClick path.
		fireHyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null));
	}

	@Override
	protected void exploreInNewWindow() {
		if (getCommand() == null) {
			return;
		}
		// Single quotes are backslash-escaped so the command fits inside the quoted address
		// argument. Example: it's becomes it\'s.
		String tmp = getCommand().replaceAll("'", "\\\\'");
		String cmd = "Browser.Run(address:'" + tmp + "',onClose:dispose)";

		cmd = CommandManager.resolveContext(cmd, model);
		CommandManager.getInstance().execute(cmd, model);
	}

	/**
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 * 
	 */
	public void setEnabled(boolean enabled) {
		// An AttRef pointing at a missing or NULL object stays disabled whatever argument is
		// passed.
		if (value instanceof AttRef) {
			AttRef ref = (AttRef) value;
			MOID moid = ref.getMoid();

			if (moid == null || moid == MOID.NULL) {
				enabled = false;
			}
		}
		if (feature != null) {
			// A disabled "rtc" feature returns early and overrides every other rule.
			if (feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled()) {
				super.setEnabled(false);
				return;
			}
		}
		// Only an explicit "authorized" value of false disables; an absent value leaves the
		// argument unchanged.
		Boolean tmp = (Boolean) node.getProperty("authorized");
		if (tmp != null && !tmp) {
			enabled = false;
		}
		super.setEnabled(enabled);
	}
	
	@Override
	public void setText(String text) {
		if (feature != null) {
			if (feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled()) {
				// HTML text gets the extra text inserted before its last seven characters.
				// Example: "<html>Go</html>" becomes "<html>Go" + extra + "</html>".
				if (text != null && text.startsWith("<html>")) {
					String textSub = text.substring(0, text.length() - "</html>".length());
					text = textSub + feature.getAdditionalText() + "</html>";
				} else {
					text += feature.getAdditionalText();
				}
			}
		}
		super.setText(text);
	}

	/**
	 * @see javax.swing.JComponent#scrollRectToVisible(java.awt.Rectangle)
	 * 
	 */
	public void scrollRectToVisible(Rectangle rect) {
		// intentionally empty: the link never scrolls itself into view
	}
}
