/*
 * Represents a remote software package ZIP reached over SSH and offers three ways to look inside
 * it. getZipFile copies the whole archive over the SFTP channel into a local temp file once and
 * caches the resulting ZipFile. getPackageXmlTime and getPackageXmlStream instead run unzip on the
 * remote host through an exec channel and read its output, so they need unzip, and grep, available
 * there.
 */
package no.dravivio.ssh.common;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import no.dravivio.common.Logger;
import no.dravivio.common.ftsupport.SWFile;

/**
 * 
 * The class represents the abstraction of a file containing packaged
 * <strong>software</strong>. 
 * 
 *
 */
public class RemoteSftpSwFile extends AbstractSftpFile implements SWFile {

	/**
	 * @param sshd
	 * @param sftp
	 * @param path
	 * @param filename
	 * @param fileatts
	 */
	public RemoteSftpSwFile(ExternalSSHD sshd, ChannelSftp sftp, String path,
			String filename, SftpATTRS fileatts) {
		super(sshd, sftp, path, filename, fileatts);
	}

	/**
	 * Cache for getZipFile; set only after the download and the ZipFile open both succeed, so a
	 * failed attempt is retried on the next call.
	 */
	private ZipFile tempZip = null;
	
	/* (non-Javadoc)
	 * @see no.dravivio.common.ftsupport.SWFile#getZipFile()
	 */
	public ZipFile getZipFile() throws ZipException, IOException {
		ZipFile rc = tempZip;
		if (null == rc) {
			File fObj = File.createTempFile("remoteSftpSwFile", ".ztmp");
			// deleteOnExit removes the temp file on normal JVM exit even if the cached ZipFile is
			// never closed.
			fObj.deleteOnExit();
			// Creating temp files can be costly, so this should only be
			// needed to be done once.
			if (ExternalSSHD.log.isDebugEnabled()) { 
				ExternalSSHD.log.debug("Downloading ZIP file "+getFileName()+" to "+fObj.getAbsolutePath());
			}
			ChannelSftp sftp = getSftpChannel();
			boolean downloaded = false;
			try {
			// Locking the shared ChannelSftp keeps this transfer from interleaving with other code
			// that synchronizes on the same channel.
			synchronized(sftp) {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = sftp.get(getFileName());
					fos = new FileOutputStream(fObj);
					byte buf[] = new byte[2048];
					int read = 0;
					while ( -1 < (read = is.read(buf))) {
						fos.write(buf, 0, read);
					}
					fos.flush();
				} catch (IOException ioe) {
					throw ioe;
				} catch (SftpException e) {
					throw new IOException("Failed to retrieve ZIP file: "+e.getMessage());
				} finally {
					// The nested finally closes the SFTP input stream even when closing the output
					// file throws.
					try {
						if (fos != null) {  
							fos.close();
						}
					} catch (IOException ioe) {
						throw ioe;
					} finally {
						if (is != null) {
							is.close();
						}
					}
				}
				// createdTemp Zip
				// If there's an error, don't assign it
				rc = new ZipFile(fObj);
				tempZip = rc; 
				downloaded = true;
				ExternalSSHD.log.debug("ZIP file downloaded to temporary local file: "+getFileName()+" => "+fObj.getAbsolutePath());
			}
			} finally {
				// Reached on any exception, including an archive rejected by new ZipFile, so a
				// partly written temp file is removed at once.
				if (!downloaded) {
					fObj.delete();
				}
			}
		}
		return rc;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.ftsupport.SWFile#getPackageXmlTime()
	 */
	public long getPackageXmlTime() throws IOException {
		long rc = -1L;
		
		if (ExternalSSHD.log.isDebugEnabled()) { 
			ExternalSSHD.log.debug("Getting timestamp of package.xml in "+getFileName());
		}
		ChannelExec exec = getSshd().getExecChannel();
		if (null!=exec) {
			// unzip -l <fileName> | grep package.xml
		    String cmd = "unzip -l '"+getFileName().replace("'", "'\\''")+"' | grep "+("package.xml");
			if (ExternalSSHD.log.isDebugEnabled()) { 
				ExternalSSHD.log.debug("Executing remote command: "+cmd);
			}
			exec.setCommand(cmd);
			try {
				InputStream in=exec.getInputStream();
				exec.connect();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
		        String s = br.readLine();
		        // No output line means grep matched nothing or the command failed; the current
		        // time is then returned with a warning instead of an error.
		        if ( s != null) {
		            // Get the date out. The line is in format of: 
		        	// 
		        	// '4423  10-16-09 17:32   package.xml'
		        	// 						
		        	// As we are parsing this command, we will (for safety) 
		        	// assume that the filename given will be the end of the string..
		        	s = s.trim();
					if (ExternalSSHD.log.isDebugEnabled()) { 
		        		ExternalSSHD.log.debug("Read date line: "+s+"\nExpected format: \"size month-day-year hour:min file\"");
		        	}
		        	// For '4423  10-16-09 17:32   package.xml', cutting at the last space leaves
		        	// '4423  10-16-09 17:32'. Dropping everything up to the first space leaves
		        	// '10-16-09 17:32', which MM-dd-yy HH:mm parses in the default time zone.
		        	String time = s.substring(0, s.lastIndexOf(' ')).trim();
		        	time = time.substring( time.indexOf(' ')).trim();
		        
		            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy HH:mm");
		            try {
		            	Date d = sdf.parse(time);
		            	rc = d.getTime();
		            } catch (ParseException e1) {
		            	throw new IOException("Date format error: expect format : MM-dd-yy HH:mm, got: "+s+" (original string: "+time);
		            }
		        } else {
		        	ExternalSSHD.log.warn("Problems reading package xml timestamp.");
		        	rc = Calendar.getInstance().getTime().getTime();
		        }
			} catch (JSchException e) {
				throw new IOException("Failed to execute remote command: "+cmd);
			} finally {
				ExternalSSHD.log.debug("Closing secure 'exec' channel.");
				// Disconnecting in finally releases the exec channel on success and on failure
				// alike.
				exec.disconnect();
			}
			return rc;
		} else {
			throw new IOException("Unable to establish exec channel.");
		}
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.ftsupport.SWFile#getPackageXmlStream()
	 */
	public InputStream getPackageXmlStream() throws IOException {
		InputStream rc = null;
		if (ExternalSSHD.log.isDebugEnabled()) { 
			ExternalSSHD.log.debug("Getting package.xml from "+getFileName()+" as InputStream.");
		}
		ChannelExec exec = getSshd().getExecChannel();
		if (null!=exec) {
			// unzip -cq <fileName> package.xml
		    String cmd = "unzip -cq '"+getFileName().replace("'", "'\\''")+"' "+("package.xml");
			if (ExternalSSHD.log.isDebugEnabled()) { 
				ExternalSSHD.log.debug("Executing remote command: "+cmd);
			}
			exec.setCommand(cmd);
			try {
				InputStream in=exec.getInputStream();
				exec.connect();
				// Read the whole output as fragments, then join them into one array.
				
				List fragments = new CopyOnWriteArrayList();
				byte buf[] = new byte[1024];
				int read = 0;
				int totalSize = 0;
				while (-1 < (read = in.read(buf))) {
					byte fragment[] = new byte[read];
					System.arraycopy(buf, 0, fragment, 0, read);
					fragments.add(fragment); 
					totalSize +=read;
				}
				in.close();
				byte [] result = new byte[totalSize];
				int cur = 0;
				for (Iterator iter = fragments.iterator(); iter.hasNext(); ) {
					byte fragment[] = (byte[])iter.next();
					System.arraycopy(fragment, 0, result, cur, fragment.length);
					cur+=fragment.length;
				}							
				if (ExternalSSHD.log.isDebugEnabled()) {
					ExternalSSHD.log.debug("Got "+result.length+" bytes.");  
				}
				// The whole output is held in memory, so the returned stream stays readable after
				// the channel is disconnected below.
				rc = new ByteArrayInputStream(result);				
			} catch (JSchException e) {
				Logger.getLogger().warn(e);
				throw new IOException("Failed to execute remote command: "+cmd);
			} finally {
				ExternalSSHD.log.debug("Closing 'exec' secure channel.");
				exec.disconnect();
			}
			return rc;
		} else {
			throw new IOException("Unable to establish 'exec' channel.");
		}		
	}
}
