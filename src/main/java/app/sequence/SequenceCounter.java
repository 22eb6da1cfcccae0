/*
 * Holds one public sequence number that is shared between threads.
 */
package app.sequence;

public class SequenceCounter {
    /**
     * Volatile makes each write visible to later reads from other threads.
     */
    public volatile long sequenceNumber;

}
