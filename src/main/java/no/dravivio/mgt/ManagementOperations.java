/*
 * Operations on managed objects addressed by MOID: invoking operations with parameter values and
 * type signatures, getting and setting attributes singly or as a list, creating children under a
 * parent from value and attribute-name arrays, deleting, querying and running batches.
 * OperationType and the MO_ constants list the same five kinds of operation.
 */
package no.dravivio.mgt;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.query.QueryPath;

/** The ManagementOperations manage the knowledge and topology about managed resources.
 *  Managed resources can be any devices or entities deployed.
 */
public interface ManagementOperations
{
	public enum OperationType {
		GET, SET, CREATE, DELETE, INVOKE
	}

	/**
	 * Numbered 1 to 5 in OperationType's order, so each value is the matching constant's ordinal
	 * plus one, e.g. MO_SET is 2 for SET at ordinal 1.
	 */
	public final static int MO_GET = 1;

	public final static int MO_SET = 2;

	public final static int MO_CREATE = 3;

	public final static int MO_DELETE = 4;

	public final static int MO_INVOKE = 5;

	Object invoke( MOID moId, String operationName, Object[] params, String[] signature )
			throws OperationException, MBeanException;

	Object getAttribute( MOID moId, String attribute ) throws OperationException, MBeanException;

	void setAttribute( MOID moId, Attribute attribute ) throws OperationException, MBeanException;

	AttributeList getAttributes( MOID moId, String[] attributes ) throws OperationException, MBeanException;

	void setAttributes( MOID moId, AttributeList attributes ) throws OperationException, MBeanException;

	MOIDList queryMBeans( QueryPath query_path );
	
	MOIDList queryMBeans( MOID moid );
	AxxIterator queryMBeans( MOID moid, QueryExp query );

	MOID create( MOID parentId, Object[] values, String[] attributes ) throws OperationException, MBeanException;

	void delete( MOID moId ) throws OperationException;

	String getEquipmentType( RID resourceId );

	public void executeBatch(Batch batch);

}
