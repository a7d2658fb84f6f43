package no.dravivio.il.xmlrpc.strategy;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.collections4.Predicate;

/**
 * Subclass of ComplexTableStrategy that filters the table (getRowIterator method) 
 * so that only indexes that match the parent index ( get from the moid )
 * are included in rowIterator.
 *
 */
public class ComplexStrictFilterTableStrategy extends ComplexTableStrategy
{
    
   @Override
   protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, 
           String classId, String parentIndex, String filter)
   {
       return 
       new ComplexStrictFilterTableRowProvider(rowClassname, oidPrefix, classId, parentIndex, filter);
   }

    public class ComplexStrictFilterTableRowProvider extends ComplexTableRowProvider
    {
        public ComplexStrictFilterTableRowProvider(String rowClassname, String oidPrefix,
                String classId, String parentIndex, String filter)
        {
            super(rowClassname, oidPrefix, classId, parentIndex, filter);
        }

        /**
         * Rows from the parent provider are only passed on when their index part starts with the
         * parent index.
         */
        @Override
        public AxxIterator getRowIterator(ManagedResource mr, String[] fields)
        {
            AxxIterator origIter = super.getRowIterator(mr, fields);
            AxxIterator wrapIter = new AxxIteratorWrapper(origIter, new StrictFilter(parentIndex));

            return wrapIter;
        }
        
    }
    
    public class StrictFilter implements Predicate
    {
        public String strictFilter = null;
        
        public StrictFilter(String fltr)
        {
            strictFilter = fltr;
        }
        
         
        @Override
        public boolean evaluate(Object arg0)
        {
            // This assumes every row has a MOID with a non-null index part; the prefix must end
            // at a component boundary, so "1" does not accept "10".
            String idxPart = MOIDUtil.getIndexPart( ((MoAttributeList)arg0).getMOID() );

            if ( idxPart.startsWith(strictFilter)
                    && ( strictFilter.isEmpty() || idxPart.length() == strictFilter.length()
                         || !Character.isLetterOrDigit(idxPart.charAt(strictFilter.length())) ) )
                return true;
            
            return false;
        }   

        
    }

}
