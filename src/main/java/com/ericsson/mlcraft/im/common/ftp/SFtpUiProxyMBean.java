/*
 * Combines IFileHandler and IFtpRunning for SFtpUiProxy, adding no members.
 */
package com.ericsson.mlcraft.im.common.ftp;

public interface SFtpUiProxyMBean extends IFileHandler, IFtpRunning 
{
}
