/*
 * Runs poll, clear and offer under one private lock, so offer's duplicate check and add happen
 * together.
 */
package util.queues;

public class SynchronizedUniqueQueue extends UniqueQueue {
    private final Object mutex = new Object();

    @Override
    public Object poll() {
        synchronized(this.mutex) {
            return super.poll();
        }
    }

    @Override
    public void clear() {
        synchronized(this.mutex) {
            super.clear();
        }
    }

    @Override
    public boolean offer(Object o) {
        synchronized(this.mutex) {
            return super.offer(o);
        }
    }
}
