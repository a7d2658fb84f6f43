/*
 * Shows a time value that counts up while the form is open. fetch reads the attribute named by the
 * node id, converts it to a Calendar or keeps an ElapsedTime, and starts a Swing timer. Every 1000
 * ms the timer advances that value in place and sets a copy as the node's value. cleanUp stops and
 * drops the timer, so a later fetch starts a new one.
 */
package no.dravivio.client.gui.forms.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.im.common.ElapsedTime;

/**
 * <p/>
 * A form node showing a time value that advances every second.
 * </p>
 */
public class Timer extends AxxFormNode implements ICleanUp {
    protected Logger logger = Logger.getLogger();
    /**
     * Mutated in place by tick, so only clones from getTime are passed to setValue.
     */
    protected Object timeValue = null; // will be => ElapsedTime or instance of Calendar

    private javax.swing.Timer timer;
    private int delay = 1000;


    /**
     * javax.swing.Timer runs this on the Swing event dispatch thread.
     */
    ActionListener taskPerformer = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // advance one second
            tick();
            // create a new object of the correct type
            setValue(getTime());
        }
    };

    public Timer() {
        setTag("timer");
    }

    public boolean fetch(AxxFormModel model) throws Exception {
        // A null id or a failed read leaves time null, which makes setTimerValue fall back to the
        // current time.
        Object time = null;
        String attributeName = getId();

        try {
            if (attributeName != null) {
                time = MgtUtil.getInstance().getAttribute(getMOID(), attributeName);
            }
        } catch (Exception ex) {
            logger.error("Could not fetch attribute " + attributeName, ex);
        }

        setTimerValue(time);
        startTimer();

        return true;
    }

    protected void startTimer() {
        // The timer is created once and reused; calling startTimer again while it runs does
        // nothing.
        if (timer == null) {
            timer = new javax.swing.Timer(getDelay(), taskPerformer);
        }
        if (!timer.isRunning()) {
            timer.start();
        }
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Returns null when timeValue is neither a Calendar nor an ElapsedTime.
     */
    protected Object getTime() {
        Object time = null;
        if (timeValue instanceof Calendar) {
            time = ((Calendar) timeValue).clone();
        }
        if (timeValue instanceof ElapsedTime) {
            time = ((ElapsedTime) timeValue).clone();
        }
        return time;
    }

    protected int getDelay() {
        return delay;
    }

    protected void tick() {
        if (timeValue instanceof Calendar) {
            ((Calendar) timeValue).add(Calendar.SECOND, 1);
        }
        if (timeValue instanceof ElapsedTime) {
            ((ElapsedTime) timeValue).add(1.0, 1000l);
        }
    }

    protected void setTimerValue(Object time) {
        Date date = null;

        // A value of any other type leaves timeValue unchanged.
        if (time != null) {
            if (time instanceof Date) {
                date = (Date) time;
                // Date counts years from 1900, so that offset is added back; milliseconds are
                // dropped.
                timeValue = new GregorianCalendar(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
            }

            if (time instanceof ElapsedTime) {
                timeValue = (ElapsedTime) time;
                ((ElapsedTime) timeValue).setShowMs(0);
            }

        } else {
            long t = System.currentTimeMillis();
            date = new Date(t);
            timeValue = new GregorianCalendar(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
        }
    }

    public void cleanUp() {
        stopTimer();
        // Clearing the reference makes the next startTimer build a fresh timer.
        timer = null;
    }

}
