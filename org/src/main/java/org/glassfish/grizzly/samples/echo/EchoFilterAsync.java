/*
 * Echoes each incoming message back to its sender five seconds later, without holding up the
 * thread that read it. handleRead suspends the filter chain context and hands the reply to a
 * shared pool of five scheduler threads. Each scheduled task writes the message to the peer
 * address it came from and then resumes the chain.
 */
package org.glassfish.grizzly.samples.echo;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.glassfish.grizzly.filterchain.BaseFilter;
import org.glassfish.grizzly.filterchain.FilterChainContext;
import org.glassfish.grizzly.filterchain.NextAction;

public class EchoFilterAsync extends BaseFilter {
    // Scheduler to send messages asynchronously
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    // Daemon threads keep pending echoes from stopping the JVM from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });


    @Override
    public NextAction handleRead(FilterChainContext ctx) throws IOException {
        final Object message  = ctx.getMessage();
        final Object peerAddress = ctx.getAddress();                        // address of the peer
        final NextAction suspendAction = ctx.getSuspendAction();
        
        // After suspend, returning from handleRead does not continue the chain. Only the
        // resumeNext call in the scheduled task moves it on.
        ctx.suspend();
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // write message
                ctx.write(
                        peerAddress,    // peer address
                        message,        // message
                        null);          // completion handler

                // need to resume the filter chain, so the transport
                // can pick up the message
                ctx.resumeNext();
            }
        }, 5, TimeUnit.SECONDS);

        return suspendAction;
    }
}
