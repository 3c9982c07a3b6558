/*
 * FIFO queue that rejects duplicates: offer returns false and adds nothing when an equal item is
 * already queued. poll removes the head, or returns null when the queue is empty.
 */
package util.queues;

import java.util.LinkedList;

public abstract class UniqueQueue {
    private final LinkedList items = new LinkedList();

    private boolean contains(Object o) {
        return this.items.contains(o);
    }

    public Object poll() {
        return this.items.poll();
    }

    public void clear() {
        this.items.clear();
    }

    public boolean offer(Object o) {
        if(this.contains(o)){
            return false;
        } else {
            return this.items.add(o);
        }
    }
}
