/*
 * Checks that SynchronizedUniqueQueue refuses an element equal to one still queued, even a
 * different String object. It also checks first-in-first-out order, that a polled value is
 * accepted again, and that poll gives null after clear.
 */
package util.queues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SynchronizedUniqueQueueTest {
    @Test
    public void refusesDuplicatesKeepsOrderAndClears() {
        SynchronizedUniqueQueue queue = new SynchronizedUniqueQueue();
        assertTrue(queue.offer("a"));
        assertTrue(queue.offer("b"));
        assertFalse(queue.offer(new String("a")));
        assertEquals("a", queue.poll());
        assertTrue(queue.offer("a"));
        assertEquals("b", queue.poll());
        queue.clear();
        assertNull(queue.poll());
    }
}
