/*
 * Holds the image paths for the large and small LAN port icons.
 */
package com.ericsson.client.appl.LANWizard;

public interface ILANWizardConstants
{
	static final String LARGE_LAN_IMAGE_PATH = "64x64/LanPort.png";
	static final String SMALL_LAN_IMAGE_PATH = "16x16/LanPort.png";
}
