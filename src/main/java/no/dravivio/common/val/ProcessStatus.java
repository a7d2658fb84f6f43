package no.dravivio.common.val;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ProcessStatus is a status that also keeps track of the process it is reporting from
 */
public class ProcessStatus extends Status {
    private Object processIdentifier;
    private List messages;
    private String errorDescription = "";

    /**
     * Construct a ProcessStatus with given process identifier for reporting
     */
    public ProcessStatus(Object processIdentifier) {
        this.processIdentifier = processIdentifier;
        this.messages = new ArrayList();
    }

    /**
     * Get the process identifier for this ProcessStatus
     */
    public Object getProcessIdentifier() {
        return processIdentifier;
    }


    /**
     * Set the errorDescription for this ProcessStatus, timestamp
     * is added automatically
     */
    public void setErrorDescription(String errorDescription) {
        // Stored as "<date> : <text>"; the initial value is an empty string, without a timestamp.
        this.errorDescription = (new Date()).toString() + " : " + errorDescription; 

    }

    /**
     * Get the errordescription for this ProcessStatus
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Overrides set message in parent, also adds timestamp and
     * adds the message to history
     */
    public void setMsg(String msg) {
        super.setMsg(msg);
        // Each message is also kept in history with a timestamp; the history only grows until
        // clearMsgHistory.
        messages.add((new Date()).toString() + " : " + msg);
    }

    /**
     * Clear message history
     */
    public void clearMsgHistory() {
        messages.clear();
    }

    /**
     * Return a String[] with the status message history
     */
    public String[] getAllMsgs() {
        // Returns a fresh array; changing it does not touch the history.
        return (String[]) messages.toArray(new String[0]);
    }

}
