/*
 * Wraps one remote entry, reached over an SFTP channel, as an FTFile. It keeps the directory path,
 * the entry name and the attributes given at construction. Name and modification time are answered
 * from those stored values without a new server query. The channel and server handle are exposed
 * to subclasses through protected getters, and toString combines them into a "user@host:path"
 * label.
 */
package no.dravivio.ssh.common;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpATTRS;

import no.dravivio.common.ftsupport.FTFile;

class AbstractSftpFile implements FTFile {
    private ChannelSftp sftp;
    private String path;
    private String filename;
    private SftpATTRS atts;
    private ExternalSSHD sshd;

    public AbstractSftpFile(ExternalSSHD sshd, ChannelSftp sftp, String path, String filename, SftpATTRS fileatts) {
        this.sftp = sftp;
        this.path = path;
        this.filename = filename;
        this.atts = fileatts;
        this.sshd = sshd;
    }

    protected ChannelSftp getSftpChannel() {
        return sftp;
    }

    protected ExternalSSHD getSshd() {
        return sshd;
    }

    public long lastModified() {
        // Returns the stored attribute's modification time widened to long, with no unit
        // conversion here.
        return atts.getMTime();
    }

    public String getName() {
        return filename;
    }

    public String getFileName() {
        // Joins with one slash: path "/data" and name "a.txt" give "/data/a.txt". A path that
        // already ends in "/" yields a double slash.
        return path + "/" + filename;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName());
        sb.append(": ");
        sb.append(getSshd().getUser());
        sb.append("@");
        sb.append(getSshd().getHostString());
        sb.append(":");
        sb.append(getFileName());
        return sb.toString();
    }
}
