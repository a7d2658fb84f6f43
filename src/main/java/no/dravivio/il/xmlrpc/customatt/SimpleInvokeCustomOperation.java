/*
 * Forwards a custom operation to the context's managed resource against the same object id, with
 * an empty attribute list, and returns Boolean.TRUE. The operation name is the configured
 * OperationName parameter if present, else the caller's.
 */
package no.dravivio.il.xmlrpc.customatt;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.customatt.AbstractCustomImplementation;
import no.dravivio.mgt.customatt.CustomOperation;

public class SimpleInvokeCustomOperation extends AbstractCustomImplementation implements CustomOperation {

	private static final String PARAM_OPERATION_NAME = "OperationName";

	public Object invoke(MOID m, String operationName, Object[] params,
			MBeanContext context) {
		MOID inv_moid = getInvokeSource(m,context);
		String inv_name = getInvokeOperationName(operationName);
		AttributeList inv_prms = getInvokeParameters(params);
		context.getResource().invoke(inv_moid, inv_name,inv_prms);		
		return Boolean.TRUE;
	}

	private MOID getInvokeSource(MOID m, MBeanContext context) {
		return m;
	}

	private AttributeList getInvokeParameters(Object[] params) {
		return new AttributeList();
	}

	private String getInvokeOperationName(String orig) {
		String rc = getParemeterValue(PARAM_OPERATION_NAME);
		// Example: with OperationName unset, a call for "reset" forwards "reset".
		return rc != null ? rc : orig;
	}

}
