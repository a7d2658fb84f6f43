/*
 * Exposes the master and protector slot numbers of an equipment protection pair.
 */
package com.ericsson.mlne.utils;

public interface IEquipmentProtection {

	String getMasterSlotNumber();

	String getProtectorSlotNumber();

}
