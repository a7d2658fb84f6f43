/*
 * Status-bar icon that gives access to the log file path held by UIPropertiesUtil. Clicking opens
 * that path with the desktop's default handler or, where the desktop cannot open files, copies the
 * path to the system clipboard; the tooltip names whichever of the two applies. The tooltip is
 * rebuilt each time the pointer enters, so it follows changes to the configured path.
 */
package com.ericsson.clitool.gui;

import com.ericsson.clitool.util.CLIResourceHelper;
import com.sshtools.virtualsession.status.swing.SwingStatusLabel;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import no.dravivio.common.Logger;

public class CLILogPathMoniter extends SwingStatusLabel {

	private transient Logger logger = Logger.getLogger();
	private String tooltipOpen = "<html><b>Click to open the log file</b><br><br>%s</html>";
	private String tooltipCopy = "<html><b>Click to copy the log file path</b><br><br>%s</html>";
	
	/**
	 * Computed once and used only to pick the tooltip text; the click handler checks desktop
	 * support again on each click.
	 */
	private boolean isAwtEditSupported = Desktop.isDesktopSupported()
			&& Desktop.getDesktop().isSupported(Desktop.Action.OPEN);

	private static final long serialVersionUID = -3159809976725754790L;

	public CLILogPathMoniter() {
		super(0d);
		setIcon(CLIResourceHelper.getInstance().getLogIcon());
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		updateToolTipText();
		addMouseListener(new LogPathClickAction());
	}

	private void updateToolTipText() {
		String logPathTooltipText = String.format(isAwtEditSupported ? tooltipOpen : tooltipCopy,
				 UIPropertiesUtil.getInstance().getLogFileDir());
		
		// Skips setToolTipText when the text is unchanged, since this runs on every mouse entry.
		if (!logPathTooltipText.equals(getToolTipText())) {
			setToolTipText(logPathTooltipText);
		}
	}
	
	final private class LogPathClickAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Deferred with invokeLater, so the open or copy runs on the event thread after the
			// current mouse event has been handled.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					String log = UIPropertiesUtil.getInstance().getLogFileDir();
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
						try {
							Desktop.getDesktop().open(new File(log));
						} catch (IOException e) {
							logger.error("Open log file in text editor failed", e);
						}
					} else {
						Toolkit toolkit = Toolkit.getDefaultToolkit();
						Clipboard clipboard = toolkit.getSystemClipboard();
						StringSelection strSel = new StringSelection(log);
						clipboard.setContents(strSel, null);
						logger.debug("AWT EDIT action is not supported in current platform");
					}
				}
			});
			super.mouseClicked(e);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateToolTipText();
				}
			});
			super.mouseEntered(e);
		}
	}
}
