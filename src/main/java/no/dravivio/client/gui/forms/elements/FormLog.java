/*
 * FormLog shows log messages from a named log4j appender in a read-only text area, with the newest
 * message at the top. getFormComponent reads the appender name and a comma-separated class list
 * from the node. It sets that list as the appender's filter, registers a callback for new events
 * and replays the events the appender has stored. A right click opens a popup whose single entry
 * clears both the text and the appender's stored events. The returned component is the scroll pane
 * that wraps the area.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICallback;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.FilterAppender;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class FormLog extends JTextArea implements IFormElement {

	private static final long serialVersionUID = 2464272505521502896L;
	
	/**
	 * The appender is looked up by name on the root logger.
	 */
	private Logger log;
	private AxxScrollPane scrollpane;	
	private AxxPopupMenu menu;
	private FilterAppender appender;

	private MouseListener mouseListener = new MouseAdapter() {

		public void mouseReleased(MouseEvent e) {
			// The menu is built on the first mouse release of any button, but it is shown only for
			// the third button.
			if (menu == null) {
				menu = new AxxPopupMenu(false);								
				JMenuItem item = new JMenuItem(TranslationManager.getInstance().getString("$CLEAR"));
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setText("");
						// The appender's stored events are cleared as well, so a later replay in
						// getFormComponent does not bring them back.
						appender.clear();										
					}					
				});
				menu.add(item);
			}
			if (menu != null) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					menu.show((Component)e.getSource(), e.getX(), e.getY());
				}
			}										
		}
		
	};

	private ICallback callback = new ICallback() {
		public void call(Object data) {
			addEvent(((LoggingEvent)data).getRenderedMessage());
		}
	};

	/**
	 * Each message is added above the existing text. For example, text " a\n" plus message "b"
	 * becomes " b\n a\n". The whole text is rebuilt on each call. Moving the caret to 0 keeps the
	 * view at the top.
	 */
	private void addEvent(String msg) {
		String text = getText();
		setText("");
		append(" " + msg + "\n");		
		append(text);
		setCaretPosition(0);
	}	
		
	public FormLog() {
		scrollpane = new AxxScrollPane(this);
		setEditable(false);
		log = Logger.getRootLogger();
		addMouseListener(mouseListener);
	}
	
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		Map properties = node.getProperties();
		String appendername = (String)properties.get("appendername");
		String filterclasses = (String)properties.get("filterclasses");
		// "filterclasses" must be present, because it is split directly. Parts are not trimmed, so
		// "x.A, y.B" gives "x.A" and " y.B".
		String[] classes = filterclasses.split(",");
		appender = (FilterAppender)log.getAppender(appendername);
		appender.setClasses(classes);
		// The appender holds one callback, so each call replaces the one set by the log built
		// before.
		appender.addCallback(callback);
		// Each replayed event is placed on top, so the last element of the array ends up first in
		// the area.
		LoggingEvent[] msgs = appender.getLogs();
		for (int i = 0; i < msgs.length; i++) {
			addEvent(msgs[i].getRenderedMessage());
		}		
		setCaretPosition(0);			
		MgtUtil.setComponentName(node, scrollpane);
		return scrollpane;
	}

	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 1));
		// The defaults are west anchor, fill in both directions and weights of 1, and the node may
		// override each one.
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, 
									  w.x, w.y,
									  anchor,
									  fill,
									  FormUtil.getInsets(node, null),
									  0, 0);		
	}

}
