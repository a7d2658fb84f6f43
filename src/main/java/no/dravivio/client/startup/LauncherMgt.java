/*
 * Stores one serialized Java object in a file and reads it back, so that the file can carry an
 * object between runs or processes. injectObject serializes into a byte buffer and writes the
 * bytes at the start of the file after attempting a channel lock. loadObject reads the whole file
 * and deserializes it. Both report failure through a false or null result, and only errors while
 * closing are thrown.
 */
package no.dravivio.client.startup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class LauncherMgt {

  private File file = null;

  public LauncherMgt(String filePath) {
    this.file = new File(filePath);
  }

  /**
   * Returns true when the lock is null, already invalid or successfully released, and false only
   * if release throws.
   */
  public boolean releaseLock(FileLock lock) {
    try {
      if (lock != null && lock.isValid()) {
        lock.release();
      }
      return true;
    } catch(IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean injectObject(Object obj) throws IOException {
    RandomAccessFile raf = null;
    FileOutputStream fos = null;
    ObjectOutputStream oos  = null;

    try {
      raf = new RandomAccessFile(file, "rws");
      // tryLock returns null at once instead of waiting when another program holds the lock, and
      // releaseLock accepts that null.
      FileLock lock = raf.getChannel().tryLock(); //lock the file...
      //get object's byte
      ByteArrayOutputStream bos=new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bos);
      //write object to object stream
      oos.writeObject(obj);
      //write
      raf.write(bos.toByteArray());
      //release the lock
      bos.close();
      releaseLock(lock);
      return true;
    } catch (Exception e) {
      System.out.println("Try to lock file error:" + e.getMessage());
      return false;
    } finally {
      if (oos != null) oos.close();
      if (fos != null) fos.close();
      if (raf != null) {
        raf.close();
      }
    }
  }

  public Object loadObject() throws IOException {
    RandomAccessFile raf = null;
    ObjectInputStream ois = null;
    ByteArrayInputStream bis = null;
    Object obj = null;
    try {
      raf = new RandomAccessFile(file,"rws");
      // The entire file is treated as one serialized object. An empty or unreadable file makes
      // ObjectInputStream or readObject fail, so the catch returns null.
      byte[] bytes = new byte[(int)raf.length()];
      raf.readFully(bytes);
      bis = new ByteArrayInputStream(bytes);
      ois = new ObjectInputStream(bis);

      obj = ois.readObject();
      return obj;
    } catch (Exception e) {
      System.out.println("Try to load object from file error:" + e.getMessage());
      return obj;
    } finally {
      if (ois != null) ois.close();
      if (bis != null) bis.close();
      if (raf != null) {
        raf.close();
      }
    }
  }
}
