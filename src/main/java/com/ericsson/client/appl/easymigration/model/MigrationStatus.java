package com.ericsson.client.appl.easymigration.model;

/**
 * State of a configuration conversion on the node, with the status text the node gives for it.
 */
public class MigrationStatus {

    /**
     * States of a conversion.
     */
    public enum Status {
        /** The node reports no known state. */
        UNDEFINED,
        /** The conversion is running. */
        RUNNING,
        /** The conversion has finished. */
        FINISHED,
        /** The conversion has failed. */
        FAILED
    }

    /**
     * Both fields are set only by the constructor and have no setters, so an instance keeps the
     * state and text it was made with.
     */
    private Status status;
    private String statusText;

    /**
     * @param status the state
     * @param statusText the node's text for the state, may be null
     */
    public MigrationStatus(Status status, String statusText) {
        this.status = status;
        this.statusText = statusText;
    }

    public Status getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }
}
