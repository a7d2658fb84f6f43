/*
 * Shows license notification messages as a vertical stack of labels in a scroll pane, one label
 * per message, and hides itself while no message is held. Messages come in through either
 * notifyMessage overload; the list version replaces everything shown. A message is dropped if one
 * with the same license name and number is already held. The lists messages and labels, the
 * counter messagesNum and the shared GridBagConstraints c are kept in step, with c.gridy placing
 * each new label on the next row. Right-clicking the panel offers "Copy all", which puts the
 * display text of every message on the system clipboard.
 */
package no.dravivio.client.appl.formviewer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;

import no.dravivio.client.appl.license.LicenseNotificationHandler;
import no.dravivio.client.appl.license.LicenseNotificationMessage;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.common.Logger;

public class LicenseNotificationBar extends JScrollPane implements LicenseNotificationHandler
{
	private static final long serialVersionUID = 1L;
    private JPanel contentPanel;
    private List<LicenseNotificationMessage> messages;
    private List<JLabel> labels;
    private GridBagConstraints c;
    /**
     * Number of messages held; it gives the grid row for the next label and the multiplier for the
     * bar height.
     */
    private int messagesNum = 0;
    private Logger log = Logger.getLogger(getClass());; 
/**
 * Shown only on a right-click inside the content panel, and holds the single copy item.
 */
private JPopupMenu popupMenu = new JPopupMenu();
private JMenuItem copyMenuItem = new JMenuItem("Copy all"); 
    
	public LicenseNotificationBar()
	{
		contentPanel = new JPanel();
		setViewportView(contentPanel);
		contentPanel.setLayout(new GridBagLayout());
		// The panel and the menu item take the look and feel's tooltip colours and font, so the
		// bar looks like a tooltip.
		installColorsAndFont(contentPanel);
		installColorsAndFont(copyMenuItem);
		messages = new ArrayList<LicenseNotificationMessage>();
		labels = new ArrayList<JLabel>();
		// One constraints object serves every label: fill HORIZONTAL with weightx 1.0 stretches
		// labels to full width, anchored left, with 2 px above and below and 5 px on the left;
		// only gridy changes per label.
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(2, 5, 2, 0);
		// Long texts are cut off rather than scrolled sideways; the vertical bar only appears once
		// the height is capped at 100.
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		popupMenu.add(copyMenuItem);
		installListener();
		// Starts hidden until the first message arrives.
		setVisible(false);
	}

	private void installListener()
	{
		contentPanel.addMouseListener(new MouseAdapter()
		{
			@Override
            public void mouseClicked(MouseEvent e)
			{
				if(e.getButton() == MouseEvent.BUTTON3)
					popupMenu.show(contentPanel, e.getX(), e.getY());
			}
		});
		copyMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				StringBuilder copyString = new StringBuilder();
				for (LicenseNotificationMessage message : messages)
				{
					// Every message gets a trailing newline, so two messages give "A\nB\n".
					copyString.append(convertMessageToDisplay(message)).append("\n");
				}
				Clipboard clipboard = getToolkit().getSystemClipboard();
				// A null owner means no lostOwnership callback is made when another program takes
				// the clipboard.
				clipboard.setContents(new StringSelection(copyString.toString()), null);
			}
		});
	}
	
	private void installColorsAndFont(JComponent comp)
	{
		LookAndFeel.installColorsAndFont(comp, "ToolTip.background", "ToolTip.foreground", "ToolTip.font");	}

	private JLabel getLabel(LicenseNotificationMessage message)
	{
		JLabel label = new JLabel();
		label.setHorizontalAlignment(JLabel.LEFT);
		// Statuses other than WARNING and ERROR are logged and get no icon, but the label is still
		// built with its text.
		switch (message.getStatus())
		{
			case WARNING:
				label.setIcon(LicenseStatus.getIcon(LicenseStatus.WARNING));
				break;
			case ERROR:
				label.setIcon(LicenseStatus.getIcon(LicenseStatus.ERROR));
				break;
			default:
				log.error("Can not generate label according to message status.");
				break;
		}			
		label.setText(convertMessageToDisplay(message));
		// The label name is the message id, but clearMessage finds labels by their text, not by
		// this name.
		label.setName(message.getId());
		return label;
	}

	private String convertMessageToDisplay(LicenseNotificationMessage message)
	{
		// No space is added before the text: number 7, name "Base" and text "expired" give "7
		// Base" in quotes followed directly by expired.
		return "\"" + message.getLicenseNumber()+" "+message.getLicenseName() + "\"" + message.getMessageText();
	}

	public void notifyMessage(LicenseNotificationMessage message)
	{
		// A message with no license name is rebuilt with id, number and status kept, the name
		// "Unknown license name" and empty text, so its original text is not shown.
		if(message.getLicenseName() == null)
			message = new LicenseNotificationMessage(message.getId(), message.getLicenseNumber(), "Unknown license name", message.getStatus(), "");
		// Same license name and number counts as a duplicate even if status or text differ.
		if(isMessageExisted(message))
			return;
		// The row is taken before the increment, so the first message goes in row 0.
		c.gridy = messagesNum++;
		messages.add(message);
		JLabel label = getLabel(message);
    	contentPanel.add(label,c);
    	labels.add(label);
		// Height is 22 px per message for up to five messages (1 gives 22, 5 gives 110). From the
		// sixth message on it is fixed at 100 and the rest scrolls. The current preferred width is
		// kept.
		if(labels.size() > 0 && labels.size() <= 5)
		{
			setPreferredSize(new Dimension(getPreferredSize().width, 22*messagesNum));
		}
		else
		{
			setPreferredSize(new Dimension(getPreferredSize().width, 100));
		}
		if(!isVisible() && labels.size() > 0)
			setVisible(true);
		validate();
	}

	/**
	 * Clears all current messages first, so the list given becomes the full content. Duplicates
	 * inside the list are dropped too.
	 */
	public void notifyMessage(List<LicenseNotificationMessage> messages)
	{
		clearAllMessages();
		for(LicenseNotificationMessage message : messages)
		{
			if(message.getLicenseName() == null)
				message = new LicenseNotificationMessage(message.getId(), message.getLicenseNumber(), "Unknown license name", message.getStatus(), "");
			if(isMessageExisted(message))
				continue;
			c.gridy = messagesNum++;
			// The parameter shadows the field, so this. is needed to reach the held list.
			this.messages.add(message);
			JLabel label = getLabel(message);
	    	contentPanel.add(label,c);
	    	labels.add(label);
			if(labels.size() > 0 && labels.size() <= 5)
			{
				setPreferredSize(new Dimension(getPreferredSize().width, 22*messagesNum));
			}
			else
			{
				setPreferredSize(new Dimension(getPreferredSize().width, 100));
			}
		}
		if(!isVisible() && labels.size() > 0)
			setVisible(true);
		// Validates the parent so it lays out again for the new preferred height; the bar must
		// already be inside a container here.
		getParent().validate();
	}

	public void clearMessage(LicenseNotificationMessage message)
	{
		// Matches by license name and number, so a different object with the same pair also
		// counts.
		if(!isMessageExisted(message))
			return;
		messagesNum--;
		messages.remove(message);
		for(JLabel label : labels)
		{
			if(label.getText().equals(convertMessageToDisplay(message)))
			{
				// The break is needed: removing from labels during the for-each would throw
				// ConcurrentModificationException on the next step.
				labels.remove(label);
				contentPanel.remove(label);
				break;
			}
		}
		if(labels.size() == 0)
			setVisible(false);
		validate();
	}

	public void clearAllMessages()
	{
		// Resetting the counter puts the next message back in row 0.
		messagesNum = 0;
		messages.clear();
		labels.clear();
		contentPanel.removeAll();
		setVisible(false);
		validate();
	}

	public List<LicenseNotificationMessage> getAllMessages()
	{
		// Returns the held list itself, so changes made by callers change the bar's state.
		return messages;
	}
	
	private boolean isMessageExisted(LicenseNotificationMessage message)
	{
		for(LicenseNotificationMessage m : messages)
			if(m.getLicenseName().equals(message.getLicenseName()) && m.getLicenseNumber().equals(message.getLicenseNumber()))
				return true;
		return false;
	}

	/**
	 * Derives the hash code from the parent component when there is one.
	 */
	@Override
	public int hashCode()
	{
		// Without a parent the identity-based hash is used; with one it is parentHash * 13 + 17,
		// so a parent hash of 2 gives 43. The value changes when the bar is added to or removed
		// from a container.
		if(getParent() == null)
			return super.hashCode();
		return getParent().hashCode() * 13 + 17;
	}
}
