package no.dravivio.il.db;

import java.util.Collection;

/**
 * Stores relations.
 */
public interface IXmlRelWriter
{
   /**
    * @param rels the relations to store
    */
   public void write( Collection rels ) throws Exception;
}
