package no.dravivio.il.db;

import java.util.Collection;

/**
 * Reads stored relations.
 */
public interface IXmlRelReader
{
   /**
    * @return the relations read
    */
   public Collection read() throws Exception;
}
