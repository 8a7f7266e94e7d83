// Stand-in for React Native's bridge callback (the React Native runtime can't load here): the
// host hands one of these to a module for each JavaScript callback.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Runs once, as React Native's callbacks do; a second call throws. Keeps what it was called with. */
public final class CallbackImpl implements Callback {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object[] args;

    @Override
    public synchronized void invoke(Object... args) {
        if (this.args != null) {
            throw new RuntimeException("Illegal callback invocation from native module. This callback type only permits a single invocation from native code.");
        }
        this.args = args;
        done.countDown();
    }

    /** The arguments of the call, waiting up to the given time for it; null when none came. */
    public Object[] await(long millis) throws InterruptedException {
        done.await(millis, TimeUnit.MILLISECONDS);
        return args;
    }

    public Object[] getArgs() {
        return args;
    }
}
