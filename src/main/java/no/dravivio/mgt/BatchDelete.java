package no.dravivio.mgt;

/**
 * Deletes a managed object in a batch.
 */
public class BatchDelete extends BatchOp {

	static final long serialVersionUID = -4462127093551845214L;

	/**
	 * @param moid the managed object to delete
	 */
	public BatchDelete(MOID moid) {
		// A delete needs only its type code and MOID.
		super(DELETE, moid);
	}
}
