package no.dravivio.il.xmlrpc.strategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.xmlrpc.AxxRpcMapper;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.XmlRpcOID;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;

/**
 * Default implementation of the "addRows" operation on resources over XML-RPC.
 * <br>
 * Takes care of creating a proper MOID for the inserted row, forming the XML-RPC
 * attribute map, and invoking the XML-RPC client.
 */
public class DefaultAddRowStrategy extends OperationStrategy {
    private static Logger log = Logger.getLogger();

    /**
     * Constructor
     */
    public DefaultAddRowStrategy() {
    }

    /**
     * Create a new row
     */
    public Object invoke(Object[] params, XmlRpcAdapter adapter, OperationEntry opEntry) {
        // params must be, in order: the table MOID, the list of row attribute lists, the row
        // classname and the mapper.
        MOID tableMoid = (MOID)params[0];
        ArrayList<AttributeList> attLists = (ArrayList)params[1];
        String rowClassname = (String)params[2];
        AxxRpcMapper rpcMapper = (AxxRpcMapper)params[3];

        ArrayList<Object> holder = new ArrayList<Object>();
        XmlBatch xmlBatch = new XmlBatch();

        prepareBatchOperation(holder, xmlBatch, tableMoid, attLists,
                              rowClassname, rpcMapper);

        // The returned batch replaces the local one, since results are read from it.
        xmlBatch = doExecuteBatch(adapter, xmlBatch);

        postProcessBatch(holder, xmlBatch, tableMoid, attLists, rowClassname,
                         rpcMapper);

        // The holder mixes the new row MOIDs with exceptions, so callers have to check the type of
        // each element.
        AxxIteratorWrapper axxIter = new AxxIteratorWrapper(holder);
        return axxIter;
    }

    /**
     * Prepare a batch to execute "addRows" with the XML-RPC host.
     *
     * @param holder A holder for the resulting MOID's
     * @param xmlBatch The batch to prepare
     * @param tableMoid desired
     * @param attLists AttributeList
     * @param rowClassname class of items
     * @param rpcMapper AxxRpcMapper
     */
    protected void prepareBatchOperation(ArrayList<Object> holder,
                                         XmlBatch xmlBatch,
                                         MOID tableMoid,
                                         ArrayList<AttributeList> attLists,
                                         String rowClassname,
                                         AxxRpcMapper rpcMapper) {
        boolean stop = false;
        Iterator<AttributeList> iter = attLists.iterator();
        // Mapping stops at the first failing row; rows before it are still sent in the batch, and
        // the exception is put first in the holder.
        while (iter.hasNext() && !stop) {
            AttributeList nextPrm = iter.next();
            try {
                Map<String,Object> map = rpcMapper.mapAddRow(tableMoid,
                                                             nextPrm,
                                                             rowClassname);
                String clazzId = (String)map.get("clazzId");
                Map<String, Object> attrMap =
                        (Map<String, Object>)map.get("attrMap");
                XmlRpcOID parent = (XmlRpcOID)map.get("rowParent");

                xmlBatch.create(clazzId, attrMap, parent);
            } catch (Exception ex) {
                log.error("addRows failed.", ex);
                stop = true;
                holder.add(ex);
            }
        }
    }

    /**
     * Execute the batch
     * @param adapter XML-RPC adapter interface
     * @param xmlBatch The actual batch to execute
     * @return - the batch we processed
     */
    protected XmlBatch doExecuteBatch(XmlRpcAdapter adapter,
                                      XmlBatch xmlBatch) {
        return adapter.executeBatch(xmlBatch);
    }

    /**
     * postProcessBatch iterates over the result set of the
     * XML-RPC call in order to create a result MOID list.
     *
     * @param holder
     * @param xmlBatch
     * @param tableMoid
     * @param attLists
     * @param rowClassname
     * @param rpcMapper
     */
    protected void postProcessBatch(ArrayList<Object> holder,
                                    XmlBatch xmlBatch,
                                    MOID tableMoid,
                                    ArrayList<AttributeList> attLists,
                                    String rowClassname,
                                    AxxRpcMapper rpcMapper) {

        for (int i = 0; i < xmlBatch.size(); i++) {
            MOID moid;
            Map<String, Object> result = (Map)xmlBatch.getResult(i);

            // A missing result becomes an exception for that position, using the batch error if
            // there is one.
            if (result == null) {
                AttributesOperationException ex;
                if (xmlBatch.hasError()) {
                    Throwable error = xmlBatch.getError();
                    ex = new AttributesOperationException("Operation failed - "
                                                          + error.getMessage());
                    ex.initCause(error);
                } else {
                    ex =
new AttributesOperationException("AddRows: No result!");                }
                holder.add(ex);
            } else {
                // The new row's OID is read from result key "0".
                XmlRpcOID newRow = (XmlRpcOID)result.get("0");

                if (newRow != null) {
                    moid =
new MOID(rowClassname, newRow.getObjectId(), tableMoid.getResourceId());
                    holder.add(moid);
                } else if (xmlBatch.hasError(i)) {
                    holder.add(result.get("ERROR"));
                }
            }
        }
    }
}
