package no.dravivio.common.ftsupport;

/**
 * 
 * Marker interface for a "configuration database" file.
 * 
 *
 */

public interface CDBFile extends FTFile {
}
