/*
 * Shows log4j events from a named FilterAppender on the root logger in a read-only styled text
 * pane, coloured by level. The constructor builds a document whose styles are keyed by the numeric
 * log4j level. getFormComponent can add or override styles from the node's "scheme" property, sets
 * the appender's filter classes, and registers a callback so each new event is appended. It then
 * replays the appender's stored events and returns the wrapping scroll pane. A right-click "clear"
 * menu and clear() both empty the pane and the appender's stored events.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.FilterAppender;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class HighLightFormLog extends JTextPane implements IFormElement {

	private static final long serialVersionUID = 2464272505521502896L;

	/**
	 * Root logger; getFormComponent looks up the appender on it by name.
	 */
	private Logger log;

	/**
	 * Wraps this pane; getFormComponent names and returns the scroll pane, not the pane itself.
	 */
	private AxxScrollPane scrollpane;

	private AxxPopupMenu menu;

	/**
	 * Assigned in getFormComponent; both clear paths empty its stored events together with the
	 * text.
	 */
	private FilterAppender appender;

	private MouseListener mouseListener = new MouseAdapter() {

		@Override
		public void mouseReleased(MouseEvent e) {

			// The menu is built on the first mouse release of any button and reused afterwards,
			// but only the right button (BUTTON3) shows it.
			if (menu == null) {
				menu = new AxxPopupMenu(false);
				JMenuItem item = new JMenuItem(TranslationManager
						.getInstance().getString("$CLEAR"));

				item.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						HighLightFormLog.this.setText("");
						appender.clear();
					}
				});

				menu.add(item);
			}

			if (menu != null && e.getButton() == MouseEvent.BUTTON3) {
				menu.show((Component) e.getSource(), e.getX(), e.getY());
			}
		}

	};

	/**
	 * Handed to the appender, which calls it with each new event; data is cast to LoggingEvent.
	 */
	private ICallback callback = new ICallback() {

		public void call(Object data) {
			addEvent((LoggingEvent) data);
		}
	};

	/**
	 * Appends the rendered message and a newline at the end of the document. For example, an ERROR
	 * event (level int 40000) uses style "40000", which is red, while INFO (20000) has no style
	 * and falls back to the StyleContext's built-in "default" style.
	 */
	private void addEvent(final LoggingEvent event) {
		try {
			DefaultStyledDocument doc = (DefaultStyledDocument) getDocument();
			String t = event.getRenderedMessage() + "\n";
			// Styles are keyed by the numeric log4j level of the event
			if (doc.getStyle(event.getLevel().toInt() + "") != null) {
				doc.insertString(doc.getLength(), t, doc.getStyle(event
						.getLevel().toInt()
						+ ""));
			} else {
				doc.insertString(doc.getLength(), t, doc.getStyle("default"));
			}
		} catch (Exception e) {
			// On a failed insert the stack trace is printed and the event is dropped.
			e.printStackTrace();
		}
	}

	public HighLightFormLog() {
		super();

		scrollpane = new AxxScrollPane(this);

		setEditable(false);

		log = Logger.getRootLogger();

		addMouseListener(mouseListener);

		// The document is built on this StyleContext, so styles added to sc are found later by
		// doc.getStyle.
		StyleContext sc = new StyleContext();
		DefaultStyledDocument doc = new DefaultStyledDocument(sc);
		setDocument(doc);

		// FATAL is red and bold, ERROR red and WARN blue; every other level uses the default style
		// unless a scheme adds one.
		Style s = sc.addStyle(Level.FATAL.toInt() + "", null);
		StyleConstants.setForeground(s, Color.RED);
		StyleConstants.setBold(s, true);

		s = sc.addStyle(Level.ERROR.toInt() + "", null);
		StyleConstants.setForeground(s, Color.RED);

		s = sc.addStyle(Level.WARN.toInt() + "", null);
		StyleConstants.setForeground(s, Color.BLUE);

		// Publishes this instance in the shared Env registry under the key "HighLightFormLog".
		Env.getInstance().setObject(HighLightFormLog.class.getSimpleName(), this);
	}

	public JComponent getFormComponent(Component container, final AxxFormModel model, AxxFormNode node, Object value) {

		Map properties = node.getProperties();

		String appendername = (String) properties.get("appendername");

		String scheme = (String) properties.get("scheme");

		// Scheme entries are comma-separated, each a style name followed by braces, e.g. "30000
		// {foreground: 0 128 0; background: 255 255 224}", giving name "30000" and the two colour
		// properties; colour parts are space-separated because commas split entries.
		if (!StringUtils.isEmpty(scheme)) {
			String[] styles = scheme.split(",");
			for (String style : styles) {

				String name = StringUtils.trim(style).split("\\s")[0];
				String[] props = StringUtils.substringAfter(StringUtils.chomp(style, "}"), "{").trim().split(";");

				DefaultStyledDocument doc = (DefaultStyledDocument) this.getDocument();
				// An existing style with this name becomes the parent of the replacement, so
				// attributes not set here, such as WARN's blue, are inherited.
				Style parent = doc.getStyle(name);

				Style s = null;
				String v;
				String[] c;
				for (String p : props) {

					try {

						String[] nv = p.split(":");

						if ("background".equals(nv[0].trim().toLowerCase())) {

							v = nv[1].trim();
							c = v.split(" ");

							s = doc.addStyle(name, parent);
							StyleConstants.setBackground(s, new Color(Integer.parseInt(c[0]), Integer
									.parseInt(c[1]), Integer.parseInt(c[2])));

						} else if ("foreground".equals(nv[0].trim().toLowerCase())) {

							v = nv[1].trim();
							c = v.split(" ");

							s = doc.addStyle(name, parent);
							StyleConstants.setForeground(s, new Color(Integer.parseInt(c[0]), Integer
									.parseInt(c[1]), Integer.parseInt(c[2])));
						}

					} catch (Exception e) {
						// A malformed property (no colon, fewer than three numbers, non-numeric
						// parts) is printed and skipped; the remaining properties still apply.
						e.printStackTrace();
					}
				}
			}
		}

		String filterclasses = (String) properties.get("filterclasses");
		String[] classes = filterclasses.split(",");

		// The named appender must be a FilterAppender on the root logger.
		appender = (FilterAppender) log.getAppender(appendername);

		appender.setClasses(classes);
		// The callback is registered first, then the stored events are replayed so earlier history
		// also appears.
		appender.addCallback(callback);
		LoggingEvent[] msgs = appender.getLogs();

		for (int i = 0; i < msgs.length; i++) {
			addEvent(msgs[i]);
		}

		MgtUtil.setComponentName(node, scrollpane);
		// On each resize the pane scrolls to a 1x1 rectangle just above its bottom edge, keeping
		// the newest lines in view.
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				HighLightFormLog log = (HighLightFormLog) e.getComponent();

				log.scrollRectToVisible(new Rectangle(0, log.getHeight() - 2, 1, 1));
			};
		});

		return scrollpane;
	}

	public void clear() {

		this.setText("");
		appender.clear();
	}

	/**
	 * Defaults to weights 1,1 and fill BOTH, so the log takes spare space in both directions,
	 * anchored west.
	 */
	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 1));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node,
				null), 0, 0);
	}
}
