/*
 * Combines IFileHandler and IFtpRunning for FtpUiProxy, adding no members.
 */
package com.ericsson.mlcraft.im.common.ftp;

public interface FtpUiProxyMBean extends IFileHandler, IFtpRunning 
{
}
