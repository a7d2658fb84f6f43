/*
 * Groups the intervals recorded for one measured object, named by measObjLdn, keeping them in
 * insertion order in a LinkedList that callers fill through getPmDataIntervals.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.xml.data;

import java.util.LinkedList;
import java.util.List;

public class PmDataManagedObject {

    private List<PmDataInterval> pmDataIntervals = new LinkedList<PmDataInterval>();

    private String measObjLdn = null;

	public String getMeasObjLdn() {
		return measObjLdn;
	}

	public void setMeasObjLdn(String measObjLdn) {
		this.measObjLdn = measObjLdn;
	}

	public List<PmDataInterval> getPmDataIntervals() {
		return pmDataIntervals;
	}

    /**
     * Each interval's text is followed by an extra newline, all between two dashed rule lines.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();

        b.append("PmDataManagedObject(measObjLdn=").append(measObjLdn).append(")\n");
        b.append("----------------------------------\n");

        for (PmDataInterval dataInterval : pmDataIntervals) {
            b.append(dataInterval.toString() + "\n");
        }

        b.append("----------------------------------\n");

        return b.toString();
    }
}
