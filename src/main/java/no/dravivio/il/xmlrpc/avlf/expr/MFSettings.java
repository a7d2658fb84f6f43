/*
 * Holds the settings of one filter term: a bean class, index filter and index pattern fixed at
 * construction, and a class ID that stays null until setClassId is called.
 */
package no.dravivio.il.xmlrpc.avlf.expr;

/**
 * Filter settings: bean class, class ID, index filter and index pattern.
 */
public class MFSettings {
	private String bc = null;
	private String cid = null;
	private String idxf = null;
	private String ptrn = null;

	public MFSettings(String bc, String idxf, String ptrn) {
		this.bc = bc;
		this.idxf = idxf;
		this.ptrn = ptrn;
	}

	public String getBeanClass() {
		return bc;
	}

	public String getClassId() {
		return cid;
	}

	public void setClassId(String cid) {
		this.cid = cid;
	}

	public String getIndexFilter() {
		return idxf;
	}

	public String getIndexPattern() {
		return ptrn;
	}
}
