/*
 * A BitSet filled from and turned back into bytes in big-endian bit order, where bit index 0 is
 * the most significant bit of the first byte. For example, the bytes 0x80 0x40 set indexes 0 and
 * 9.
 */
package com.ericsson.mlcraft.common.util;

import java.util.BitSet;

import no.dravivio.im.common.ByteArray;

public class BITS_BitSet extends BitSet 
{
	private static final long serialVersionUID = 1374141218192272093L;

	public BITS_BitSet( byte[] bytes )
	{
		setBits( bytes ); 
	}
	
	public BITS_BitSet ( ByteArray byteArray )
	{
		setBits( byteArray );
	}
	
	public void setBits( ByteArray bytes )
	{
		setBits( bytes.byteValue() );
	}
	public void setBits( byte[] bytes )
	{
		
		// Clearing first drops any bits past the new array, so the set holds only what these bytes
		// hold.
		clear();
		
		setBits( bytes, 0 );
		
	}
	
	public void setBits( byte[] bytes, int offset )
	{
		for ( int i = offset; i < bytes.length + offset; i++ ){
			int mask = 0x80;
			for ( int j = 0; j < 8; j++ ){
				if ( ( bytes[i] & mask ) > 0 ){
					set( i*8+j );	
				}
				else {
					clear( i * 8 + j );
				}
				mask >>= 1;
			}
		} 
	}
	
	public ByteArray getByteArray()
	{
	 return new ByteArray( getBytes() );
	}
	
	public byte[] getBytes()
	{
		int size = length();
		// With length() 10, (9/8)+1 gives 2 bytes. An empty set gives (-1/8)+1 = 1, one zero byte.
		// Trailing zero bytes past the highest set bit are not written.
		int numOfBytes = ((size - 1) / 8) + 1;
		byte[] bytes = new byte[numOfBytes];
		
		for (int i=0 ; i< numOfBytes; i++)
		{	
			int buf=0;
			for( int j= 0; j<8; j++)
			{
				buf <<= 1;
				if (get(i*8+j))
					buf++;
			}
			bytes[i]=(byte)buf;
		}
	
		
		return bytes;
	}
}
