package no.dravivio.client.appl.formviewer.exception;

import no.dravivio.client.gui.ApplicationContext;

/**
 * Turns the exceptions that reach the form viewer from an SNMP get or set request through the
 * managed objects into exceptions with messages the user can understand, and reports them.
 */
public interface ISnmpToMbeanExceptionMsg {

    /**
     * Replaces the message of an exception raised by an SNMP request.
     *
     * @param originalException the exception as raised
     * @return the exception to report: originalException itself if it needs no change, or a new
     *         exception with a clearer message
     */
    Throwable changeExceptionMsg(Throwable originalException);

    /**
     * Reports an exception raised while saving changes.
     *
     * @param t          the exception to report
     * @param appContext the context of the application that saved
     */
    void handleSaveException(Throwable t, ApplicationContext appContext);
}
