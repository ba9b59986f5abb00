/*
 * Load-tests the plain echo sample. A fresh EchoServer is started before each test method and
 * stopped after it. The single test submits 1000 client tasks to a fixed pool, one every 250 ms,
 * and each task runs 50 sequential sessions of ten writes. Every session updates shared
 * AtomicIntegers for passes, failures and timing, and each task that finishes all its sessions
 * bumps a completion count. After shutdown and a bounded wait, the main thread asserts on those
 * counters and prints averages in a finally block.
 */
package test.org.glassfish.grizzly.samples.plain;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.glassfish.grizzly.samples.echo.EchoClient;
import org.glassfish.grizzly.samples.echo.EchoServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlainEchoNGTest {
    private static final short MIN_RANGE_INDEX = 1;
    private static final short MAX_RANGE_INDEX = 100;

    /**
     * Reassigned in setUpMethod before every test method, so no server state carries over between
     * tests.
     */
    EchoServer server;
    
    public PlainEchoNGTest() {}
    
    @BeforeClass
    public static void setUpClass() throws Exception {
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
    }
    
    @Before
    public void setUpMethod() throws Exception {
        server = new EchoServer();
        server.start();
    }

    @After
    public void tearDownMethod() throws Exception {
        server.stopServer();
    }

    // Load test: runs many echo client sessions in parallel against the server
    @Test
    public void testSessionInParallel() {
        // Up to 1000 pool threads write these counters at once, so they are atomics; the main
        // thread reads them only after shutdown and the wait.
        final AtomicInteger passedTransactions = new AtomicInteger();
        final AtomicInteger failedTransactions = new AtomicInteger();
        final AtomicInteger completedExecutors = new AtomicInteger();
        final AtomicInteger totalInvocationTimeInMs = new AtomicInteger();
        // At 250 ms between 1000 submissions, the submission loop alone takes at least 250
        // seconds.
        final int DELAY_BETWEEN_EXECUTORS_IN_MS = 250;
        final int CONCURRENCY_LEVEL = 1000;
        // Each task sleeps 125 ms before each of its 50 sessions, which is at least 6.25 seconds
        // of sleep per task; 1000 × 50 gives 50,000 expected sessions.
        final int DELAY_BETWEEN_REPETITIONS_IN_MS = 125;
        final int REPETITION_COUNT = 50;

        // Pool size equals the task count, so every submitted task gets its own thread and none
        // waits in the queue.
        ExecutorService executors = Executors.newFixedThreadPool(CONCURRENCY_LEVEL);
        long startTime = System.currentTimeMillis();
        long endTime = 0;
        long elapsedTime = 0;
        long testExecutionTimeInMs = 0;
        for(int idx = 0; idx < CONCURRENCY_LEVEL; ++idx) {
            System.out.println("Going to submit task number " + (idx + 1));
            try {
                Thread.sleep(DELAY_BETWEEN_EXECUTORS_IN_MS);
            }
            catch(InterruptedException ex) {
                Assert.fail("Failed performing plain session");
            }
            executors.execute(
                new Runnable() {
                    public void run() {
                        for(int idy = 0; idy < REPETITION_COUNT; ++idy) {
                            try {
                                Thread.sleep(DELAY_BETWEEN_REPETITIONS_IN_MS);
                            }
                            catch(InterruptedException ex) {
                                Assert.fail("Failed performing plain session");
                            }
                            EchoClient client = null;
                            try {
                                // Shadows the outer startTime and times one session only, covering
                                // client start, the ten writes and client stop.
                                long startTime = System.currentTimeMillis();
                                client = new EchoClient();
                                client.start();
                                client.writeString("1");
                                client.writeString("2");
                                client.writeString("3");
                                client.writeString("4");
                                client.writeString("5");
                                client.writeString("6");
                                client.writeString("7");
                                client.writeString("8");
                                client.writeString("9");
                                client.writeString("10");
                                client.stopClient();
                                long endTime = System.currentTimeMillis();
                                long elapsedTime = (endTime - startTime);
                                System.out.println("Current invocation took [" + elapsedTime + "] ms");
                                // The long duration is narrowed to int before it is summed; the
                                // sum feeds the average printed in the finally block.
                                totalInvocationTimeInMs.addAndGet((int)elapsedTime);
                                passedTransactions.incrementAndGet();
                            }
                            catch(Throwable ex) {
                                // Counted before stopClient, so the failure is recorded even if
                                // stopping the client throws as well.
                                failedTransactions.incrementAndGet();
                                if (client != null) {
                                    client.stopClient();
                                }
                                // The AssertionError is thrown on the pool thread and ends this
                                // task's run before completedExecutors is incremented; the main
                                // thread learns of the failure only through the counters.
                                Assert.fail("Failed running Plain tester");
                            }
                        }
                        // Reached only when all 50 sessions of this task completed without
                        // throwing.
                        completedExecutors.incrementAndGet();
                    }
                }
            );
        }
        endTime = System.currentTimeMillis();
        elapsedTime = (endTime - startTime);
        System.out.println("Elapsed time for launching all executors is: [" + elapsedTime + "] ms");

        try {
            // shutdown refuses new tasks but lets submitted ones finish; awaitTermination blocks
            // the main thread for up to five minutes while they run.
            executors.shutdown();
            executors.awaitTermination(5, TimeUnit.MINUTES);
            // Any failed session breaks this check, and any task that ended early leaves fewer
            // than 1000 completions for the next one.
            Assert.assertEquals(failedTransactions.get(), 0);
            Assert.assertEquals(completedExecutors.get(), CONCURRENCY_LEVEL);
            endTime = System.currentTimeMillis();
            testExecutionTimeInMs = (endTime - startTime);
            System.out.println("Elapsed time for total test duration is: [" + testExecutionTimeInMs + "] ms");
        }
        catch(InterruptedException ex) {
            Assert.fail("Failed transcoding from SBC to AMR");
        }
        finally {
            // Runs whether the assertions pass or throw, so the summary is always printed.
            System.out.println("===== Number of passed transactions is: [" + passedTransactions.get() + "] =====");
            System.out.println("===== Number of failed transactions is: [" + failedTransactions.get() + "] =====");
            System.out.println("+++++ Number of completed executors is: [" + 
                    completedExecutors.get() + "] out of [" + CONCURRENCY_LEVEL + "] +++++");
            // Integer average over passed sessions, e.g. 5,000,000 ms over 50,000 passes prints
            // 100; zero passes print 0 rather than dividing.
            System.out.println("----- Average invocation time is: [" +
                    (passedTransactions.get() == 0 ? 0 : (totalInvocationTimeInMs.get() / passedTransactions.get())) + "] ms -----");
            // If an assertion threw before testExecutionTimeInMs was set it is still 0 and this
            // prints 0; otherwise 50,000 is divided by whole seconds, e.g. 300,000 ms gives 50,000
            // / 300 = 166.
            System.out.println("----- Average TPS is: [" +
                    (testExecutionTimeInMs <= 1 ? testExecutionTimeInMs : (CONCURRENCY_LEVEL * REPETITION_COUNT) / (testExecutionTimeInMs / 1000)) + "] -----");
        }
    }
}
