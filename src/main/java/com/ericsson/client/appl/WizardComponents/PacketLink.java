/*
 * Plain class holding a private integer Capacity and an empty constructor.
 */
package com.ericsson.client.appl.WizardComponents;

public class PacketLink 
{
	private int Capacity ;

	public PacketLink()
	{
	}

}
