/*
 * Runs small public pieces of the program directly, without any activity. It covers the chunk
 * pool's recycle and take contract, a stream capped at a byte count, the shared executor's thread
 * name, a descending score comparator, and which container an expression builds as its resolver.
 * It also covers an ad event forwarder that fans each callback out to one part of a composite
 * listener, and signal error-code mapping with a listener called on completion. ChunkPool and
 * ExecutorHolder are static, so the pool test depends on the next take handing back the chunk it
 * has just recycled.
 */
package garteto;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublicCallsTest {
    /**
     * Gives each test a fresh directory that is removed after it; the bounded-stream test writes
     * its file there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pooledChunkComesBackAndOnlyUnlinkedOnesArePooled() {
        // A chunk recycled with limit 100 comes back from take as the same object with limit reset
        // to 0 and no next link, so take resets pooled state rather than allocating.
        Chunk chunk = new Chunk();
        chunk.limit = 100;
        ChunkPool.recycle(chunk);
        Chunk taken = ChunkPool.take();
        assertSame(chunk, taken);
        assertEquals(0, taken.limit);
        assertNull(taken.next);

        // The 8-byte chunk built with its last argument true is not handed back: the next take
        // yields a chunk whose data array is 8192 bytes long.
        ChunkPool.recycle(new Chunk(new byte[8], 0, 8, true));
        assertEquals(8192, ChunkPool.take().data.length);
        // A chunk whose next is set is refused with IllegalArgumentException, so only unlinked
        // chunks can enter the pool.
        Chunk linked = new Chunk();
        linked.next = new Chunk();
        assertThrows(IllegalArgumentException.class, () -> ChunkPool.recycle(linked));
    }

    @Test
    public void boundedStreamStopsAtItsLimit() throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6});
        }
        // With limit 4 over a six-byte file, read() returns byte 1 and the bulk read gets only 3
        // of the 8 requested bytes (2, 3, 4), since 1 + 3 reaches the limit. After that both read
        // forms report -1 although bytes 5 and 6 remain in the file.
        LimitedInputStream in = new LimitedInputStream(new FileInputStream(file), 4);
        byte[] buffer = new byte[8];
        assertEquals(1, in.read());
        assertEquals(3, in.read(buffer, 0, 8));
        assertArrayEquals(new byte[]{2, 3, 4}, Arrays.copyOf(buffer, 3));
        assertEquals(-1, in.read(buffer, 0, 8));
        assertEquals(-1, in.read());
        in.close();
    }

    @Test
    public void executorRunsOnItsNamedThreads() throws Exception {
        // The task returns the name of the thread it ran on, so this checks that the executor's
        // threads are named GAC_Executor.
        assertEquals("GAC_Executor", ExecutorHolder.executor.submit(() -> Thread.currentThread().getName()).get());
    }

    @Test
    public void scoreComparatorPutsHigherScoresFirst() {
        List<String> words = new ArrayList<>(Arrays.asList("ab", "abcd", "a"));
        // The keys are the lengths 2, 4 and 1; higher keys sort first, giving abcd (4), ab (2), a
        // (1).
        words.sort(new ScoreComparator(item -> ((String) item).length()));
        assertEquals(Arrays.asList("abcd", "ab", "a"), words);
    }

    @Test
    public void createResolverPicksTheContainer() {
        // With no type createResolver returns null; with a type it returns a ClassContainer, or a
        // TopLevelContainer when the array flag is set, each holding that type.
        assertNull(expression(null, false).createResolver());
        assertSame(String.class, ((ClassContainer) expression(String.class, false).createResolver()).jClass);
        assertSame(String.class, ((TopLevelContainer) expression(String.class, true).createResolver()).jClass);
    }

    /**
     * Only the type and array flag vary between calls; resolve returns the expression itself, and
     * the first constructor argument is null.
     */
    private static ExpressionBase expression(Class type, boolean isArray) {
        return new ExpressionBase(null, type, "name", "description", isArray) {
            @Override
            public CallableSymbol resolve() {
                return this;
            }
        };
    }

    @Test
    public void forwarderReachesTheCompositeListenersParts() throws Exception {
        List<Object> heard = new ArrayList<>();
        RewardItem reward = new RewardItem() {
        };
        RemoteWrapper event = new ValueWrapper<>("event");
        AdEventForwarder forwarder = new AdEventForwarder();
        // Called before any listener is set, this must not throw and records nothing, which is why
        // "loaded" appears only once in the expected list.
        forwarder.onAdLoaded();
        // The parts, in constructor order, are a click callback, a reward listener for closing and
        // rewards, a load listener, an impression callback and a consumer that receives forwarded
        // events.
        forwarder.listener = new CompositeAdListener(() -> heard.add("clicked"),
                new CompositeAdListener.RewardListener() {
                    public void onAdClosed() {
                        heard.add("closed");
                    }

                    public void onRewarded(RewardItem item) {
                        heard.add(item);
                    }
                },
                new CompositeAdListener.LoadListener() {
                    public void onAdLoaded() {
                        heard.add("loaded");
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        heard.add("failed " + errorCode);
                    }
                },
                () -> heard.add("impression"), heard::add);
        forwarder.setFullScreenListener(new FullScreenListener() {
            public void completed() {
                heard.add("completed");
            }

            public void showFailed(int adError) {
                heard.add("show failed " + adError);
            }
        });
        // Runnable::run makes the manager run its work on the calling thread, so the overridden
        // initialize runs synchronously inside forwarder.initialize.
        forwarder.adapterWrapper = new AdapterInitializer(new AdapterInitializer.Manager(Runnable::run), "config", "adapter config",
                new AdapterInitializer.AdapterInfo("unity")) {
            @Override
            public void initialize(Object config, Object adapterConfig, AdapterInfo adapterInfo, int attempt) {
                heard.add("init " + config + ", " + adapterConfig + ", " + adapterInfo.name + ", " + attempt);
            }
        };

        forwarder.onAdLoaded();
        // The expected "failed 0" shows the forwarder passes error code 0 to the load listener for
        // this event.
        forwarder.onAdFailedToLoad(event);
        forwarder.onAdImpression(event);
        forwarder.onAdClicked(event);
        forwarder.setRewardResult(event, reward);
        forwarder.onAdClosed(event);
        forwarder.onAdCompleted(event);
        forwarder.onAdFailedToShow(event, 3);
        forwarder.forwardAdEvent(event);
        forwarder.initialize(event);
        // The expected entries follow the calls one for one, so each forwarder call reaches
        // exactly one part; the initialize call arrives with attempt 0 and the adapter name unity.
        assertEquals(Arrays.asList("loaded", "failed 0", "impression", "clicked", reward, "closed", "completed", "show failed 3",
                event, "init config, adapter config, unity, 0"), heard);
    }

    @Test
    public void signalsMapErrorsAndReachTheListener() throws Exception {
        // Codes 1 and 2 both map to 7, and code 3 maps to 23.
        assertEquals(7, SignalHelper.resolveErrorCode(new AdErrorParcel(1, "", "")));
        assertEquals(7, SignalHelper.resolveErrorCode(new AdErrorParcel(2, "", "")));
        assertEquals(23, SignalHelper.resolveErrorCode(new AdErrorParcel(3, "", "")));

        // The latch lets the test wait for a listener that may run on another thread; heard is a
        // one-element array so the anonymous listener can store into it.
        CountDownLatch done = new CountDownLatch(1);
        Object[] heard = new Object[1];
        SignalsFuture future = new SignalsFuture();
        SignalHelper.requestSignals(future, new SignalsListener() {
            public void onSignals(Object signals) {
                heard[0] = signals;
                done.countDown();
            }

            public void onFailure(Throwable error) {
                heard[0] = error;
                done.countDown();
            }
        });
        // The future completes only after requestSignals has registered the listener; the
        // five-second wait fails the test if onSignals is never reached.
        future.complete("signals");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("signals", heard[0]);
    }
}
