/*
 * Query condition for XML-RPC resources that supplies the XML-RPC package's own AVLF expression
 * parser.
 */
package no.dravivio.il.xmlrpc;

import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.query.avlf.AVLFExpressionParser;

public class XmlRpcWhere extends ManagedResourceWhere {

	protected AVLFExpressionParser initExpressionParser() {
		return new no.dravivio.il.xmlrpc.avlf.AVLFExpressionParser();
	}
}
