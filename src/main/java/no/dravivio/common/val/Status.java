/*
 * Holds a mutable status code, a message and a progress value, and converts the code to and from a
 * text label. The integer constants double as indexes into the label table, so getStatusString and
 * the static getStatus lookup agree only while each constant equals the position of its label.
 */
package no.dravivio.common.val;

import java.io.Serializable;

/**
* A value object used to carry status information.
*/
public class Status implements Serializable
{
    static final long serialVersionUID = -4146465260002993546L;

    /**
     * Undefined status.
     */
    public static final int UNDEFINED = 0;

    /**
     * Working status.
     */
    public static final int WORKING = 1;

    /**
     * Ok status.
     */
    public static final int OK = 2;

    /**
     * Error status
     */
    public static final int ERROR = 3;

    private static final String[] LABELS;

    private int status = UNDEFINED;

    private String msg = "";

    private int progress = 0;

    static
    {
        // Sized to four so that indexes 0 to 3 cover every constant.
        LABELS = new String[4];

        LABELS[UNDEFINED] = "";
        LABELS[WORKING] = "Working";
        LABELS[OK] = "Ok";
        LABELS[ERROR] = "Error";
    }

    public String getMsg()
    {
        return msg;
    }

    public int getProgress()
    {
        return progress;
    }

    public int getStatus()
    {
        return status;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getStatusString()
    {
        String retvalue;

        switch (status)
        {
            case UNDEFINED: retvalue = LABELS[UNDEFINED]; break;
            case WORKING: retvalue = LABELS[WORKING]; break;
            case OK: retvalue = LABELS[OK]; break;
            case ERROR: retvalue = LABELS[ERROR]; break;
            // Any code outside 0 to 3, for example 7 set through setStatus, is shown as the error
            // label.
            default: retvalue = LABELS[ERROR];
        }
        return retvalue;
    }

    public static int getStatus(String statusString)
    {
        // Matching is exact and case sensitive, so "ok" or a null argument finds no label and
        // yields ERROR, the same result as the string "Error".
        int result = ERROR;

        for (int i = 0; i < LABELS.length; i++)
        {
            String label = LABELS[i];
            if ( (label != null) && (label.equals(statusString)) )
            {
                result = i;
                break;
            }
        }

        return result;
    }

    public String toString()
    {
        return getStatusString() + ":" + progress;
    }
}
