/*
 * Contract for turning an SNMP request id and error status into message text.
 */
package no.dravivio.il.cyberons.diagnosticExceptionHandlers;

import no.dravivio.il.snmp.AbstractSnmpAdapter;

public interface DiagnosticExceptionResolver {
	String getDiagnosticException(int requestId, int errorStatus, AbstractSnmpAdapter adapter);
}
