/*
 * Shows a table of processes (identifier, status, current message) with an overall progress bar
 * and an optional HTML detail pane for the selected row that slides open and shut. feedback()
 * merges each MultiFeedback batch into the table model, matching rows by the identifier's string
 * form. It takes overall progress from the overall-status entry if there is one, or else averages
 * the rows. It then notifies state listeners of errors and completion, and after reaching 100
 * schedules a timer so that the next batch starts from an empty table. The toggle button animates
 * the detail pane from a background thread, which hands each resize step to the event thread and
 * waits for it.
 */
package no.dravivio.client.gui.feedback;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.renderers.StatusRenderer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.common.AxxTimer;
import no.dravivio.common.val.MultiFeedback;
import no.dravivio.common.val.ProcessStatus;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.mgt.MOID;

/**
 * A swing component that shows the progress of multiple processes in a table.
 */
public class ProcessFeedbackPanel extends JPanel {
    /**
     * Puts a 5-pixel margin outside the form border and 2 pixels of padding inside it;
     * setProgressBorderVisible applies it only before XP.
     */
    private static final Border BORDER = new CompoundBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
            new AxxFormBorder()), new EmptyBorder(2, 2, 2, 2));
    /**
     * Keeps the same 5 and 2 pixel padding as BORDER, with a 1-pixel empty band where BORDER draws
     * the form border.
     */
    private static final Border NO_BORDER = new CompoundBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
            new EmptyBorder(1, 1, 1, 1)), new EmptyBorder(2, 2, 2, 2));
    /**
     * Sentinel in feedback() meaning no overall-status entry was found; it is neither a 0..100
     * percentage nor -1, which ends the search loop early.
     */
    private static final int UNITIALIZED = -12345;
    /**
     * Key to get the process identifier
     */
    public static final String KEY_PID = "Network Element";
    /**
     * Key to get the current status
     */
    public static final String KEY_STATUS = "Progress";
    /**
     * Key to get the current message.
     */
    public static final String KEY_MESSAGE = "Current Operation";
    private final static String BTN_TEXT_SHOW = "Show Details >>";
    private final static String BTN_TEXT_HIDE = "Hide Details <<";
    private static final String UNKNOWN = "Unknown";
    private AxxProgressBar overallProgress;
    private JScrollPane tableScroller;
    private JScrollPane detailScroller;
    private JEditorPane detail;
    /**
     * Holds IFeedbackStateListener instances; both error and all-finished events go to every one
     * of them.
     */
    private ArrayList errorListeners;
    /**
     * Cleared at the start of each batch, and filled only when progress is averaged, so errors are
     * never collected when an overall-status entry is present.
     */
    private ArrayList errors;
    private JPanel bottom;
    /**
     * Status shown in the detail pane; written by both the selection listener and feedback().
     */
    private ProcessStatus currentlySelected;
    private JPanel toggleButtonPanel;
    private JToggleButton detailToggle;
    private AxxTable processTable;
    private AxxTableModel processModel;
    /**
     * Only the height is read, as the full open height of the detail pane in the toggle animation.
     */
    private Dimension detailTargetSize = new Dimension(0, 150);
    /**
     * The fractions sum to 1, but each pixel step is truncated, so the pane ends a few pixels
     * short of the target; at 150 pixels the first step is (int) 1.5 = 1.
     */
    private static final float[] ANIMATION_STEPS = {.01f, .02f, .03f, .05f, .07f, .1f, .29f, .43f};
    private static final int ANIMATION_LENGTH = ANIMATION_STEPS.length;
    /**
     * Milliseconds slept after each step, so the eight steps take about 160 ms plus event-thread
     * work.
     */
    private static final int ANIMATION_PAUSE_PER_STEP = 20;
    /**
     * Non-null while a reset is pending, so repeated 100% batches schedule only one reset.
     */
    private AxxTimer timer;
    /**
     * Starts true so the first feedback() call empties the model; the completion timer sets it
     * again.
     */
    private boolean clearTable = true;

    /**
     * Default Constructor.
     */
    public ProcessFeedbackPanel() {
        this(true, true);
    }

    /**
     * More specific constructor.
     *
     * @param showDetails if true, show the part that the users can click to see details, otherwise only a progress bar
     * @param whiteBg     if true make the background white, otherwise leave the background untampered with
     */
    public ProcessFeedbackPanel(boolean showDetails, boolean whiteBg) {
        errorListeners = new ArrayList();
        errors = new ArrayList();
        setLayout(new BorderLayout());
        // When whiteBg is false, the background and opacity are left as inherited.
        if (whiteBg) {
            setBackground(Color.white);
            setOpaque(true);
        }

        // Create scrollpane for the table
        tableScroller = new AxxScrollPane();
        tableScroller.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 0, 5), new AxxFormBorder()));
        tableScroller.setOpaque(false);

        // Create table
        processTable = new AxxTable();
        // Renderers are keyed by column name: the status column holds ProcessStatus objects, and
        // the PID column holds a GUIMOID or the raw identifier.
        processTable.addRenderer(KEY_STATUS, new StatusRenderer());
        processTable.addRenderer(KEY_PID, new GUIMOIDRenderer());
        processTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        processModel = new AxxTableModel();
        // Column names double as the keys of each row map, so feedback() and the selection
        // listener read cells through these same constants.
        processModel.addColumn(KEY_PID);
        processModel.addColumn(KEY_STATUS);
        processModel.addColumn(KEY_MESSAGE);

        processTable.setModel(processModel);
        ListSelectionModel rowSM = processTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing, such as during
                // a drag.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    // With single selection the minimum index is the one selected row.
                    int selectedRow = lsm.getMinSelectionIndex();
                    currentlySelected = (ProcessStatus) processModel.getRow(selectedRow).get(KEY_STATUS);
                    // Clearing the selection leaves the detail text as it was.
                    updateDetail(currentlySelected);
                }
            }
        });
        tableScroller.setViewportView(processTable);

        // Create detail scroller
        detailScroller = new JScrollPane();
        detailScroller.setOpaque(false);
        // Hidden until the toggle animation opens it.
        detailScroller.setVisible(false);

        // Create detail
        detail = new JEditorPane();
        detail.setContentType("text/html");
        detail.setEditable(false);
        // updateDetail also writes the font family into the HTML style, since HTML content is
        // styled by its stylesheet.
        detail.setFont(getFont());
        detail.setBackground(Color.white);
        detail.setBorder(new EmptyBorder(5, 5, 5, 5));
        detailScroller.setViewportView(detail);
        detailScroller.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 0, 5), new AxxFormBorder()));

        // Create south portion of panel (progress bar, button)
        bottom = new JPanel(new BorderLayout());
        bottom.setOpaque(false);
        // The 0..100 range matches the percentages feedback() computes.
        bottom.add(overallProgress = new AxxProgressBar(0, 100), BorderLayout.SOUTH);
        // Must come after overallProgress is assigned on the line above, because it sets that
        // bar's border.
        setProgressBorderVisible(true);
        overallProgress.setOpaque(false);

        // Create toggle button for detail
        detailToggle = new JToggleButton(new ToggleDetailAction());
        detailToggle.setMinimumSize(new Dimension(50, (int) detailToggle.getPreferredSize().getHeight()));
        toggleButtonPanel = new JPanel(new BorderLayout());
        toggleButtonPanel.setBorder(new EmptyBorder(5, 0, 5, 5));
        toggleButtonPanel.setOpaque(false);
        toggleButtonPanel.add(detailToggle, BorderLayout.CENTER);
        bottom.add(toggleButtonPanel, BorderLayout.EAST);

        // Add components
        add(tableScroller, BorderLayout.CENTER);
        // Placed above the progress bar and button, so as the detail pane grows, the table in
        // CENTER gives up height.
        bottom.add(detailScroller, BorderLayout.NORTH);
        // When showDetails is false, the whole bottom part is left out: the progress bar, the
        // toggle button and the detail pane.
        if (showDetails) {
            add(bottom, BorderLayout.SOUTH);
        }

        processModel.setMonitorAdd(false);
    }

    /**
     * Set if the progress bar should have a border or not.
     *
     * @param visible if true the progressbar has a border, otherwise not.
     */
    public void setProgressBorderVisible(boolean visible) {
        // On XP or later, passing true leaves whatever border is currently set.
        if (visible) {
            if (!GUIUtil.IS_XP_OR_LATER) {
                overallProgress.setBorder(BORDER);
            }
        } else {
            overallProgress.setBorder(NO_BORDER);
        }
    }

    /**
     * Returns the table that displays the processes and their progress.
     *
     * @return the table.
     */
    public AxxTable getTable() {
        return processTable;
    }

    /**
     * Set maximum height of the detail label.
     *
     * @param maxHeight the max height, in pixels.
     */
    public void setDetailHeight(int maxHeight) {
        // Takes effect on the next toggle; the width of 0 is never read.
        this.detailTargetSize = new Dimension(0, maxHeight);
    }

    /**
     * Set if the (show/hide details) button is showing.
     *
     * @param show if true button is showing, if false it is not showing.
     */
    public void setDetailButtonShowing(boolean show) {
        toggleButtonPanel.setVisible(show);
    }

    /**
     * Set if the overall progress bar has a string painted on top.
     *
     * @param paint true if a string should be painted on top, false otherwise
     */
    public void setOverallProgressStringPainted(boolean paint) {
        overallProgress.setStringPainted(paint);
    }

    /**
     * Runs on whatever thread calls feedback(), not necessarily the event thread.
     */
    private void fireAllFinished() {
        Iterator i = errorListeners.iterator();
        while (i.hasNext()) {
            ((IFeedbackStateListener) i.next()).allProcessesFinished();
        }
    }

    /**
     * Receives only the error statuses gathered from the current batch.
     */
    private void fireErrorOccurred(ProcessStatus[] s) {
        Iterator i = errorListeners.iterator();
        while (i.hasNext()) {
            ((IFeedbackStateListener) i.next()).errorOccurred(s);
        }
    }

    /**
     * Add a state listener.
     *
     * @param listener the listener to be notified.
     */
    public void addStateListener(IFeedbackStateListener listener) {
        errorListeners.add(listener);
    }

    /**
     * Remove a state listener.
     *
     * @param listener the listener to remove.
     */
    public void removeStateListener(IFeedbackStateListener listener) {
        errorListeners.remove(listener);
    }

    private void updateDetail(ProcessStatus ps) {
        if (detail.isVisible()) {
            StringBuffer detailBuffer = new StringBuffer();
            String[] messages = ps.getAllMsgs();
            detailBuffer.
                    append("<html><head><style type=\"text/css\">body { font-family : ").
                    append(getFont().getFamily()).
                    append("; font-size: 11pt }  .error { color: red }</style></head><body>");
            detailBuffer.append("<p><b>Details for ");
            Object pid = ps.getProcessIdentifier();
            // A null identifier is shown as "Unknown", as in the table.
            if (pid == null) {
                pid = UNKNOWN;
            }
            // MOIDs are shown by their GUIMOID label, matching the table renderer.
            if (pid instanceof MOID) {
                detailBuffer.append(GUIMOID.getInstance((MOID) pid).getLabel());
            } else
            {
                detailBuffer.append(pid.toString());
            }
            detailBuffer.append("</b></p>");
            for (int i = 0; i < messages.length; i++) {
                detailBuffer.append("<br>");
                detailBuffer.append(messages[i]);
            }
            // status 3: error
            if (ps.getStatus() == 3) {
                detailBuffer.append("<div class=\"error\">" + ps.getErrorDescription() + "</div>");
            }
            detail.setText(detailBuffer.toString());
        }
    }

    /**
     * Will update table entries, any unknowns get added to the bottom.
     *
     * @param allFeeds
     */
    public synchronized void feedback(MultiFeedback allFeeds) {
        // Runs on the first call and the first call after the completion timer, even when allFeeds
        // is null.
        if (clearTable) {
            processModel.removeAll();
            clearTable = false;
        }
        if (allFeeds == null) {
            return;
        }
        errors.clear();

        // Captured before rows are added, so it refers to the row the user had selected.
        int selectedRow = processTable.getSelectedRow();
        int newProgress = UNITIALIZED;
        Iterator iter = allFeeds.iterator();
        // First pass: keeps the progress of the last overall-status entry and stops early only if
        // that progress is -1.
        while (newProgress != -1 && iter.hasNext()) {
            ProcessStatus ps = (ProcessStatus) iter.next();
            Object pid = ps.getProcessIdentifier();
            if (pid != null && pid.equals(IMultiStatusFeedback.MOID_OVERALL_STATUS)) {
                newProgress = ps.getProgress();
            }
        }
        int overall = 0;
        // Loop through all individual feedbacks
        for (Iterator iter1 = allFeeds.iterator(); iter1.hasNext();) {
            ProcessStatus s = (ProcessStatus) iter1.next();
            Object pid = s.getProcessIdentifier();
            if (pid == null) {
                pid = UNKNOWN;
            }
            // Update row in table, or add it if not existing
            int processIndex = processModel.getRowIndex(KEY_PID, pid.toString());
            Map m;
            if (processIndex != -1) {
                m = processModel.getRow(processIndex);
            } else
            {
                m = new HashMap();
            }
            if (processIndex == -1) {
                if (pid != null && pid instanceof MOID) {
                    GUIMOID gm = GUIMOID.getInstance((MOID) pid);
                    m.put(KEY_PID, gm);
                } else {
                    m.put(KEY_PID, pid);
                }
                m.put(KEY_STATUS, s);
                m.put(KEY_MESSAGE, s.getMsg());

                // Identifiers not yet in the table are appended at the bottom.
                processModel.addLast(m);
            } else {
                // Existing row maps are changed in place, so these cell events are what make the
                // table redraw the two cells.
                m.put(KEY_MESSAGE, s.getMsg());
                m.put(KEY_STATUS, s);
                processModel.fireTableCellUpdated(processIndex,processModel.getColumnIndex(KEY_STATUS));
                processModel.fireTableCellUpdated(processIndex,processModel.getColumnIndex(KEY_MESSAGE));
            }
            // status 1: pending, 2: finished, 3: error
            if (newProgress == UNITIALIZED) {
                if (s.getStatus() == 1) {
                    overall += s.getProgress();
                } else if (s.getStatus() == 2) {
                    overall += 100;

                } else if (s.getStatus() == 3) {
                    errors.add(s);
                }
            }
        }

        // Calculate overall progress
        if (newProgress == UNITIALIZED) {
            // Counts every row in the model, including rows absent from this batch, which add
            // nothing to overall.
            int numberOfProcesses = processModel.getRowCount();
            int divisor = numberOfProcesses - errors.size();
            // If every row has failed or the table is empty, dividing by 1 yields overall itself,
            // which is 0 when all rows failed.
            if (divisor <= 0) {
                divisor = 1;
            }
            newProgress = overall / divisor;
        }

        // Update detail panel
        if (selectedRow > -1) {
            currentlySelected = (ProcessStatus) processModel.getRow(selectedRow).get(KEY_STATUS);
            // Deferred to the event thread; it reads currentlySelected when it runs, not when it
            // is queued.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateDetail(currentlySelected);
                }
            });
        }

        // Copied into a final local so the anonymous Runnable can read it.
        final int progress = newProgress;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                overallProgress.setValue(progress);
            }
        });
        // If errors occurred, notify state listeners.
        if (this.errors.size() > 0) {
            fireErrorOccurred((ProcessStatus[]) this.errors.toArray(new ProcessStatus[0]));
        }

        // If all finished, clear (some) information about current processes.
        if (newProgress == 100) {
            fireAllFinished();
            if (timer == null) {
                // When the AxxTimer delay passes, the next feedback() call empties the table and
                // the bar is set back to 0.
                timer = new AxxTimer(new Runnable() {
                    public void run() {
                        clearTable = true;
                        // Clearing the field lets a later completion schedule a new reset.
                        timer = null;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                overallProgress.setValue(0);
                            }
                        });
                    }
                }, 2000);
                timer.start();
            }
        }

        // Repaints after the in-place row changes and additions above.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                processTable.repaint();
            }
        });
    }

    /**
     * Sets the border of the table of processes.
     *
     * @param border
     */
    public void setTableBorder(Border border) {
        // The detail scroller gets the same border so both panes match.
        tableScroller.setBorder(border);
        detailScroller.setBorder(border);
    }

    /**
     * Private Action that toggles the detail
     */
    private class ToggleDetailAction extends AbstractAction {

        public ToggleDetailAction() {
            super(BTN_TEXT_SHOW);
        }

        public void actionPerformed(ActionEvent e) {
            // Read on the event thread before the background thread starts; the button has already
            // flipped its own state.
            final boolean showing = detailToggle.isSelected();
            // Runs on a separate thread so the sleeps between steps do not block the event thread;
            // every component change goes through runOnEventThread.
            new Thread(new Runnable() {
                public void run() {

                    float lastHeight = 0, newHeight = 0;
                    int i;
                    // An array so the event-thread Runnable can hand the width back to this
                    // thread.
                    final int[] w = new int[1];
                    runOnEventThread(new Runnable() {
                        public void run() {
                            // This width is used as the preferred width of both scrollers
                            // throughout the animation.
                            w[0] = bottom.getPreferredSize().width; // Hack to make width equal
                        }
                    });
                    if (showing) {
                        runOnEventThread(new Runnable() {
                            public void run() {
                                detailToggle.setText(BTN_TEXT_HIDE);
                                // Starts at height 0 before becoming visible, so the first step
                                // grows it from nothing.
                                detailScroller.setPreferredSize(new Dimension(w[0], 0));
                                detailScroller.setVisible(true);
                            }
                        });
                        // Each step grows the detail pane by one fraction of the target height and
                        // shrinks the table by the same amount.
                        for (i = 0; i < ANIMATION_LENGTH; i++) {
                            int heightChange = (int) (detailTargetSize.height * ANIMATION_STEPS[ i]);
                            newHeight = lastHeight + heightChange;
                            resizeStep(w[0], (int) newHeight, -heightChange);
                            lastHeight = newHeight;
                            paintAndPause();
                        }
                    } else {
                        runOnEventThread(new Runnable() {
                            public void run() {
                                detailToggle.setText(BTN_TEXT_SHOW);
                            }
                        });
                        // Closing assumes the pane is at full target height and subtracts the same
                        // truncated steps, so it ends a few pixels above 0.
                        lastHeight = detailTargetSize.height;
                        for (i = 0; i < ANIMATION_LENGTH; i++) {
                            int heightChange = (int) (detailTargetSize.height * ANIMATION_STEPS[ i]);
                            newHeight = lastHeight - heightChange;
                            resizeStep(w[0], (int) newHeight, heightChange);
                            lastHeight = newHeight;
                            paintAndPause();
                        }
                        runOnEventThread(new Runnable() {
                            public void run() {
                                // Hidden only after the last step, then laid out again so the
                                // table takes back the space.
                                detailScroller.setVisible(false);
                                revalidate();
                                repaint();
                            }
                        });
                    }
                }
            }).start();
        }

        /**
         * Sets the detail height and changes the table height by tableChange, on the event thread.
         */
        private void resizeStep(final int w, final int detailHeight, final int tableChange) {
            runOnEventThread(new Runnable() {
                public void run() {
                    detailScroller.setPreferredSize(new Dimension(w, detailHeight));
                    tableScroller.setPreferredSize(new Dimension(w, tableScroller.getHeight() + tableChange));
                }
            });
        }

        /**
         * invokeAndWait blocks the animation thread until r has run, which keeps steps in order;
         * it must not be called from the event thread. An interrupt is ignored, and an exception
         * thrown by r is rethrown, wrapped, on the animation thread.
         */
        private void runOnEventThread(Runnable r) {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException e1) {
                // Probably no big problem
            } catch (InvocationTargetException e1) {
                throw new RuntimeException(e1.getCause());
            }
        }

        /**
         * revalidate and repaint only queue work for the event thread, so they are called here
         * directly; the sleep sets the animation pace.
         */
        private void paintAndPause() {
            revalidate();
            repaint();
            try {
                Thread.sleep(ANIMATION_PAUSE_PER_STEP);
            }
            catch (InterruptedException e1) {
                // Probably no big problem
            }
        }
    }
}
