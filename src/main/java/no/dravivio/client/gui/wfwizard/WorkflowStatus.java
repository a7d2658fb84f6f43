/*
 * Shows workflow status messages in a text area and progress in an optional progress bar. All
 * Swing updates are queued onto the event thread, so callers may run on any thread.
 */
package no.dravivio.client.gui.wfwizard;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;

public class WorkflowStatus implements IStatusFeedback
{
	private JTextArea textArea;
	private JProgressBar progressBar;

	public WorkflowStatus(JTextArea textArea, JProgressBar progressBar)
	{
		this.textArea = textArea;
		this.progressBar = progressBar;
	}
	
	public void setStatusText(final String status)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if(status != null)
				{
					// A message starting with a backslash and k overwrites the last written line.
					// Example: with "a\nb\n" and the caret at 4, row is 1 and range 2..4 is
					// replaced by the rest of the message, so a message of backslash, k, c gives
					// "a\nc\n" once the newline is appended.
					if(status.startsWith("\\k"))
					{
						try
						{
							int row = textArea.getLineOfOffset(textArea.getCaretPosition())-1;
							textArea.replaceRange(status.substring(2),textArea.getLineStartOffset(row),textArea.getCaretPosition());
						}
						catch(Throwable t)
						{
							// On an empty area row is -1, so the offset lookup throws. The error
							// is logged and only a newline is added.
							Logger.getLogger().error("Error when trying to find line offset",t);
						}
					}
					else
					{
						textArea.append(status);
					}
					textArea.append("\n");
					textArea.setCaretPosition(textArea.getDocument().getLength());
				}
			}
		});
	}
	
	public void setStatusText(String status, int mode)
	{
		setStatusText(status);
	}
	
	public void setStatusProgress(final int value)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if(progressBar!=null)
					progressBar.setValue(value);
			}
		});

	}

	public void setStatus(Object id, Object statusValue)
	{
		// Not supported
	}

}
