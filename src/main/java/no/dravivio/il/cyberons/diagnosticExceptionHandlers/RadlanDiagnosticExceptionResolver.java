/*
 * Asks the agent, through the supplied adapter, for its own diagnostic text on a failed request,
 * reading variables indexed by the request id. Exceptions are absorbed, so the header line is
 * always returned.
 */
package no.dravivio.il.cyberons.diagnosticExceptionHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.SystemException;
import no.dravivio.il.snmp.AbstractSnmpAdapter;

public class RadlanDiagnosticExceptionResolver implements
		DiagnosticExceptionResolver {

    private static Logger log = Logger.getLogger("il.cyberons.DiagnosticExceptionHandler");

    public RadlanDiagnosticExceptionResolver() {
	}

	/**
	 * @see no.dravivio.il.cyberons.diagnosticExceptionHandlers.DiagnosticExceptionResolver#getDiagnosticException(int,
	 *      int, no.dravivio.il.snmp.AbstractSnmpAdapter)
	 */
	public String getDiagnosticException(int requestId, int errorStatus, AbstractSnmpAdapter adapter) {

		StringBuffer retValue = new StringBuffer();
		retValue.append("Diagnostic Message\n");

		// Request id 42 gives "rsDiagnosticsText.42" and "rsDiagnosticsCode.42"; only the text is
		// read back.
		List oids = new ArrayList();
		oids.add("rsDiagnosticsText." + requestId);
		oids.add("rsDiagnosticsCode." + requestId);
		try {

			Map atts = null;
			try {
				// A SystemException leaves atts null, so the result ends in
				// "rsDiagnosticsText=null".
				atts = adapter.getAttributes(oids, true, null);
			}
			catch (SystemException se) {

			}
			String diagMsg = null;
			if (atts != null) {
				try {
					// Looked up by the bare name without the request-id suffix; a non-String value
					// leaves diagMsg null.
					diagMsg = (String) atts.get("rsDiagnosticsText");
				}
				catch (Exception e) {
					// TODO: Handle Exception
				}
			}
			retValue.append("rsDiagnosticsText=" + diagMsg);
		}
		catch (Exception e) {
            log.debug("Failed getting error diagnostics data", e);
        }
		return retValue.toString();
	}
}
