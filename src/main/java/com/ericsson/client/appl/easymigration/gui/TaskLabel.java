/*
 * Shows one task as a label whose icon and text follow the task's progress events. It registers
 * itself as a listener on construction and, for each event, picks an icon and a status text by
 * event type.
 */
package com.ericsson.client.appl.easymigration.gui;

import com.ericsson.mlcraft.common.util.task.ProgressEvent;
import com.ericsson.mlcraft.common.util.task.ProgressListener;
import com.ericsson.mlcraft.common.util.task.Task;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import no.dravivio.common.resource.ResourceService;

public class TaskLabel extends JLabel implements ProgressListener {

	private static final long serialVersionUID = -5495339075734688908L;
	/**
	 * A new ARGB image is fully transparent, so this blank icon takes the same 16x16 space as the
	 * others before any event arrives.
	 */
	protected static final Icon NOT_STARTED =  new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	protected static final Icon IN_PROGRESS =  ResourceService.getInstance().getImage("16x16/loading.gif");
	protected static final Icon FINISHED =  ResourceService.getInstance().getImage("16x16/check.png");
	protected static final Icon ERROR =  ResourceService.getInstance().getImage("tiny/Warning.png");
	
	/**
	 * Task name, then status: for example, a task named Copy that finished reads "Copy: Done!".
	 */
	protected static final String FORMAT_PROGRESS = "%s: %s";

	Task task;
	
	public TaskLabel(Task task) {
		super(task.getName());
		setIcon(NOT_STARTED);
		this.task = task;
		task.addProgressListener(this);
	}

	public void progressUpdate(ProgressEvent pe) {
		setIcon(getIcon(pe));
		setText(String.format(FORMAT_PROGRESS, task.getName(), getProgressText(pe)));
	}

	private String getProgressText(ProgressEvent pe) {
		String text;
		switch (pe.getType()) {
		case STARTED:
			text = "Started";
			break;
		case PROGRESSED:
			text = pe.getInformation();
			break;
		case FINISHED:
			text = "Done!";
			break;
		case CANCELED:
			text = pe.getInformation();
			break;
		// Other event types give empty text, so the label reads as the name followed by a colon
		// and a space.
		default:
			text = "";
			break;
		}
		return text;
	}

	protected Icon getIcon(ProgressEvent pe) {
		Icon icon = null;
		switch (pe.getType()) {
		case STARTED:
		case PROGRESSED:
			icon = IN_PROGRESS ;
			break;
		case FINISHED:
			icon = FINISHED;
			break;
		case CANCELED:
			icon = ERROR;
			break;
		// Unlisted types leave the icon null, which clears it from the label.
		default:
			break;
		}
		return icon;
	}

	
}
