package com.ericsson.mlne.im.app.rl.common.physical.rau;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;

public class RAU_TMT_Utilities
{
   public enum TMTfield
   {
      /**
       * The declaration order is the wire order; field offsets are sums of sizes in this order, so
       * reordering moves every field.
       */
      Identification, TotalLength, Lengthbytes, Slot, Source, Destination, TestMessageType, Operation, Direction, JobID, NA1, TRMA, NA2, Controler, TOM, CommandType, Payload, Identification2
   }
   
    // **********************************************************************
   // Buffer header and body area and required utility for this area
   // **********************************************************************

   private byte[]           buffer                = new byte[650]; // The buffer used for RAU messaging
   /**
    * Sizes are indexed by TMTfield ordinal; they sum to 600 bytes, which fits in the 650-byte
    * buffer.
    */
   private int[]            fieldsize             = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 2, 4, 4, 4, 1, 1, 540, 4 };

   public void setRequestBuffer()
   {
      setValue(TMTfield.Identification, 0x5AA5C33CL);
      setValue(TMTfield.TotalLength, 600);
      // Lengthbytes excludes the first 12 bytes, which are the three fields before it.
      setValue(TMTfield.Lengthbytes, 600 - 12);
      setValue(TMTfield.Slot, 18);
      setValue(TMTfield.Source, 1);
      setValue(TMTfield.Destination, 0);
      setValue(TMTfield.TestMessageType, 0xFF010000);
      setValue(TMTfield.Operation, 1);
      setValue(TMTfield.Direction, 1);
      setValue(TMTfield.JobID, 4);
      setValue(TMTfield.NA1, 15);
      setValue(TMTfield.TRMA, 0x54524D41L);
      setValue(TMTfield.NA2, 0);
      setValue(TMTfield.Controler, 0);
      setValue(TMTfield.TOM, 230);
      setValue(TMTfield.CommandType, 2);
      // Identification2 is the bitwise complement of Identification, truncated to 4 bytes.
      setValue(TMTfield.Identification2, ~0x5AA5C33CL);
   }
  
   /**
    * Sent whatever is in buffer of this as request message in TMT over Socket
    * 
    * @return Number of bytes sent of -1 if failed to send
    * @throws IOException
    */
   public int send(Socket socket) throws IOException
   {
      if (socket == null)
         return -1;
      DataOutputStream socketOutputStream = new DataOutputStream(socket.getOutputStream());
      socketOutputStream.write(buffer, 0, length()); // Write the message
      return length();
   }

   /**
    * Sent messahe as for @sent method but updated fields @JobID, TotalLength,
    * @Lengthbytes and @Identification2 with calculated values
    * 
    * @return Number of bytesc sent or -1 of failed to send
    * @throws IOException
    */
   public int sendCalculated(Socket socket) throws IOException
   {
      int len = length();
      // The length fields and JobID are recomputed just before sending; JobID keeps only the low 4
      // bytes of the current time.
      setValue(TMTfield.TotalLength, len);
      setValue(TMTfield.Lengthbytes, len - 12);
      setValue(TMTfield.JobID, System.currentTimeMillis());
      setValue(TMTfield.Identification2, ~getValue(TMTfield.Identification));
      return send(socket);
   }

   /**
    * Receive whatever message avaliable
    * 
    * @return Numner of bytes in message or -1 if failed to receive
    * @throws IOException
    */
   public int receive(Socket socket) throws IOException
   {
      if (socket == null)
         return -1;
      DataInputStream socketInputStream = new DataInputStream(socket.getInputStream());
      // A single read may return only part of a message; the Payload size is then set so that the
      // 4-byte Identification2 ends at the last byte read.
      int r = socketInputStream.read(buffer);
      int pos = posof(TMTfield.Payload);
      if (r >= pos + 4)
         fieldsize[TMTfield.Payload.ordinal()] = r - 4 - pos;
      return r;
   }

   /**
    * Return size of field as byte number
    * 
    * @param field
    *           TMTfield the field to lookup size for
    * @return TMTfield size as number of bytes
    */
   public int sizeof(TMTfield field)
   {
      return fieldsize[field.ordinal()];
   }

   /**
    * Return positin in this for @param field
    * 
    * @param field
    *           TMTfield the field to lookup size for
    * @return TMTfield as number of bytes
    */
   @SuppressWarnings("incomplete-switch")
   public int posof(TMTfield field)
   {
      int pos = 0;
      for (TMTfield seek : TMTfield.values())
      {
         if (field == seek)
            break;
         pos += fieldsize[seek.ordinal()];
      }
      return pos;
   }

   /**
    * Return the number of bytes accupied by this
    * 
    * @return Int the number of bytes in this
    */
   @SuppressWarnings("incomplete-switch")
   public int length()
   {
      int pos = 0;
      for (TMTfield seek : TMTfield.values())
         pos += fieldsize[seek.ordinal()];
      return pos;
   }

   /**
    * Set the value of of an complete field. I first byte in value is to be set
    * at MSB in field and last byte in value to be set at LSB
    * 
    * @string value The value to set in this for TMTfiedl field
    */
   public boolean setBytes(TMTfield field, byte[] value)
   {
      int vl = value.length;
      int pos = posof(field);
      int size = sizeof(field);
      if (field == TMTfield.Payload)
      {
         int p = 0;
         while (p < size)
            this.buffer[pos++] = (p++ < vl) ? value[p - 1] : 0;
      }
      else
         while (size-- > 0)
            buffer[pos + size] = (vl > 0) ? value[--vl] : 0;

      return true;
   }

   /**
    * Set the value in this as definied in field Payload
    * 
    * @return True if value is set inside pauload field else false
    */
   public boolean setByte(TMTfield field, int index, byte value)
   {
      if (index < sizeof(field) && index >= 0)
      {
         buffer[posof(field) + index] = value;
         return true;
      }
      return false;
   }

   public boolean setValue(TMTfield field, long value)
   {
      // The value is written big-endian into 8 bytes, and setBytes keeps only as many trailing
      // bytes as the field holds.
      byte b[] = new byte[8];
      int i = b.length;
      while (i-- > 0)
      {
         b[i] = (byte) (value & 0xff);
         value >>= 8;
      }
      return setBytes(field, b);
   }

   /**
    * Return the value set for a field. Stored in MSB first byte and last byte
    * in LSB
    * 
    * @param field
    *           TMTfield we was for
    * @return The value as byte[]
    */
   public byte[] getBytes(TMTfield field)
   {
      int size = sizeof(field);
      int pos = posof(field) + size;
      byte[] b = new byte[size];
      while (size > 0)
      {

         b[--size] = buffer[(--pos)];
      }
      return b;
   }

   /**
    * Get the value of a byte index in a TMTfield for instance 2 of the ip
    * address.
    * 
    * @param field
    *           TMTField we want the value of
    * @param index
    *           The index in the field for the value we want
    * 
    * @return Teh value requested or 0 if non existing index or field
    */
   public byte getByte(TMTfield field, int index)
   {
      if (index < sizeof(field) && index >= 0)
         return buffer[posof(field) + index];
      return 0;
   }

   public long getValue(TMTfield field)
   {
      int size = sizeof(field);
      int pos = posof(field);
      // Accumulates in an int, so a 4-byte field with its high bit set comes back as a negative
      // long after sign extension.
      int l = 0;
      while (size-- > 0)
      {
         l = (l << 8) ^ (buffer[pos++] & 0xFF);
      }
      return l;
   }

   /**
    * Returns a hex presentation of the value in field
    * 
    * @param field
    *           TMTfield that you want as hex
    * @return String representing hex of value
    */
   public String toHex(TMTfield field)
   {
      StringBuffer sb = new StringBuffer();
      int len = sizeof(field), pos = posof(field);
      while (len-- > 0)
         sb.append(String.format("%02X ", buffer[pos++]));
      return sb.toString();
   }

   /**
    * Returns this object value in a multi liner String
    * 
    * @return String multilineformat value set to fields in this object
    */
   @Override
   @SuppressWarnings("incomplete-switch")
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      for (TMTfield seek : TMTfield.values())
         sb.append(seek).append(" Size=").append(sizeof(seek)).append(" Pos=").append(posof(seek)).append(" Value=").append(toHex(seek)).append("\n");
      return sb.toString();
   }

   /**
    * 
    * @param host
    *           IP-adress or name of ip of remote host
    * @param port
    *           The TCP port number
    * @return The message received or null of failed to send
    * @throws Exception
    */
   @SuppressWarnings("empty-statement")

   private RAU_TMT_Utilities sendMessage(String host, int port) throws Exception
   {
      Socket socket = null;
      // With retries at 1 only one connect attempt is made, with a 10-second timeout, and any
      // failure is rethrown.
      int n, retries = 1;
      RAU_TMT_Utilities rauRx = new RAU_TMT_Utilities();

      while (retries-- > 0)
      {
         try
         {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 10000);
            socket.setSoTimeout(10000);
         }
         catch (Exception e)
         {
            if (retries < 1)
               throw e;
            continue;
         }
         break;
      }

      retries = 2;
      // Up to two send and receive attempts are made; an empty read or an exception moves on to
      // the next attempt.
      while (retries-- > 0)
      {
         try
         {
            this.sendCalculated(socket); 
            n = rauRx.receive(socket);
            if (n <= 0)
               continue;
         }
         catch (Exception e)
         {
            continue;
         }
         break;
      }
      socket.close();
      rauRx.toString();

      // retries ends at -1 only when every attempt failed
      return (retries >= 0) ? rauRx : null;
   }

   
   /**
    * Method name:getRAUIndex
    * Description:It Is Used To Fetch Dynamic List Of RAU Index and Default Value For Particular RAU Module 
    * @param ipAddress- IpAddress of the Node
    * @param port- No. of port number to get Dynamic list of RAU Index
    * @param slot- Slot number To which module is physically connected.
    * @throws Exception  
    * @return BO Contain RAU Index and Dynamic Range of Available RAU Index
    */
 
   public static AxxEnum getRAUIndex(String ipAddress, int port ,long slot) throws Exception
   {
      RAU_TMT_Utilities rauTx = new RAU_TMT_Utilities();
      AxxEnum rauIndex = new AxxEnum();
      AxxEnumConstraint rauConstraint = new AxxEnumConstraint();
      rauTx.setRequestBuffer();  // Sets constant values overriden below
      rauTx.setValue(TMTfield.CommandType,2);
      rauTx.setValue(TMTfield.Slot,slot);
      
      RAU_TMT_Utilities rauRx = null;      
      try
      {
            rauRx = rauTx.sendMessage(ipAddress, port);
      }
      catch(Exception ex)
      {
         Logger.getLogger().debug("Failed to call the method of sendMessage",ex);
      }  
      if(rauRx != null)
      {
         // Payload byte 1 holds the current index and the available indexes start at byte 2,
         // ending at the first zero byte.
         int idx = 2, vidx = 0;
         // The reply is used only if byte 3 of Controler is 1 and TOM is 230; otherwise a single
         // "Not available" entry with value 0 is given.
         if( (rauRx.getByte(TMTfield.Controler, 3) & 0xFF)== 1 
           && (rauRx.getByte(TMTfield.TOM, 0) & 0xFF) == 230)
            if ((rauRx.getByte(TMTfield.Payload,idx)& 0xFF) == 0)
            {
               rauConstraint.addValue(0, "Not available", null );
               rauIndex.setValue(0);               
            }
            else
            {
               while( (vidx = rauRx.getByte(TMTfield.Payload,idx++) & 0xFF) != 0)
               {
                  rauConstraint.addValue(vidx, Integer.toString(vidx), null ); 
               }
               rauIndex.setValue(rauRx.getByte(TMTfield.Payload,1) & 0xFFL);
            }
         else
         {
            rauConstraint.addValue(vidx, "Not available", null ); 
            rauIndex.setValue(vidx);
         }
      }
      else
     {
         rauConstraint.addValue(0, "Not available", null );
         rauIndex.setValue(0);
      }
   rauIndex.setDynamicConstraint(rauConstraint);
   return rauIndex;
   }
   /**
    * Method name:setRAUIndex
    * Description:It Is Used To Set Proper RAU Index To Particular RAU Module   
    * @param ipAddress- IpAddress of the Node
    * @param port- No. of port number to get Dynamic list of RAU Index
    * @param slot- Slot number To which module is physically connected.
    * @param index -index selected by user
    * @throws Exception
    */
   public static void setRAUIndex(String ipAddress, int port ,int slot,int index)throws Exception
   {
      RAU_TMT_Utilities rauTx = new RAU_TMT_Utilities();
      rauTx.setRequestBuffer();   // Sets constant values overriden below
      rauTx.setValue(TMTfield.CommandType, 4);  
      rauTx.setValue(TMTfield.Slot,slot);
      // Command 4 writes the chosen index into payload byte 0, with NA1, Direction and Source
      // changed from the request defaults.
      rauTx.setValue(TMTfield.NA1,16);
      rauTx.setValue(TMTfield.Direction,0);
      rauTx.setValue(TMTfield.Source,0);
      rauTx.setByte(TMTfield.Payload, 0, (byte)index);
      
      RAU_TMT_Utilities rauRx = null;
      try
      {        
            rauRx = rauTx.sendMessage(ipAddress, port);
      }
      catch(Exception ex)
      {
         Logger.getLogger().debug(ex);
      }  
      // A missing reply after all attempts becomes an exception naming the index and the slot.
      if(rauRx == null)
      {
         throw new Exception("Failed to set RauIndex " + index + " on RAU connected to Slot " + slot);
      }
   }
   
}
