/*
 * Pairs a whitespace-separated list of measurement types with the matching list of values, both
 * kept as raw strings.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.xml.data;

public class PmDataResult {
    private String measType;

    private String measValue;

    public String getMeasType() {
        return measType;
    }

    public void setMeasType(String measType) {
        this.measType = measType;
    }

    public String getMeasValue() {
        return measValue;
    }

    public void setMeasValue(String measValue) {
        this.measValue = measValue;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("PmDataResult Types:").append(measType).append("\n");
        buffer.append("PmDataResult Values:").append(measValue).append("\n");

        return buffer.toString();
    }

    /**
     * True only when both strings are set and hold the same number of tokens, e.g. "a b c" with "1
     * 2 3"; a leading space adds an empty first token, so " a b" counts as three.
     */
    public boolean validate()
    {
        int typeCounts = 0;
        int valueCounts = 0;

        if ((measType != null) && (measValue != null))
        {
            typeCounts = measType.split("\\s+").length;
            valueCounts = measValue.split("\\s+").length;

            return typeCounts == valueCounts;

        }

        return false;
    }
}
