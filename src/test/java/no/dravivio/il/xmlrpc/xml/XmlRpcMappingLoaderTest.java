/*
 * Writes a mapping file with one strategy definition and one mbean Foo of context bean, holding an
 * operation reset with its own context opctx, loads it into a table and checks that the operation
 * entry takes the context <opctx> instead of the bean's.
 */
package no.dravivio.il.xmlrpc.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import no.dravivio.common.config.FileConfigSource;
import no.dravivio.il.xmlrpc.strategy.XmlRpcBeanMapping;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingTable;

import org.junit.Test;

public class XmlRpcMappingLoaderTest {

    @Test
    public void operationContextOverridesBeanContext() throws Exception {
        File f = File.createTempFile("mapping", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<mapping><strategydef name=\"op\" class=\"no.dravivio.il.xmlrpc.strategy.OperationStrategy\"/>"
                + "<mbean name=\"Foo\" classId=\"9\" context=\"bean\">"
                + "<operation name=\"reset\" strategy=\"op\"><operId value=\"7\"/><context value=\"opctx\"/></operation>"
                + "</mbean></mapping>");
        // The writer is closed before loading, so the loader reads the whole file.
        w.close();
        XmlRpcMappingTable table = new XmlRpcMappingTable();
        new XmlRpcMappingLoader().load(table, new FileConfigSource(f, null));
        // The table key is the bean's context in angle brackets followed by its name.
        XmlRpcBeanMapping foo = (XmlRpcBeanMapping) table.get("<bean>Foo");
        assertEquals("<opctx>", foo.getOperationEntry("reset").getContext());
    }
}
