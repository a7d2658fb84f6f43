/*
 * Path checks, root lookup and folder creation, which SFtpConfCallback uses to vet an SFTP home.
 */
package com.ericsson.mlcraft.im.common.ftp;

public interface IFileHandler
{
	public Boolean exists(String path);
	public Boolean isDirectory(String path);
	public Boolean isReadable(String path);
	public Boolean isWriteable(String path);
	public String getRoot();
	public void createFtpFolderStructure(String root);

}
