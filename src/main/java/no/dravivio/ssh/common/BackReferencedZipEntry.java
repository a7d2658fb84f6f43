/*
 * Makes a zip entry that also carries the ZipFile it was read from, so a caller holding only the
 * entry can still reach its archive.
 */
package no.dravivio.ssh.common;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip entry that delegates to a wrapped entry and remembers the zip file it came from.
 */
final class BackReferencedZipEntry extends ZipEntry {
    private ZipEntry ze;
    private ZipFile zf;
    public BackReferencedZipEntry(ZipFile zf, ZipEntry ze) {
        // The superclass receives a copy of the wrapped entry's fields. Every overridden getter
        // and setter below goes to the wrapped entry instead, so setters change that entry and not
        // the inherited copy.
        super(ze);
        this.zf = zf;
        this.ze = ze;
    }
    public Object clone() {
        // The clone comes from the wrapped entry, so it does not carry the ZipFile back-reference.
        return ze.clone();
    }
    public String getComment() {
        return ze.getComment();
    }
    public long getCompressedSize() {
        return ze.getCompressedSize();
    }
    public long getCrc() {
        return ze.getCrc();
    }
    public byte[] getExtra() {
        return ze.getExtra();
    }
    public int getMethod() {
        return ze.getMethod();
    }
    public String getName() {
        return ze.getName();
    }
    public long getSize() {
        return ze.getSize();
    }
    public long getTime() {
        return ze.getTime();
    }
    public int hashCode() {
        return ze.hashCode();
    }
    public boolean isDirectory() {
        return ze.isDirectory();
    }
    public void setComment(String comment) {
        ze.setComment(comment);
    }
    public void setCompressedSize(long csize) {
        ze.setCompressedSize(csize);
    }
    public void setCrc(long crc) {
        ze.setCrc(crc);
    }
    public void setExtra(byte[] extra) {
        ze.setExtra(extra);
    }
    public void setMethod(int method) {
        ze.setMethod(method);
    }
    public void setSize(long size) {
        ze.setSize(size);
    }
    public void setTime(long time) {
        ze.setTime(time);
    }
    public String toString() {
        return ze.toString();
    }

    public ZipFile getZipFile() {
        // Returns the ZipFile given at construction; the entry itself never changes or checks it.
        return zf;
    }
}
