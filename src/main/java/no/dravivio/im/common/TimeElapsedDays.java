package no.dravivio.im.common;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class TimeElapsedDays implements Serializable {

	/**
	 * Same serialVersionUID value as TimeElapsed24Hours.
	 */
	static final long serialVersionUID = -5502900256258518665L;

	/** logging hook */
	private static Logger log =
		Logger.getLogger("no.dravivio.im.common.TimeElapsedDays");

	private int seconds = 0;

	public TimeElapsedDays() {
		
	}
	
	public TimeElapsedDays (int s) {
		// Zero or negative input leaves the value at 0.
		if (s > 0) seconds = s;
	}
	
	/** 
	 * Get the time elapsed expressed as seconds
	 * @return  the time elapsed expressed as seconds
	 */
	public int getTime () {
		return seconds;		
	}

	/**
	 * 	Create a String representation of the time elapsed
	 * 	in the format "dd days hh h mm min ss sec".
	 */
	public String toString () {

		// Example: 90061 seconds gives 1 day, 1 h, 1 min, 1 sec.
		int days = seconds / 3600 / 24;		
		int hrs = (seconds / 3600) - (days * 24);		
		int min = (seconds/ 60) - (days * 24 * 60) - (hrs * 60);		
		int sec = seconds - (days*24*3600) - (hrs*3600)-min*60;				
	
		StringBuffer retval = new StringBuffer();

		retval.append(days<10 ? ("0"+days):days);
		retval.append(" days ");
		retval.append(hrs<10 ? ("0"+hrs):hrs);
		retval.append(" h ");
		retval.append(min<10 ? ("0"+min):min);
		retval.append(" min ");
		retval.append(sec<10 ? ("0"+sec):sec);
		retval.append(" sec ");

		return retval.toString();
	}

}
