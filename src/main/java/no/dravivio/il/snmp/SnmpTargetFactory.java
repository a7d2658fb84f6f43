/*
 * Builds snmp4j targets for reaching a device described by SnmpProperties, through a single shared
 * factory instance. Each call links a secure creator to a community creator: the secure one builds
 * an SNMPv3 user target and proves it with a live GET over the session from SessionFactory, and if
 * that fails with anything other than a CommunicationException the community creator builds a
 * community target instead, unless the profile restricts use to SNMPv3. Validation runs a chain of
 * checks on the reply that turn a missing reply or an authentication failure into an exception
 * with a message for the user.
 */
package no.dravivio.il.snmp;

import java.io.IOException;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.mgt.EquipmentCommunicationException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Session;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpTargetFactory
{

   private Logger log = Logger.getLogger(getClass());

   /**
    * Set whenever the profile has this property at all, whatever its value, and read once when the
    * single instance is built.
    */
   private boolean useSnmpV3Only =  ApplicationRunner.getCurrentProfile().getProperty("useSnmpV3Only") != null;
   /**
    * Created when the class loads, which also reads useSnmpV3Only from the current profile at that
    * moment.
    */
   private static SnmpTargetFactory instance = new SnmpTargetFactory();

   private SnmpTargetFactory() {};

   public static SnmpTargetFactory getInstance()
   {
      return instance;
   }
   
   //Tries a secure (SNMPv3) target first and falls back to a community target
   public Target createTarget( SnmpProperties prop ) throws CommunicationException
   {
      // A fresh two-link chain is built per call; with useSnmpV3Only set, a secure attempt failing
      // with a non-CommunicationException returns null rather than a community target.
      TargetCreator secureTargetCreator = new SecureTargetCreator();
      TargetCreator communityTargetCreator = new CommunityTargetCreator();

      secureTargetCreator.setSuccessor(communityTargetCreator);
  
      return secureTargetCreator.createTarget(prop);
   }

   private abstract class TargetCreator
   {
      /**
       * A null successor ends the chain.
       */
      private TargetCreator successor = null;
   
      public TargetCreator getSuccessor()
      {
         return successor;
      }

      public void setSuccessor(TargetCreator successor)
      {
         this.successor = successor;
      }
   
      public abstract Target createTarget( SnmpProperties prop ) throws CommunicationException;
   }
   
   private class SecureTargetCreator extends TargetCreator
   {
      @Override
      public Target createTarget( SnmpProperties prop ) throws CommunicationException
      {
         Target target = null;         
         try 
         {
            // Only the user name goes into the target; snmp4j takes the keys for that security
            // name from the session's USM, so prop's password plays no part here.
            target = createSecureTarget( prop.getIp(), prop.getTimeout(), prop.getRetries(), prop.getUsername());
         } 
         catch (CommunicationException e)
         {
            // Rejected credentials arrive as CommunicationException and are rethrown, so they are
            // reported rather than retried with a community target.
            throw e;
         }
         catch (Exception e1)
         {
            if(!useSnmpV3Only)
            {
               if (getSuccessor() != null)
                  target = getSuccessor().createTarget(prop);
            }
         }
         
         return target;
      }
      
      private Target createSecureTarget(String ip, int timeOut, int retries, String userName) throws CommunicationException 
      {
         Target sTarget = constructSecureTarget(ip, timeOut, retries, userName);
         validateTarget(sTarget);
         
         return sTarget;
      }
      
      private Target constructSecureTarget(String ip, int timeOut, int retries, String userName)
      {
         UserTarget sTarget = null;
         String privProtocol = LoginPreferenceUtils.getDefaultPrivProtocol();
         OctetString octetUser = new OctetString(userName);
         
         Address ipAddr = SnmpUtil.convertIpToSnmp4jFormat(ip);
         sTarget = new UserTarget();
         sTarget.setAddress(ipAddr);
         sTarget.setSecurityName(octetUser);
         // A default privacy protocol of None gives authentication without privacy; any other
         // value asks for both.
         sTarget.setSecurityLevel(privProtocol.equals("None") ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.AUTH_PRIV);
         sTarget.setTimeout(timeOut);
         sTarget.setRetries(retries);
         sTarget.setVersion(SnmpConstants.version3);
         
         return sTarget;
      }
      
         /**
          * Sends one synchronous GET with the target and judges the reply through three validators
          * run in order: missing reply, error status of a response, then an unauthenticated
          * report. Any reply that passes all three is accepted, whatever it contains.
          */
         private void validateTarget(final Target target) throws CommunicationException
         {
            abstract class Validator
            {
               private Validator successor = null;
               
               abstract void validate() throws CommunicationException;
               
               public Validator getSuccessor()
               {
                  return successor;
               }
            
               public void setSuccessor(Validator successor)
               {
                  this.successor = successor;
               }
            }
      
            // get generic response
            PDU pdu = new ScopedPDU();
            pdu.add(new VariableBinding(new OID("")));
            // A final one-element array so the local validator classes can read the reply stored
            // in it.
            final PDU response[] = new PDU[1];
            response[0] = null;
            
            try 
            {
               //recreate the session when no transport exists for the address, keeping the old user
               Snmp snmpSession = (Snmp) SessionFactory.getSession();
                  
               // With no transport for this address the session is replaced; the USM user for the
               // security name is read from the old session first so it can be put back into the
               // new one, after any entries under that name are removed.
               if(!containsDispatcher(target.getAddress()))
               {
                  UsmUser usmUser = snmpSession.getUSM().getUserTable().getUser(target.getSecurityName()).getUsmUser();
                  SessionFactory.resetSession();
                  snmpSession = (Snmp) SessionFactory.getSession();
                  snmpSession.getUSM().removeAllUsers(target.getSecurityName());
                  snmpSession.getUSM().addUser(usmUser);
               }
               
               // snmp4j gives a null response when the request times out, which the first
               // validator reports.
               response[0] = snmpSession.get(pdu, target).getResponse();
               
            } 
            catch (IOException e)
            {
               log.warn("snmp4j in createSecureTarget--IO exception happens!");
               // Thrown as a RuntimeException, not a CommunicationException, so createTarget falls
               // back to a community target when that is allowed.
               throw new RuntimeException("Get response failed because of IO exception.");        
            }
            
            //VALIDATION
            class NullValidator extends Validator
            {
               void validate() throws CommunicationException
               {
                  if (response[0] == null) 
                  {
                     log.debug("snmp4j--no response from node!");
                     log.warn("snmp4j--no response from node!");
                     throw new EquipmentCommunicationException("No Connection!");
                  }
                  else 
                  {
                     if(getSuccessor() != null)
                     {
                        getSuccessor().validate();
                     }
                  }
               }
            }
            final Validator nullValidator = new NullValidator();
            
            class ResponseValidator extends Validator
            {
               void validate() throws CommunicationException
               {
                  // Only a RESPONSE carrying authorizationError fails here; other error statuses
                  // pass on.
                  if ( response[0].getType() == PDU.RESPONSE && response[0].getErrorStatus() ==  PDU.authorizationError ) 
                  {
                     throw new CommunicationException(64, 
                              target.getAddress().toString()+" - Wrong auth or priv protocol selected!" );
                  }
                  if(getSuccessor() != null)
                  {
                     getSuccessor().validate();
                  }
               }
            }
            final Validator responseValidator = new ResponseValidator();
            
            class ReportValidator extends Validator
            {
               void validate() throws CommunicationException
               {
                  // Applies to REPORT PDUs that SnmpUtil.isAuthentic rejects; the first binding's
                  // OID selects the message, an unsupported security level meaning wrong protocols
                  // and an unknown user or wrong digest meaning wrong credentials. A report with
                  // any other OID ends the chain without an exception.
                  if ( response[0].getType() == PDU.REPORT && !SnmpUtil.isAuthentic(response[0])) 
                  {
                     VariableBinding responseVB0 = response[0].get(0); // object and value
                      if( responseVB0 != null ) 
                      {
                         OID responseVB0Oid = responseVB0.getOid();
                         if(responseVB0Oid.equals(SnmpConstants.usmStatsUnsupportedSecLevels)) 
                         {
                            throw new CommunicationException(64, 
                                             target.getAddress().toString()+" - Wrong auth or priv protocol selected!" );
                         }
                         else if(responseVB0Oid.equals(SnmpConstants.usmStatsUnknownUserNames) ||
                                 responseVB0Oid.equals(SnmpConstants.usmStatsWrongDigests))
                         {
                            throw new CommunicationException(64, 
                                          target.getAddress().toString()+" - Wrong username or password!" );
                         }
                      }
                  }
                  else
                  {
                     if(getSuccessor() != null)
                     {
                        getSuccessor().validate();
                     }
                  }
               }
            }
            final Validator reportValidator = new ReportValidator();
            //the chain
            nullValidator.setSuccessor(responseValidator);
            responseValidator.setSuccessor(reportValidator);
            // The chain starts at the null check, so the later validators can dereference
            // response[0].
            nullValidator.validate();
         }
         
         //check if a transport exists for the address in the current session
         private boolean containsDispatcher(Address ipAddress)
         {
            Session snmpSession = SessionFactory.getSession();
            // A session that is not an Snmp instance counts as lacking the transport, which also
            // triggers a session reset in validateTarget.
            if (snmpSession instanceof Snmp) {
               return ((Snmp) snmpSession).getMessageDispatcher().getTransport(ipAddress) != null;
            }
            return false;
         }
   }

   private class CommunityTargetCreator extends TargetCreator
   {
      @Override
      public Target createTarget( SnmpProperties prop )
      {
         Target target = null;
         // Builds a community target unless only SNMPv3 is allowed; then it defers to its
         // successor, and as the last link it returns null.
         if(!useSnmpV3Only)
         {
            target = createCommunityTarget( prop.getIp(), prop.getTimeout(), prop.getRetries(), prop.getPassword() );
         }
         else
         {
            if(getSuccessor() != null)
            {
               target = getSuccessor().createTarget(prop);
            }
         }
         return target;
      }
      private Target createCommunityTarget(String ipAddress, int timeOut, int retries, String password) 
      {         
         // The address is converted as for secure targets, with the profile's SNMP port; the
         // password is used as the community string.
         CommunityTarget comTarget = new CommunityTarget(SnmpUtil.convertIpToSnmp4jFormat(ipAddress), null);
         // No version is set, so the target keeps snmp4j's default.
         comTarget.setTimeout(timeOut);
         comTarget.setCommunity(new OctetString(password));
         comTarget.setRetries(retries);
         return comTarget;
    
      }
   }
}
