/*
 * BackupRestoreUtil.getFileList runs against a proxy ManagementServer whose polled attribute never
 * changes. A worker thread calls the private method by reflection. The test waits for the first
 * poll, interrupts the worker, and expects it to stop with a null result. The installed MgtUtil
 * and the static flag are shared state, so the finally block restores both.
 */
package no.dravivio.client.appl.backuprestoreconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;

import com.ericsson.client.appl.MLCraftFormViewer;

import element.FormSession;

import no.dravivio.client.ClientServices;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

import org.junit.Test;

/**
 * The file list fetch of the backup and restore form (BackupRestoreUtil.getFileList) against an
 * element that never clears the directory update command.
 */
public class BackupRestoreUtilTest {

  @Test(timeout = 60000)
  public void interruptedFileListFetchEndsAsFailure() throws Exception {
    // the form viewer's classes need the client's resource service
    ClientServices.start();
    // The latch is released on the first poll, so the interrupt is sent only after the fetch has
    // started polling.
    final CountDownLatch polled = new CountDownLatch(1);
    final MOID directory = new MOID("com.ericsson.mlne.im.fa.dcn.FTPDirectory", "dir", new RID("10.0.0.1"));
    ManagementServer element = (ManagementServer) Proxy.newProxyInstance(ManagementServer.class.getClassLoader(),
        new Class<?>[] {ManagementServer.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            // Only getAttribute is answered; every other call on the element returns null.
            if (!m.getName().equals("getAttribute")) {
              return null;
            }
            // The FTPDirectory lookup gets the directory reference. Any other read returns 1, the
            // command value that is never cleared, and counts the latch down.
            if ("FTPDirectory".equals(args[1])) {
              return new AttRef(directory);
            }
            polled.countDown();
            return Integer.valueOf(1);
          }
        });
    MgtUtil before = FormSession.install(FormSession.mgtUtil(element));
    set(BackupRestoreUtil.class, null, "isConfigValidationDataShown", Boolean.TRUE);
    final AxxFormNode ftp = new AxxFormNode() {
      public Object getValue() {
        return new AxxEnum(1);
      }
    };
    final MLCraftFormViewer view = FormSession.window(new AxxFormModel() {
      public AxxFormNode getNode(String id) {
        return ftp;
      }
    });
    final BackupRestoreUtil util = FormSession.allocate(BackupRestoreUtil.class);
    final Method getFileList = BackupRestoreUtil.class.getDeclaredMethod("getFileList",
        javax.swing.JComponent.class, MOID.class, MLCraftFormViewer.class);
    getFileList.setAccessible(true);
    // The array starts with a non-null marker, so the null assertion passes only if the worker
    // stored the method's own result. An exception is stored in its place.
    final Object[] files = {"none"};
    Thread worker = new Thread() {
      public void run() {
        try {
          files[0] = getFileList.invoke(util, null, new MOID("com.ericsson.mltn.im.MLTN", "ne", new RID("10.0.0.1")), view);
        } catch (Exception e) {
          files[0] = e;
        }
      }
    };
    // A daemon thread, so a fetch that ignores the interrupt cannot keep the JVM running after the
    // test.
    worker.setDaemon(true);
    try {
      worker.start();
      polled.await();
      worker.interrupt();
      // The join waits at most 5 seconds; a worker still alive after that did not end its polling
      // on the interrupt.
      worker.join(5000);
      assertFalse("the fetch goes on polling after the interrupt", worker.isAlive());
      assertNull(files[0]);
    } finally {
      FormSession.install(before);
      set(BackupRestoreUtil.class, null, "isConfigValidationDataShown", Boolean.FALSE);
    }
  }

  /**
   * Writes a declared field past access checks; the target is null for a static field.
   */
  private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }
}
