/*
 * Carries a message about one cross-connection: its MOID, the text, a reason code, the A, B and
 * protection container ids, a queried type number, the original attribute list and a where clause.
 * The constructor wraps the single A and B ids into one-element arrays, and setA and setB can
 * replace them with longer arrays. toString(true) prints one line per A entry next to the B and
 * protection entries. getXcType falls back on the MOID class name when no type string has been
 * set.
 */
package no.dravivio.im.common;

import java.io.Serializable;

import no.dravivio.common.expr.IWhere;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class XcInfo implements Serializable
{
    /*
     * Static variables
     */
    // serial version UID
    static final long serialVersionUID = 437117609110321504L;

    private String type = null;

    // reason for info
    public static final int REASON_NO_REASON = 0;
    public static final int REASON_TP_A = 1;
    public static final int REASON_TP_B = 2;
    public static final int REASON_TP_PROT = 4;

    /*
     * Instance variables
     */
    // reason for the warning
    private int reason;

    // the moid for connection this info applies too
    private MOID moid;

    // the info message
    private String info;

	private SPContainerId[] aSpc;
	private SPContainerId[] bSpc;
	private SPContainerId pSpc;
	
	private int queriedXcType;
	private AttributeList originalData;

    // Xc types
	public static final String XCTYPE_POINT_TO_POINT = "Point to Point";
	public static final String XCTYPE_WAN_VCAT = "WAN Bidir VCAT";
	public static final String XCTYPE_VCAT_UPSTREAM = "VCAT Upstream";
	public static final String XCTYPE_VCAT_DOWNSTREAM = "VCAT Downstream";
	public static final String XCTYPE_WAN_BIDIR = "WAN Bidir";
	public static final String XCTYPE_BROADCAST = "Broadcast";
	public static final String XCTYPE_DOUBLE_ADD_AND_DROP = "Double Add & Drop";
	public static final String XCTYPE_DROP_AND_CONTINUE = "Drop & Continue";
	public static final String XCTYPE_PDH = "PDH";
	public static final String XCTYPE_TUNNEL = "Tunnel";

	private IWhere whereData;
    
    /**
     * Constructor
     *
     * @param moid The MOID for the connection this info applies to.
     * @param info The message.
     * @param reason For the warning
     */
    public XcInfo(MOID moid, String info, SPContainerId aSpc, SPContainerId bSpc, SPContainerId pSpc, int reason)
    {
        super();
        this.moid = moid;
        this.info = info;
		// Single ids are wrapped in arrays so that getA and getB keep one array shape whether one
		// id or, after setA or setB, several are stored.
		this.aSpc = new SPContainerId[] {aSpc};
		this.bSpc = new SPContainerId[] {bSpc};
		this.pSpc = pSpc;
        this.reason = reason;
    }

    /**
     * Returns the info
     */
    public String getInfo()
    {
        return info;
    }

    /**
     * Returns the moid
     */
    public MOID getMoid()
    {
        return moid;
    }

    /**
     * Sets the info
     */
    public void setInfo(String info)
    {
        this.info = info;
    }

    /**
     * Sets the moid
     */
    public void setMoid(MOID moid)
    {
        this.moid = moid;
    }

    /*
     * Local methods
     */
	public String toString()
	{
		return toString(false);
	}
	
    public String toString(boolean full)
    {
		if (!full) {
			// The short form needs moid to be non-null.
			return moid.toString() + ", " + info;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("\n----------------------\n");
		sb.append(getXcType() + "| " + moid + ", " + info);
		sb.append("\n");
		SPContainerId[] a = getA();
		SPContainerId[] b = getB();
		SPContainerId[] p = getP();
		// The loop runs over A's length, so B must be at least as long as A. getP always has
		// length 1, so only the first line can show a protection id.
		for (int i = 0; i < a.length; i++) {
			sb.append(a[i] + " | " + b[i] + " | " + (i < p.length ? (p[i]==null?"":p[i].toString()) : "") + "\n");
		}
		// originalData must have been set by setOriginalData before a full string is built.
		sb.append("Original data:\n" + getOriginalData().toColumnString());
        return sb.toString();
    }


	public SPContainerId[] getA()
	{
		return aSpc;
	}

	public SPContainerId[] getB()
	{
		return bSpc;
	}

	public SPContainerId[] getP()
	{
		// Builds a new one-element array on each call, even when pSpc is null.
		return new SPContainerId[] {pSpc};
	}
	
	public String getXcType()
	{
		if (null == type) {
			// fallback - get type given classname
			if (-1 < getMoid().getClassname().indexOf("PP")) {
				return XCTYPE_POINT_TO_POINT;
			}
			else if (-1 < getMoid().getClassname().indexOf("Upstream")) {
				return XCTYPE_VCAT_UPSTREAM;
			}
			else if (-1 < getMoid().getClassname().indexOf("Downstream")) {
				return XCTYPE_VCAT_DOWNSTREAM;
			}
			else if (-1 < getMoid().getClassname().indexOf("WANXC")) {
				return XCTYPE_WAN_BIDIR;
			} else {
				// A class name that matches none of the checks is returned unchanged as the type.
				return getMoid().getClassname();
			}
		} else {
			return type;
		}
	}
	
	public void setXcType(String xctype)
	{
		type = xctype;
	}

	public int getReason()
	{
		return reason;
	}

	public int getQueriedXcType() {
		return queriedXcType;
	}

	/**
	 * This number is stored apart from the type string and does not change what getXcType returns.
	 */
	public void setQueriedXcType(int i) {
		queriedXcType = i;
	}

    public AttributeList getOriginalData() {
        return originalData;
    }

	public void setOriginalData(AttributeList v) {
		originalData = v;
	}

	/**
	 * Replaces only the A array; for the full toString, B must still be at least as long as the
	 * new A array.
	 */
	public void setA(SPContainerId[] aSpcs) {
		aSpc = aSpcs;
	} 	
	
	public void setB( SPContainerId[] bSpcs) {
		bSpc = bSpcs;
	} 
	
	public void setWhereData(IWhere xcWhere) {
		whereData = xcWhere;
	}

	public IWhere getWhereData() {
		return whereData;
	}
}
