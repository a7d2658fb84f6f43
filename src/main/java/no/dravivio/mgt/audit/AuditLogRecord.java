/*
 * Serializable holder for one audit entry, with plain getters and setters and no checks.
 * AuditLog.log fills in a missing date, records the function name and inserts the record into the
 * "auditlog" storage.
 */
package no.dravivio.mgt.audit;

import java.io.Serializable;
import java.util.Date;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * One entry of the audit log: who used which function when, on which managed object, and
 * whether it was a security violation.
 */
public class AuditLogRecord implements Serializable {

    /**
     * Fixed serialization id, so that changing the fields does not alone make records serialized
     * earlier unreadable.
     */
    static final long serialVersionUID = 5261403875136027645L;

    /**
     * Null until set. AuditLog.log sets it to the current time when it is still null.
     */
    private Date date;
    private String user;
    /**
     * A non-null function is added to AuditLog's function map. A null one is stored but never
     * listed.
     */
    private String function;
    /** the action code of the permission checked, see NegatablePermission */
    private int action;
    private MOID moid;
    /**
     * The setter keeps the list it is given, so later changes to that list show in this record.
     */
    private AttributeList attributes;
    private String message;
    private boolean securityViolation = false;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public MOID getMoid() {
        return moid;
    }

    public void setMoid(MOID moid) {
        this.moid = moid;
    }

    public AttributeList getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributeList attributes) {
        this.attributes = attributes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSecurityViolation() {
        return securityViolation;
    }

    public void setSecurityViolation(boolean securityViolation) {
        this.securityViolation = securityViolation;
    }

    /**
     * A null date, user or function prints as "null". A null moid or message is left out.
     */
    public String toString() {
        return date + " " + user + " " + function + (moid != null ? " " + moid : "")
            + (message != null ? " " + message : "") + (securityViolation ? " (security violation)" : "");
    }
}
