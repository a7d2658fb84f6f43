/*
 * Holds an SNMP user name, password and authentication type, set by the constructor and only read
 * back through getters afterwards.
 */
package no.dravivio.il.snmp;

public class SnmpSecureUser {

   private String userName = null;
   private String password = null;
   private String authenticationType = null;

   public SnmpSecureUser(String user, String passw, String authType) {
      this.userName = user;
      this.password = passw;
      this.authenticationType = authType;

   }

   public String getUserName() {
      return userName;
   }

   public String getPassword() {
      return password;
   }

   public String getAuthenticationType() {
      return authenticationType;
   }

}
