package com.ericsson.client.appl.WizardComponents;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * This class provides some additional magic to objects.
 * <ul>
 * 	<li>Mark when the object was created.
 * </ul>
 *
 */
public class CookieCrumble implements Serializable {

    private static final long serialVersionUID = 4279021828879545897L;
    private Date birthDate;
    private Object object;

    /**
     * Creates a new instance.
     * @param o object to encapsulate
     */
    public CookieCrumble(Object o) {
	// The birth time is taken when the object is constructed, so the age counts from wrapping.
	birthDate = Calendar.getInstance().getTime();
	this.object = o;
    }
    
    /**
     * Returns birth date 
     * @return birth date
     */
    public Date getBirthDate() {
	return birthDate;
    }
    
    /**
     * Returns the encapsulated object.
     * @return the encapsulated object.
     */
    public Object getObject() {
	return object;
    }
    
    /**
     * Returns how old this cookie crumble is in milliseconds.
     * @return how old this cookie crumble is in milliseconds.
     */
    public long getAgeMs() {
	return Calendar.getInstance().getTimeInMillis() - birthDate.getTime();
    }
    
    /**
     * Returns true if this cookie crumble is older than the given seconds.
     * @param seconds how old (in seconds) to compare.
     * @return  true if this cookie crumble is older than the given seconds.
     */
    public boolean isOlderThan(int seconds) {
	long ageMs = getAgeMs();
	// Integer division cuts off the fraction, so 1999 ms counts as 1 second. The result is true
	// only when the age is strictly more than the given seconds.
	return ageMs / 1000 > seconds;
    }
}
