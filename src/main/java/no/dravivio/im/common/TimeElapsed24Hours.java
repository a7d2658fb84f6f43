package no.dravivio.im.common;

import java.io.Serializable;

import org.apache.log4j.Logger;


/**
 * The class represents time in seconds for a day.
 * Using intervals more than 24 hours is allowed, but the time
 * elapsed is computed as if 24 hours is the upper limit in
 * reality.
 *
 * Values above 86400 seconds wrap around and start again at 1.
 */
public class TimeElapsed24Hours implements Serializable {

    static final long serialVersionUID = -5502900256258518665L;
    private static Logger log =
                          Logger.getLogger("no.dravivio.im.common.TimeElapsed24Hours");
    private int seconds = 1;

    /**
    * Constructor with no arguments.
    */
    public TimeElapsed24Hours(){
    }

    /**
    * Constructor with an int argument.
    * Valid arguments are [1..max_int]; other values keep the default of 1.
    * Values above 24 hours wrap around and start again at 1.
    *
    * @param s the number of seconds in the 24 hour interval.
    */
    public TimeElapsed24Hours(int s){
        if (s > 0){
            if(s > 86400){            // s is more than 24 hours
                // Wraps into 1..86400: 86400 stays as it is, 86401 gives 1 and 90000 gives 3600.
                int d = s%86401;
                s = 1+d;
            }
            this.seconds = s;
        }
    }

    /**
    * Constructor with an String argument.
    * Valid arguments are Strings of the form
    * "hh:mm:ss" where the values are extracted from position 0, 3 and 6
    * respectively.
    * Values above 24 hours wrap around and start again at 1.
    *
    * @param hhmmss the a String on the form hh:mm:ss.
    */
    public TimeElapsed24Hours(String hhmmss){
        try{
            int h,m,s;
            // The fields are taken by fixed position, so "1:2:3" fails; any parse or index failure
            // leaves the default of 1 and is only logged.
            h = Integer.parseInt(hhmmss.substring(0,2));
            m = Integer.parseInt(hhmmss.substring(3,5));
            // Everything after position 6 is the seconds field, so "00:00:75" is accepted as 75
            // seconds.
            s = Integer.parseInt(hhmmss.substring(6));
            // Example: "01:02:03" gives (1*60+2)*60+3 = 3723 seconds; "00:00:00" stores 0, which
            // the int constructor would not allow.
            int ms = (((h*60 + m)*60)+s);
            if(ms > 86400){            // ms is more than 24 hours
                int d = ms%86401;
                ms = 1+d;
            }
            this.seconds = ms;
        }catch(Exception ex){
            log.error("Unable to create TimeElapsed24Hours from string '"+hhmmss+"'");
        }
    }

    /**
    * Returns the number of seconds in the 24 hours interval.
    *
    * @return a int representing the seconds elapsed
    */
    public int getTime(){
        return this.seconds;
    }

    /**
    * Returns the time elapsed as a String on the format "hh h mm min ss sec ".
    *
    * @return a String with hours, minutes and seconds.
    */
    public String toString(){
        int hrs, min, sec;
        // With 86400 stored the hours come out as 24, so the output reads "24 h 00 min 00 sec ".
        hrs = this.seconds/3600;
        min = (this.seconds-(hrs*3600))/60;
        sec = this.seconds-(hrs*3600)-(60*min);
        StringBuffer retval = new StringBuffer();
        // Pads to two digits only; 100 hours or more is not reachable because the value is wrapped
        // at 86400.
        retval.append(hrs < 10 ? "0"+hrs : Integer.valueOf(hrs));
        retval.append(" h ");
        retval.append(min < 10 ? "0"+min : Integer.valueOf(min));
        retval.append(" min ");
        retval.append(sec < 10 ? "0"+sec : Integer.valueOf(sec));
        retval.append(" sec ");
        return (retval.toString());
    }



}
