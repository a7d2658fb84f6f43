package no.dravivio.mgt.funcfac;

import no.dravivio.common.msg.AxxRuntimeException;

/**
 * A function could not be found or made.
 */
public class FunctionException extends AxxRuntimeException {

    private static final long serialVersionUID = -2106838421547520118L;

    /**
     * Thrown by FunctionFactory when no function has the requested name.
     */
    public FunctionException(String message) {
        super(message);
    }
}
