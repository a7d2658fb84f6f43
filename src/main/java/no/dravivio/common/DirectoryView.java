/*
 * Declares operations for navigating and changing a tree of ResourceDescriptors, including storing
 * a local File into a directory. Every method may throw CommunicationException or
 * ApplicationException, and the interface also extends ICleanUp.
 */
package no.dravivio.common;

import java.io.File;

import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.CommunicationException;


public interface DirectoryView extends ICleanUp
{
    public ResourceDescriptor createDirectory(ResourceDescriptor parent,String name)
	throws CommunicationException , ApplicationException;

    public ResourceDescriptor getRoot() throws CommunicationException , ApplicationException;
    
    public ResourceDescriptor[] getResources(ResourceDescriptor directory)
                            throws CommunicationException , ApplicationException;

    public ResourceDescriptor getParentDirectory(ResourceDescriptor resource)
							 throws CommunicationException , ApplicationException;

    public void deleteResource(ResourceDescriptor resource)
	throws CommunicationException , ApplicationException;
    public void deleteResources(ResourceDescriptor[] resource)
	throws CommunicationException , ApplicationException;

    public ResourceDescriptor renameResource(ResourceDescriptor resource,String newName)
	throws CommunicationException , ApplicationException;

    public ResourceDescriptor storeResource(ResourceDescriptor directory,File resource)
	throws CommunicationException , ApplicationException;
}
