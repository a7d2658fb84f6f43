package no.dravivio.common;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Stack;

import org.apache.commons.collections.buffer.PriorityBuffer;

/**
 * Utility for dealing with mean value statistics.
 * 
 * <p>The statistics is either over a period of time, 
 * {@link #MODE_TIME}, or over a set number of samples, 
 * {@link #MODE_COUNT}. For example, with {@link #MODE_TIME}, if 
 * the mean statistics is calculated for the last five 
 * seconds, samples older than five seconds, counting from the
 * point of the invocation of the {@link #getMean()} method, 
 * is discarded for summarisation (and actually discarded from
 * memory).
 * 
 * <p>With {@link #MODE_COUNT}, a set number of samples is 
 * remembered, and the rolling mean calculated from this.
 * 
 * <p>{@code Statistics} could be helpful in an application where
 * for example I/O speed statistics is to be displayed on a 
 * status bar, where the mean speed for the last five seconds 
 * would be shown. Statistics could be calculated using
 * samples of number of bytes read, at a much higher frequency
 * than once every five seconds, and displayed perhaps a couple
 * of times per second.
 */
public class Statistics {
	/** Selects mode where time slice is used for the sliding
	 * statistics window 
	 * @see #Statistics(int, int) for usage */
	public static final int MODE_TIME = 1;
	/** Selects mode where number of samples is used for the
	 * sliding statistics window
	 * @see #Statistics(int, int) for usage */
	public static final int MODE_COUNT = 2;
   
	/**
	 * Kept ordered by id, oldest first, so eviction always takes the head.
	 */
	private final PriorityBuffer data = new PriorityBuffer();
	/**
	 * Entries that have been evicted are kept here and reused, which avoids allocating a new entry
	 * on every add.
	 */
	private final Stack entryPool = new Stack();
   /**
    * A running total that must follow every add and removal exactly, since the mean is computed
    * from it.
    */
   private long sum = 0;
   private final ModePolicy policy;
   
   /**
    * Creates a statistics object with sliding time 
    * or number of samples window. 
    * 
    * @param mode {@link #MODE_TIME} or {@link #MODE_COUNT}
    * @param arg if with {@code MODE_TIME}: number of seconds,    
    * if with {@code MODE_COUNT}: number of samples
    */
   public Statistics( int mode, int arg ) {
      switch ( mode ) {
      case MODE_TIME:
         policy = new TimePolicy( arg );
         break;
      case MODE_COUNT:
         policy = new CountPolicy( arg );
         break;
      default:
         throw new IllegalArgumentException("Illegal mode: " + mode); 
       
      }    
   }

   /**
    * Adds a value to the current statistics.
    * 
    * @param val value to add
    */
   public synchronized void add( long val ) {
      // Fetching the id inside the synchronized method keeps count-mode sequence numbers unique
      // and ordered.
      long id = policy.getId(); // do it in a sync block..
      DataEntry entry = null;
	  try {
		  entry = (DataEntry) entryPool.pop();
	  } catch (EmptyStackException e) {
		  entry = new DataEntry();
	  }
      entry.id = id;
      entry.val = val;
      data.add( entry );
      this.sum += val;
   }
   
   /**
    * Returns this value, rounded down, divided by the number 
    * of samples. Besides from this, current values has been
    * updated: any samples that have got too old, has been
    * discarded.
    * 
    * Note that this method is not lightweight; it may bee
    * too slow if ten thousands of samples are accumulated.
    *  
    * @return mean value in the statistics window
    */
   public synchronized int getMean() {
		// Old samples are evicted before dividing, so the mean covers only the current window. An
		// empty window gives 0.
		this.policy.update();
		final int size = this.data.size();
		int result = 0;
		if ( size > 0 ) {
			// Integer division truncates toward zero, and the result is narrowed to int: sum 7
			// over 2 samples gives 3.
			result = (int) ( this.sum / size );
		}
		return result;
	}

   /**
    * Resets the data. All samples are discarded, and mean 
    * value returns 0 until a new sample is {@link #add(long)}ed.
    */
   public synchronized void clear() {
      // Pooled entries keep their old fields; add overwrites both before reusing one.
      entryPool.addAll( data ); // re-use objects!
      data.clear();
      this.sum = 0;
   }

   /**
    * Gets the number of samples after the statistics window
    * has been adjusted according to the actual time.
    * 
    * @return number of samples
    */
   public synchronized int size() {
   	this.policy.update();
      return this.data.size();
   }

   private static class DataEntry implements Comparable {
      long id; // timestamp or sequence
      long val; // value

      public int compareTo( Object o ) {
         // The difference is compared against zero rather than cast to int, so large id gaps
         // cannot overflow the result.
         long diff = this.id - ( (DataEntry) o ).id;
         return ( diff == 0 ) ? 0 : ( ( diff > 0 ) ? 1 : -1 );
      }
   }

   private abstract class ModePolicy {
      abstract long getId();
      abstract void update();
   }

   private class TimePolicy extends ModePolicy {
      final long millis;

      public TimePolicy( int seconds ) {
         // Computed in int before widening to long, so very large second counts overflow.
         this.millis = seconds * 1000;
      }

      long getId() {
         return System.currentTimeMillis();
      }
 
      void update() {
         long ts = System.currentTimeMillis();
         long limit = ts - this.millis;
         try {
            boolean done = false;
            do {
               DataEntry entry = (DataEntry) data.get();
               // Samples strictly older than now minus the window are dropped; an entry exactly at
               // the limit is kept.
               if ( entry.id < limit ) {
                  sum -= entry.val;
                  data.remove();
                  entryPool.push( entry );
               } else {
                  done = true;
               }
            } while ( !done );
         } catch ( NoSuchElementException nsee ) {
            // buffer is empty
         }
      }

   }
   private class CountPolicy extends ModePolicy {
      final int count;
      long seq = 0;

      public CountPolicy( int count ) {
         this.count = count;
      }

      long getId() {
         return this.seq++;
      }
      
      void update() {
         // Removes the lowest sequence numbers until only count samples remain; a count of 0 or
         // less leaves the window empty.
         while ( Statistics.this.data.size() > this.count ) {
            DataEntry entry = (DataEntry) Statistics.this.data.remove();
            Statistics.this.sum -= entry.val;
            Statistics.this.entryPool.push( entry ); // re-use objects!
         }
      }
   }
}
