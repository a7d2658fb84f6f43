/*
 * Holds one license feature result: status, degradation text, feature OID tree, product number,
 * product name and license instance. Status, degradation, product name and instance can be changed
 * after creation, while the OID tree and product number are fixed. Every constructor chains down
 * to the six-argument one, filling degradation with null and the instance with -1 when they are
 * not given.
 */
package com.ericsson.client.appl.license;

import no.dravivio.client.appl.license.LicenseStatus;

public class LicenseFeatureEntry {

    /**
     * Shared placeholders that carry only a status; every text field in them is null.
     */
    public static final LicenseFeatureEntry NO_LICENSE_NEEDED = LicenseFeatureEntry
            .newEntry(null, null, null, LicenseStatus.NO_LICENSE_NEEDED);
    public static final LicenseFeatureEntry LEGACY_ENTRY = LicenseFeatureEntry
    .newEntry(null, null, null, LicenseStatus.LEGACY);

    /**
     * Instance value for entries created without an instance argument.
     */
    private static final int UNKNOWN_LICENSE_INSTANCE = -1;

    public static final int BASIC_LICENSE_INSTANCE = 0;

    private LicenseStatus status;
    private String degradation;
    private String featureOidTree;
    private String licenseFeatureProductNo;
    private String licenseFeatureProductName;
    private int licenseInstance;

    /**
     * Same argument order as the constructor: OID tree, then product name, then product number,
     * then status.
     */
    public static LicenseFeatureEntry newEntry(String featureOidTree,
            String licenseFeatureProductName, String licenseFeatureProductNo,
            LicenseStatus status) {
        return new LicenseFeatureEntry(featureOidTree,
                licenseFeatureProductName, licenseFeatureProductNo, status);

    }

    /**
     * Leaves degradation null and the license instance at -1.
     */
    public LicenseFeatureEntry(String featureOidTree,
            String licenseFeatureProductName, String licenseFeatureProductNo,
            LicenseStatus status) {
        this(null, featureOidTree, licenseFeatureProductName,
                licenseFeatureProductNo, status);
    }

    public LicenseFeatureEntry(String degradation, String featureOidTree,
            String licenseFeatureProductName, String licenseFeatureProductNo,
            LicenseStatus status) {
    	// Delegates with the unknown instance value -1.
    	this(degradation, featureOidTree, licenseFeatureProductName, licenseFeatureProductNo, status, UNKNOWN_LICENSE_INSTANCE);
    }
    
    public LicenseFeatureEntry(String degradation, String featureOidTree,
            String licenseFeatureProductName, String licenseFeatureProductNo,
            LicenseStatus status, int licenseInstance) {

        this.degradation = degradation;
        this.featureOidTree = featureOidTree;
        this.licenseFeatureProductName = licenseFeatureProductName;
        this.licenseFeatureProductNo = licenseFeatureProductNo;
        this.status = status;
        this.licenseInstance = licenseInstance;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    public void setStatus(LicenseStatus status) {
        this.status = status;
    }

    public String getDegradation() {
        return degradation;
    }

    public void setDegradation(String degradation) {
        this.degradation = degradation;
    }

    public String getFeatureOidTree() {
        return featureOidTree;
    }

    public String getLicenseFeatureProductNo() {
        return licenseFeatureProductNo;
    }

    public String getLicenseFeatureProductName() {
        return licenseFeatureProductName;
    }

    public void setLicenseFeatureProductName(String licenseFeatureProductName) {
        this.licenseFeatureProductName = licenseFeatureProductName;
    }

    public void setLicenseInstance(int licenseInstance) {
        this.licenseInstance = licenseInstance;
    }

    public int getLicenseInstance() {
        return licenseInstance;
    }

    @Override
    public String toString() {
        // Degradation is not part of the text.
        return "LicenseFeatureEntry [status=" + status + ", featureOidTree="
                + featureOidTree + ", licenseFeatureProductNo="
                + licenseFeatureProductNo + ", licenseFeatureProductName="
                + licenseFeatureProductName + ", LicenseInstance="
                + licenseInstance + "]";
    }

}
