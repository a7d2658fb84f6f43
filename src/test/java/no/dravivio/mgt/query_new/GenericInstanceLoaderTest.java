/*
 * Gives GenericInstanceLoader a proxy database that returns the same two MOIDs for any call. It
 * checks that a query under Port:3 keeps Port:3.1 and drops Port:30.1, whose index merely starts
 * with the same digit.
 */
package no.dravivio.mgt.query_new;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.query.QueryPath;

import org.junit.Test;

public class GenericInstanceLoaderTest {

  @Test
  public void indexFilterKeepsOnlyItsOwnSubIndexes() {
    final RID rid = new RID("NE");
    final MOIDList stored = new MOIDList();
    stored.add(new MOID("Port", "Port:3.1", rid));
    stored.add(new MOID("Port", "Port:30.1", rid));
    // Every method returns stored whatever its arguments, so any filtering seen in the result
    // comes from the loader.
    final MBeanContainerDB db = (MBeanContainerDB) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { MBeanContainerDB.class }, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            return stored;
          }
        });
    GenericInstanceLoader loader = new GenericInstanceLoader() {
      protected RID getRID() {
        return rid;
      }

      protected MBeanContainerDB getMBeanContainerDB() {
        return db;
      }
    };
    MOIDList found = loader.readFromDB("Port", new QueryPath(new MOID("Port", "Port:3", rid), false));
    assertEquals(1, found.size());
    assertEquals(new MOID("Port", "Port:3.1", rid), found.get(0));
  }
}
