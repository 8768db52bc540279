/*
 * Holds a Thread reference that threads read or clear under the holder's lock.
 */
package JP.co.obnevio.caddies.golf.util;

class ThreadHolder {
    private Thread thread; 
    ThreadHolder(Thread thread) { this.thread = thread; }
    synchronized Thread getThread() { return this.thread; }
    synchronized void clearThread() { this.thread = null; }
}
