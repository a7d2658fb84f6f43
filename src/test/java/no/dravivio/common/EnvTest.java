/*
 * An Env holding a list with one empty Env must survive a round trip through toString and load,
 * keeping the list's single entry.
 */
package no.dravivio.common;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Test;

public class EnvTest {

  @Test
  public void listWithAnEmptyEnvItemIsSavedAndReadBack() {
    ArrayList<Object> list = new ArrayList<Object>();
    list.add(new Env());
    Env env = new Env();
    env.set("entries", list);
    Env loaded = new Env();
    loaded.load(new StringReader(env.toString()), "test");
    assertEquals(1, loaded.getList("entries").size());
  }
}
