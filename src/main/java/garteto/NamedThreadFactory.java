/*
 * Wraps Executors.defaultThreadFactory, keeping its settings, and renames each new thread to the
 * one given name.
 */
package garteto;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Makes the default factory's threads, each given the same name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final ThreadFactory factory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = factory.newThread(runnable);
        // Every thread gets the same name, which replaces the default pool-and-thread numbering.
        thread.setName(name);
        return thread;
    }
}
