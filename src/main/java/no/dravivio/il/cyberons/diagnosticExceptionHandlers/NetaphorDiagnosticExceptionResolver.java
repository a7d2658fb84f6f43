/*
 * Turns an SNMP error status into a fixed human-readable sentence, prefixed by the request id.
 * getDiagnosticException picks one of eighteen text constants through a switch on the status value
 * and appends it to a header line. The result depends only on the request id and the status. No
 * fields change after construction, and each call builds its own buffer.
 */
package no.dravivio.il.cyberons.diagnosticExceptionHandlers;

import no.dravivio.il.snmp.AbstractSnmpAdapter;

public class NetaphorDiagnosticExceptionResolver implements
		DiagnosticExceptionResolver {
	/**
	 * Each text below is appended by exactly one case in getDiagnosticException; TOOBIG through
	 * GENERR match status values 1 to 5, the error codes SNMPv1 already had.
	 */
	private static final String SNMP_ERRORSTATUS_TOOBIG = "The agent could not place "
			+ "the results of the requested SNMP " + "operation in a single SNMP message.";

	private static final String SNMP_ERRORSTATUS_NOSUCHNAME = "The requested SNMP"
			+ " operation identified an unknown variable.";

	private static final String SNMP_ERRORSTATUS_BADVALUE = "The requested SNMP operation "
			+ "tried to change a variable but it specified either a syntax or value " + "error.";

	private static final String SNMP_ERRORSTATUS_READONLY = "The requested SNMP operation "
			+ "tried to change a variable that was not allowed to change, "
			+ "according to the community profile of the variable.";

	private static final String SNMP_ERRORSTATUS_GENERR = "An error other than one of those "
			+ "listed here occurred during the requested SNMP operation.";

	/**
	 * NOACCESS through INCONSISTENTNAME match status values 6 to 18, the codes SNMPv2 added to the
	 * error-status field.
	 */
	private static final String SNMP_ERRORSTATUS_NOACCESS = "The specified SNMP variable "
			+ "is not accessible.";

	private static final String SNMP_ERRORSTATUS_WRONGTYPE = "The value specifies a type that "
			+ "is inconsistent with the type required for the variable.";

	private static final String SNMP_ERRORSTATUS_WRONGLENGTH = "The value specifies a length that"
			+ " is inconsistent with the length required for the variable.";

	private static final String SNMP_ERRORSTATUS_WRONGENCODING = "The value contains an Abstract "
			+ "Syntax Notation One (ASN.1) encoding that is inconsistent with the ASN."
			+ "1 tag of the field.";

	private static final String SNMP_ERRORSTATUS_WRONGVALUE = "The value cannot be assigned "
			+ "to the variable.";

	private static final String SNMP_ERRORSTATUS_NOCREATION = "The variable does not exist, "
			+ "and the agent cannot create it.";

	private static final String SNMP_ERRORSTATUS_INCONSISTENTVALUE = "The value is inconsistent"
			+ " with values of other managed objects.";

	private static final String SNMP_ERRORSTATUS_RESOURCEUNAVAILABLE = "Assigning the value to "
			+ "the variable requires allocation of resources that are currently unavailable.";

	private static final String SNMP_ERRORSTATUS_COMMITFAILED = "No validation errors occurred,"
			+ " but no variables were updated.";

	private static final String SNMP_ERRORSTATUS_UNDOFAILED = "No validation errors occurred. "
			+ "Some variables were updated because it was not possible to undo their assignment.";

	private static final String SNMP_ERRORSTATUS_AUTHORIZATIONERROR = "An authorization error "
			+ "occurred.";

	private static final String SNMP_ERRORSTATUS_NOTWRITABLE = "The variable exists but the "
			+ "agent cannot modify it.";

	private static final String SNMP_ERRORSTATUS_INCONSISTENTNAME = "The variable does not exist;"
			+ " the agent cannot create it because the named object instance is inconsistent"
			+ " with the values of other managed objects.";

	/**
	 * No fields are set here; every text is a static constant, so instances hold no state of their
	 * own.
	 */
	public NetaphorDiagnosticExceptionResolver() {
	}

	/**
	 * @see no.dravivio.il.cyberons.diagnosticExceptionHandlers.DiagnosticExceptionResolver#getDiagnosticException(int,
	 *      int, no.dravivio.il.snmp.AbstractSnmpAdapter)
	 */
	public String getDiagnosticException(int requestId, int errorStatus, AbstractSnmpAdapter adapter) {
		// The result always opens with a line break, so the message begins on a fresh line when
		// joined to preceding text.
		StringBuffer retValue = new StringBuffer("\n");
		// Example: request id 7 with status 2 yields a line break, then " Request Id = 7 : The
		// requested SNMP operation identified an unknown variable."
		retValue.append(" Request Id = " + requestId + " : ");
		// Status 0 (noError), negative values and anything above 18 match no case, so only the
		// line break and the request-id prefix come back, never null.
		switch (errorStatus) {
			case 1: {
				retValue.append(SNMP_ERRORSTATUS_TOOBIG);
				break;
			}
			case 2: {
				retValue.append(SNMP_ERRORSTATUS_NOSUCHNAME);
				break;
			}
			case 3: {
				retValue.append(SNMP_ERRORSTATUS_BADVALUE);
				break;
			}
			case 4: {
				retValue.append(SNMP_ERRORSTATUS_READONLY);
				break;
			}
			case 5: {
				retValue.append(SNMP_ERRORSTATUS_GENERR);
				break;
			}
			case 6: {
				retValue.append(SNMP_ERRORSTATUS_NOACCESS);
				break;
			}
			case 7: {
				retValue.append(SNMP_ERRORSTATUS_WRONGTYPE);
				break;
			}
			case 8: {
				retValue.append(SNMP_ERRORSTATUS_WRONGLENGTH);
				break;
			}
			case 9: {
				retValue.append(SNMP_ERRORSTATUS_WRONGENCODING);
				break;
			}
			case 10: {
				retValue.append(SNMP_ERRORSTATUS_WRONGVALUE);
				break;
			}
			case 11: {
				retValue.append(SNMP_ERRORSTATUS_NOCREATION);
				break;
			}
			case 12: {
				retValue.append(SNMP_ERRORSTATUS_INCONSISTENTVALUE);
				break;
			}
			case 13: {
				retValue.append(SNMP_ERRORSTATUS_RESOURCEUNAVAILABLE);
				break;
			}
			case 14: {
				retValue.append(SNMP_ERRORSTATUS_COMMITFAILED);
				break;
			}
			case 15: {
				retValue.append(SNMP_ERRORSTATUS_UNDOFAILED);
				break;
			}
			case 16: {
				retValue.append(SNMP_ERRORSTATUS_AUTHORIZATIONERROR);
				break;
			}
			case 17: {
				retValue.append(SNMP_ERRORSTATUS_NOTWRITABLE);
				break;
			}
			case 18: {
				retValue.append(SNMP_ERRORSTATUS_INCONSISTENTNAME);
				break;
			}
		}

		// The adapter parameter plays no part in the result, so two calls with the same request id
		// and status return equal strings.
		return retValue.toString();
	}
}
