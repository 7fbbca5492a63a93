/*
 * Keeps a lock-free pool of reusable Chunk objects, split into buckets that are selected by the
 * calling thread's id. take() claims a bucket by swapping in a sentinel, pops its head and then
 * publishes the rest again. recycle() pushes a detached chunk onto the head unless the bucket is
 * claimed or already full. Each bucket head's limit field stores the running total of the pool
 * instead of a data bound, and take() clears that field before it hands the chunk out.
 */
package garteto;

import java.util.concurrent.atomic.AtomicReference;

public final class ChunkPool {
    /**
     * Marks a bucket that a take() currently holds. It is compared only by identity, and it is
     * empty so that it carries no data.
     */
    public static final Chunk EMPTY_SEGMENT = new Chunk(new byte[0], 0, 0, false);
    /**
     * Rounds 2×CPUs−1 down to a power of two so that BUCKET_COUNT−1 works as a bit mask. For
     * example, 4 CPUs give 7 and then 4 buckets, while 1 CPU gives 1 bucket, so every thread
     * shares it.
     */
    public static final int BUCKET_COUNT = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
    public static final AtomicReference<Chunk>[] buckets;

    static {
        AtomicReference<Chunk>[] bucketsArr = new AtomicReference[BUCKET_COUNT];
        for (int i = 0; i < bucketsArr.length; i++) {
            bucketsArr[i] = new AtomicReference<>();
        }
        buckets = bucketsArr;
    }

    public static final void recycle(Chunk segment) {
        // Only a chunk that is linked to neither neighbour can be pooled, because next is
        // overwritten with the bucket head below.
        if (!(segment.next == null && segment.prev == null)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // A chunk flagged shared is dropped instead of pooled.
        if (segment.shared) {
            return;
        }
        // Each thread uses the bucket chosen by its id.
        int hash = (int) (Thread.currentThread().getId() & (BUCKET_COUNT - 1));
        AtomicReference<Chunk> atomicReference = buckets[hash];
        Chunk head = atomicReference.get();
        // The empty marker means another thread is taking from this bucket.
        if (head == EMPTY_SEGMENT) {
            return;
        }
        // The head's limit holds the bucket's byte total; an empty bucket counts as 0.
        int byteCount = head == null ? 0 : head.limit;
        if (byteCount >= 65536) {
            return;
        }
        segment.next = head;
        segment.pos = 0;
        // Adds 8192 per pooled chunk. An empty bucket gives 8192, and two chunks give 16384. The
        // 65536 check above therefore stops the bucket at eight chunks.
        segment.limit = byteCount + 8192;
        // The push is tried against the head that was read earlier. When another thread has
        // replaced that head in between, the chunk is unlinked again and dropped instead of
        // retried.
        while (!atomicReference.compareAndSet(head, segment)) {
            if (atomicReference.get() != head) {
                segment.next = null;
                return;
            }
        }
    }

    public static final Chunk take() {
        int hash = (int) (Thread.currentThread().getId() & (BUCKET_COUNT - 1));
        AtomicReference<Chunk> atomicReference = buckets[hash];
        // Swapping in the sentinel claims the bucket. A concurrent recycle sees it and backs off,
        // and a concurrent take gets it back and allocates a fresh Chunk instead.
        Chunk head = atomicReference.getAndSet(EMPTY_SEGMENT);
        if (head == EMPTY_SEGMENT) {
            return new Chunk();
        }
        if (head == null) {
            // Putting null back releases the claim on an empty bucket; without this the bucket
            // would stay marked and no later take or recycle could use it.
            atomicReference.set(null);
            return new Chunk();
        }
        // Publishing the rest of the list pops the head and releases the claim in a single write.
        atomicReference.set(head.next);
        head.next = null;
        // The pooled limit was the bucket total, not a data bound, so it is reset before the chunk
        // is handed out.
        head.limit = 0;
        return head;
    }
}
