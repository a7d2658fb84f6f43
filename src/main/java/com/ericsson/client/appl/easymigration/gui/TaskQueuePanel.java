/*
 * Lays out one TaskLabel per task of a queue in a single column. After the tasks come a message
 * label, shown only when the queue's last task reports FINISHED, and a filler that takes the spare
 * height.
 */
package com.ericsson.client.appl.easymigration.gui;

import com.ericsson.mlcraft.common.util.task.ProgressEvent;
import com.ericsson.mlcraft.common.util.task.ProgressListener;
import com.ericsson.mlcraft.common.util.task.Task;
import com.ericsson.mlcraft.common.util.task.TaskQueue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxSpace;

public class TaskQueuePanel extends JPanel {

	private static final long serialVersionUID = 5899050374330761661L;

	TaskQueue queue;
	JLabel taskFinished;

	/**
	 * Leaves the queue null, so setTaskQueue must be called before refresh.
	 */
	public TaskQueuePanel(String queueFinishedMessage) {
		super(new GridBagLayout());
		taskFinished = new JLabel(queueFinishedMessage);
		setOpaque(false);
	}

	public TaskQueuePanel(TaskQueue queque) {
		this("");
		setTaskQueue(queque);
	}

	public void setTaskQueue(TaskQueue queue) {
		this.queue = queue;
		refresh();
	}

	public void refresh() {
		// Rebuilding from scratch also hides the finished message again until the last task
		// finishes anew.
		removeAll();
		taskFinished.setVisible(false);
		for (Task t : queue.getTasks()) {
			TaskLabel tl = new TaskLabel(t);
			// The row is the component count before adding, so tasks take rows 0, 1, 2 in queue
			// order.
			add(tl, new GridBagConstraints(0, getComponentCount(), 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(0,0,20,0), 0, 0));
		}
		add(taskFinished, new GridBagConstraints(0, getComponentCount(), 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(10,0,0,0), 0, 0));
		// Its weighty of 1.0 absorbs extra height, keeping the rows packed at the top.
		add(new AxxSpace(),  new GridBagConstraints(0, getComponentCount(), 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10,0,0,0), 0, 0));
		queue.getLastTask().addProgressListener(new ProgressListener()  {
			public void progressUpdate(ProgressEvent pe) {
				if (pe.getType() == ProgressEvent.ProgressType.FINISHED) {
					taskFinished.setVisible(true);
				}
			}
		});
	}

}
