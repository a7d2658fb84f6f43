package com.ericsson.client.appl.soam;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Dialog showing the step and progress of a collect-from-device run, with a Cancel button that
 * cancels the run. It may be driven from any thread; the Swing work is done on the event thread.
 */
class HistoryDmrRecordProgressDialog extends JDialog
{
    private static final long serialVersionUID = -1706452279432575861L;

    private JLabel message = new JLabel(" ");

    private JProgressBar progressBar;

    /**
     * Must not be null; Cancel and closing the window both call it.
     */
    private HistoryDMRecordLoadThread loadThread;

    /**
     * @param owner the frame the dialog belongs to
     * @param title title of the dialog
     * @param modal whether the dialog blocks its owner
     * @param max progress value of a finished run
     * @param loadThread the run to cancel on Cancel
     */
    public HistoryDmrRecordProgressDialog(Frame owner, String title, boolean modal, int max,
                                          HistoryDMRecordLoadThread loadThread)
    {
        super(owner, title, modal);
        this.loadThread = loadThread;

        progressBar = new JProgressBar(0, max);
        progressBar.setStringPainted(true);

        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelRun();
            }
        });

        JPanel center = new JPanel(new BorderLayout(0, 5));
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        center.add(message, BorderLayout.NORTH);
        center.add(progressBar, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // closing the dialog cancels the run like the Cancel button
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancelRun();
            }
        });
    }

    /**
     * Shows the dialog, unless the run has already failed.
     * 
     * @param isExceptionHappened true when the run has failed
     */
    public void showProgressDialog(boolean isExceptionHappened)
    {
        if (isExceptionHappened)
        {
            // Skipped after a failure, so no dialog opens for a run that has already ended.
            return;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setLocationRelativeTo(getOwner());
                setVisible(true);
            }
        });
    }

    /**
     * @param text the step now running
     * @param progress the progress value
     */
    public void setProgress(final String text, final int progress)
    {
        // Updates go through the event queue, so they are applied in the order of the calls.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                message.setText(text);
                progressBar.setValue(progress);
            }
        });
    }

    /**
     * Closes the dialog.
     */
    public void hidden()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setVisible(false);
                dispose();
            }
        });
    }

    private void cancelRun()
    {
        // The run is cancelled first. "Cancelling..." shows only until the queued close runs.
        loadThread.cancel();
        // Set directly, because this runs on the event thread from the button or window listener.
        message.setText("Cancelling...");
        hidden();
    }
}
