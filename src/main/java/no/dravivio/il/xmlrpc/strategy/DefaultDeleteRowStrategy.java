/*
 * Deletes table rows over XML-RPC in a single batch. invoke unpacks the parameters.
 * prepareBatchOperation queues one delete per row and records each row by its object id.
 * doExecuteBatch sends the batch through the adapter. postProcessBatch turns each operation's
 * result into the deleted row MOID or an error object. The collected entries come back in batch
 * order inside an AxxIteratorWrapper.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Default delete row strategy over XML-RPC.
 */
public class DefaultDeleteRowStrategy extends OperationStrategy {
    
    

    /**
     * Set to the adapter of each invoke and reachable through getAdapter and setAdapter, so it
     * reflects whichever call ran last on this instance.
     */
    XmlRpcAdapter adapter = null;

    /**
     * Handle the delete request
     *
     * @param params the parameters
     * @param xrpcAdapter XmlRpcAdapter
     * @param opEntry OperationEntry
     * @return Object
     */
    public Object invoke(Object[] params, XmlRpcAdapter xrpcAdapter, OperationEntry opEntry) {
        ArrayList<Object> holder = new ArrayList<Object>();
        HashMap<String, MOID> rowMap = new HashMap<String,  MOID>();
        XmlBatch xmlBatch = new XmlBatch();
        
        // Parameters are positional: [0] the rows to delete, [1] the row class name, [2] the
        // mapping table; any other order fails the casts.
        MOIDList rowMoids = (MOIDList)params[0];
        String rowClassname = (String)params[1];
        XmlRpcMappingTable mappingTable = (XmlRpcMappingTable)params[2];
        
        adapter = xrpcAdapter;
        
        prepareBatchOperation(rowMap, xmlBatch, rowMoids, rowClassname, mappingTable);
        
        xmlBatch = doExecuteBatch(xrpcAdapter, xmlBatch);

        postProcessBatch(holder, rowMap, xmlBatch);
        
        AxxIteratorWrapper axxIter = new AxxIteratorWrapper(holder);

        return axxIter;
    }

    /**
     * Prepare a batch to execute "deleteRow" with the XML-RPC host.
     *
     * @param rowMap map from object id to the row MOID
     * @param xmlBatch The batch to prepare
     * @param rowMoids rows to delete
     * @param rowClassname of item
     * @param mappingTable XmlRpcMappingTable
     */
    protected void prepareBatchOperation(
            HashMap<String, MOID> rowMap,
            XmlBatch xmlBatch,
            MOIDList rowMoids,
            String rowClassname,
            XmlRpcMappingTable mappingTable) {
        
        for (int i = 0; i < rowMoids.size(); i++) {
            // These lookups depend only on rowClassname, so every row in the batch gets the same
            // class id, oid pattern and oid numbers.
            String classId = mappingTable.getClassId(rowClassname);
            String objId = rowMoids.get(i).getObjectId().toString();
            String oidPattern = mappingTable.getOidPattern(rowClassname);
            String oidNumbers = mappingTable.getOidNumbers(rowClassname);

            xmlBatch.delete(classId, objId, oidPattern, oidNumbers);
            // Keyed by the same object id string passed to delete so results can be matched back;
            // a duplicate id queues two deletes but keeps only the last MOID.
            rowMap.put(rowMoids.get(i).getObjectId().toString(), rowMoids.get(i));
        }
    }
    
    protected XmlBatch doExecuteBatch(XmlRpcAdapter xrpcAdapter, XmlBatch xmlBatch) {
        return xrpcAdapter.executeBatch(xmlBatch);    
    }
    
    protected void postProcessBatch(ArrayList<Object> holder, HashMap<String, MOID> rowMap, XmlBatch xmlBatch) {
        for (int i = 0; i < xmlBatch.size(); i++) {

            
            Map<String, Object> result = (Map)xmlBatch.getResult(i);

            if (result == null) {
                holder.add(new AttributesOperationException("DeleteRows: No result!"));
            }
            else {
                XmlBatchOp deleteOp = xmlBatch.getBatchList().get(i);
                // If no row matches the operation's oid and there is no error, nothing is added,
                // so the result can hold fewer entries than the batch.
                MOID row = rowMap.get(deleteOp.getOid());

                // An error wins over a matched row, so a failed delete reports its ERROR value
                // rather than the MOID.
                if (xmlBatch.hasError(i)) {
                    holder.add(result.get("ERROR"));
                }
                else if (row != null) {
                    holder.add(row);
                }
            }
        }
    }
    
    protected XmlRpcAdapter getAdapter() {
        return adapter;
    }

    protected void setAdapter(XmlRpcAdapter adapter) {
        this.adapter = adapter;
    }
}
