package com.ericsson.mlcraft.common.util.task;

import java.util.EventObject;

/**
 * Represents set of progress events describing the progress of current task. Task can be running, finished, or
 * canceled, this can be stated by a given type. Information is a text description of current task state.
 * 
 */
public class ProgressEvent extends EventObject
{
    private static final long serialVersionUID = -7723682881483880508L;

    public enum ProgressType
    {
        /**
         * Task.run sends STARTED first, then exactly one of FINISHED or CANCELED. PROGRESSED can
         * come in between.
         */
        STARTED, PROGRESSED, FINISHED, CANCELED
    };

    ProgressType type;
    String information;

    public ProgressEvent(Object source, ProgressType type)
    {
        // Information defaults to an empty string, never null.
        this(source, type, "");
    }

    public ProgressEvent(Object source, ProgressType type, String information)
    {
        super(source);
        this.type = type;
        this.information = information;
    }

    public ProgressType getType()
    {
        return type;
    }

    public String getInformation()
    {
        return information;
    }
}
