/*
 * BeanAnalyzer.inspectBean must give a plain class with one setter the SPLIT status and list that
 * setter by its property name.
 */
package no.dravivio.il.xmlrpc;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import no.dravivio.mgt.MBeanInfo;

import org.junit.Test;

public class BeanAnalyzerTest {

  /**
   * The only setter is setSpeed, so the expected setter list is just Speed.
   */
  public static class Radio {
    public void setSpeed(int speed) {
    }
  }

  @Test
  public void plainBeanClassIsSplitOnItsSetters() {
    BeanAnalyzer.BeanAnalyzerResult result = new BeanAnalyzer().inspectBean(Radio.class.getName(),
        new MBeanInfo(Radio.class.getName(), null, null));
    assertEquals(BeanAnalyzer.SPLIT, result.status);
    assertEquals(Arrays.asList("Speed"), result.setters);
  }
}
