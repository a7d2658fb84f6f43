/*
 * Reads a gzip-compressed tar archive as a sequence of TarEntry objects over one shared
 * GZIPInputStream. The iterator's hasNext does the work: it skips any unread part of the previous
 * entry, reads the next header and caches the entry, while next only returns that cached entry.
 * Callers must call hasNext once before each next, because a second hasNext moves past an entry.
 * Errors end the iteration, close the stream and are kept for getLastException.
 */
package com.ericsson.mlne.im.common.utils.gzip.impl;

import com.ericsson.mlne.im.common.utils.gzip.inf.ITarHeadInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

public class TarUnzip {

	
	private GZIPInputStream inputStream=null;
	/**
	 * Holds the last failure seen while iterating; a later successful call does not clear it.
	 */
	private Exception lastException=null;
	
	/**
	 * @return the lastException
	 */
	public Exception getLastException() {
		return lastException;
	}

	/**
	 * @param filePath
	 * @throws IOException
	 */
	public TarUnzip(String filePath) throws IOException{
		inputStream=new GZIPInputStream(new FileInputStream(filePath));
	}
	/**
	 * @param inputStream
	 * @throws IOException
	 */
	public TarUnzip(InputStream inputStream) throws IOException{
		this.inputStream=new GZIPInputStream(inputStream);
	}
	
	
	
	/**
	 * Every iterator reads from the same stream, so the entries can be walked only once.
	 */
	public Iterator<TarEntry> entries() throws IOException{
		return new EntryIterator(inputStream);
	}
	
	
	class EntryIterator implements Iterator<TarEntry> {

		private GZIPInputStream inputStream=null;
		private TarEntry nextEntry=null;
		private DefaultTarProcessor processor=null;
		public EntryIterator(GZIPInputStream inputStream) throws IOException{
			this.inputStream=inputStream;
			processor=new DefaultTarProcessor();
		}
		
		private void readNext(GZIPInputStream inputStream){
			try{
			ITarHeadInfo headInfo=processor.readHead(inputStream);
			if(headInfo!=null){
				nextEntry=new TarEntry(headInfo, this.inputStream);
			}else{
				//has read all content except footer [2[512]]
				nextEntry=null;
			}
			}catch(Exception e){
				try{
					this.inputStream.close();
				}catch(Exception ex){
				}
				nextEntry=null;
				// A read failure is reported through lastException and makes hasNext return false
				// instead of throwing.
				lastException=e;//report error
			}
		}
		
		@Override
		public boolean hasNext() {
			// there are following entries there must be a nextEntry
			if(nextEntry!=null){
				// Skipping an unread entry here keeps the stream aligned on the next header.
				if(!nextEntry.getInputStream().isConsumed()){
					try {
						nextEntry.getInputStream().consume();
					} catch (Exception e) {
						// handle gzip format error.
						try{
							this.inputStream.close();
						}catch(Exception ex){
						}
						lastException=e;//report error
						return false;
					}
				}
			}
			readNext(inputStream);
			if(nextEntry==null){
				return false;
			}
			return true;
		}

		@Override
		public TarEntry next() {
			return nextEntry;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
		
	}
	
}
