/*
 * Checks that MIBContainer loads each equipment type's dictionary from its own file: two
 * serialised SimpleMIBDictionary files are written in EQA and EQB subfolders of a temporary
 * directory, loaded with setMibs, and each node is then looked up under its own type.
 */
package no.dravivio.il.cyberons;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import no.dravivio.mgt.impl.TestServices;

import org.junit.Test;

/**
 * MIBContainer: the dictionary files of the equipment types.
 */
public class MIBContainerTest {

  @Test
  public void eachEquipmentGetsTheDictionaryOfItsOwnFile() throws Exception {
    TestServices.start(); // MIBContainer looks the ConfigManager up
    File dir = Files.createTempDirectory("mibs").toFile();
    write(new File(dir, "EQA/A.axd"), "aNode", "1.3.6.1.4.1.9999.1");
    write(new File(dir, "EQB/B.axd"), "bNode", "1.3.6.1.4.1.9999.2");
    MIBContainer mibs = MIBContainer.getInstance();
    mibs.setMibDirectory(dir.getPath() + "/");
    try {
      mibs.setMibs("EQA", Collections.singletonList("A.axd"));
      mibs.setMibs("EQB", Collections.singletonList("B.axd"));
    } finally {
      // Reset in finally so later users of the shared container do not read from this temporary
      // directory.
      mibs.setMibDirectory(null);
    }
    assertNotNull(mibs.lookupNode("EQA", "aNode"));
    assertNotNull(mibs.lookupNode("EQB", "bNode"));
  }

  private static void write(File file, String name, String oid) throws Exception {
    file.getParentFile().mkdirs();
    SimpleMIBDictionary dict = new SimpleMIBDictionary();
    dict.register(name, oid, DictionaryEntry.SID_INTEGER32, null, "read-write");
    // The file holds only the Java-serialised dictionary object.
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
    out.writeObject(dict);
    out.close();
  }
}
