/*
 * Central message hub kept as one shared instance: msg and callback calls go to every registered
 * listener, and in the default queue mode messages are also buffered so a listener added later
 * first receives the backlog. With no listener, messages are printed only in STDOUT mode, while
 * callback objects are always printed. getInstance returns null until create runs, and cleanUp
 * drops the instance so the next create builds a fresh one.
 */
package no.dravivio.client.gui;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.user.CallbackObject;

public class MessageService implements CallbackObject, ICleanUp
{
/** Setting for msg to listeners */
  public static int NORMAL = 0;
/** Setting for msg to stdout */
  public static int STDOUT = 1;
/** Setting for msg to queue */
  public static int QUEUE = 2;
  
  /**
   * Cap on the queue: when an add brings the size to 500 the oldest entry is dropped, so at most
   * 499 messages stay buffered between calls.
   */
  private static int MAXQUEUE = 500;
  
  private static MessageService instance = null;
  private ArrayList listeners = new ArrayList();
  private ArrayList msgQueue = new ArrayList();
  /**
   * Starts in QUEUE so messages sent before any listener registers are kept for replay.
   */
  private int mode = QUEUE;
  
  public static MessageService create()
  {
    if (instance == null) {
      instance = new MessageService();
    }
    return instance;
  }
  
  public static MessageService getInstance()
  {
    return instance;
  }
  
  public void emptyQueue()
  {
    msgQueue = new ArrayList();
  }
  
  public void setMode(int newMode)
  {
    // The buffer is discarded whenever the current mode is QUEUE, even if newMode is QUEUE again.
    if (mode == QUEUE) {
      msgQueue = new ArrayList();
    }
    mode = newMode;
  }
  
  public synchronized void addListener(CallbackObject callback)
  {
    if (mode == QUEUE) {
      // The backlog is replayed in arrival order before the listener joins the live list.
      dispatchQueue(callback);
    }
    listeners.add(callback);
  }
  
  private void dispatchQueue(CallbackObject callback)
  {
    for (int i = 0; i < msgQueue.size(); i++) {
      callback.msg((Msg)msgQueue.get(i));
    }
  }
  
  public synchronized void removeListener(CallbackObject callback)
  {
    listeners.remove(callback);
  }
  
  public synchronized void msg(Msg msg)
  {
    if (mode == QUEUE) {
      /* Add to msgs-array */
      msgQueue.add(msg);
      if (msgQueue.size() == MAXQUEUE) {
        msgQueue.remove(0);
      }
    }
    
    if (listeners.size() > 0) {
      Iterator i = listeners.iterator();
      while (i.hasNext()) {
        CallbackObject cbo = (CallbackObject)i.next();
        cbo.msg(msg);
      }
    }
    else {
      if (mode == STDOUT) {
        if (msg.getException() != null) {
          System.out.print("MSG: " + msg.getMsg());
          msg.getException().printStackTrace();
        }
        else {
          System.out.print("MSG: " + msg.getMsg());
        }
      }
    }
  }
  
  public void callback(Object object)
  {
    if (listeners.size() > 0) {
      Iterator i = listeners.iterator();
      while (i.hasNext()) {
        CallbackObject cbo = (CallbackObject)i.next();
        cbo.callback(object);
      }
    }
    else {
      System.out.println("CALLBACK: " + object);
    }
  }
  
  public void cleanUp()
  {
    instance = null;
  }
}
