/*
 * Receives the application lifecycle state: INIT, READY, FAILED or SHUTTING_DOWN, numbered one to
 * four.
 */
package no.dravivio.common.as;

public interface ApplicationStatus {

   public  final int INIT          = 1;
   public  final int READY         = 2;
   public  final int FAILED        = 3;
   public  final int SHUTTING_DOWN = 4;
    public void setStatus(int value);
}
