/*
 * Runs challenge tasks on a three-thread pool and reports each result through a callback. Both
 * execute and close go through the static dispatch. It evaluates an arithmetic expression over its
 * three integer arguments, then either builds a task from the factory and submits it wrapped with
 * the callback, or releases the factory. The static fields controlState and controlCounter are
 * shared by every instance and change on each path with modulo-128 arithmetic.
 */
package atd.challenge;

import atd.callback.CallbackTask;
import atd.callback.ResultCallback;
import atd.context.ChallengeContext;
import atd.d.ChallengeResult;
import atd.d.ChallengeResultCancelled;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChallengeRunner {
    /**
     * Static, so all runners read and update the same pair of values.
     */
    private static int controlState = 0;
    private static int controlCounter = 1;
    private final ExecutorService executorService;
    private final ResultCallback<ChallengeResult> callback;
    private ChallengeTaskFactory taskFactory;

    public ChallengeRunner(String str, ChallengeContext context, ResultCallback<ChallengeResult> callback) {
        // At most three tasks run at once; further submissions wait in the pool's queue.
        this.executorService = Executors.newFixedThreadPool(3);
        this.taskFactory = new ChallengeTaskFactory(str, context);
        this.callback = callback;
    }

    // Releases the task factory once and drops the reference to it.
    private static Object release(Object[] args) {
        // args[0] must be a ChallengeRunner, or the cast throws ClassCastException.
        ChallengeRunner runner = (ChallengeRunner) args[0];
        int counter = controlCounter;
        controlState = ((counter & 0x5b) + (counter | 0x5b)) % 128;
        ChallengeTaskFactory factory = runner.taskFactory;
        if (factory != null) {
            int mixed = counter & ~0x61 | ~counter & 0x61;
            int carry = -(-((counter & 0x61) << 1));
            controlState = (((mixed | carry) << 1) - (carry ^ mixed)) % 128;
            // The factory's own dispatch gets the factory and its identity hash as the last
            // argument.
            ChallengeTaskFactory.dispatch(new Object[]{factory}, -1887388697, 1887388697,
                    System.identityHashCode(factory));
            // Clearing the field makes any later release skip this branch.
            runner.taskFactory = null;
            int state = controlState;
            controlCounter = ((state ^ 0x45) + ((state & 0x45) << 1)) % 128;
        }
        int state = controlState;
        int next = (state & ~0x2f | ~state & 0x2f) + ((state & 0x2f) << 1);
        controlCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    // Chooses between submitting a challenge task and releasing the runner, based on the key arguments.
    public static Object dispatch(Object[] args, int key, int check, int hash) {
        int notCheck = ~check;
        int notHash = ~hash;
        int notKey = ~key;
        Object result;
        // The branch depends only on key, check and hash; args is passed unchanged to whichever
        // path runs.
        if ((~(key | hash) | (~(notCheck | hash) | ~(notKey | notHash))) * 959
                + (~(check | key) * -959 + ((~(notCheck | notHash) | ~(notKey | hash) | ~(notHash | key)) * 959
                + (check * -958 + key * -958))) != 1) {
            result = release(args);
        } else {
            ChallengeRunner runner = (ChallengeRunner) args[0];
            // args[1] must be a ChallengeResultCancelled; execute supplies it, while close passes
            // a one-element array.
            ChallengeResultCancelled cancelled = (ChallengeResultCancelled) args[1];
            Callable task = runner.taskFactory.createTask(cancelled);
            CallbackTask callbackTask = new CallbackTask<>(runner.callback, task);
            // submit returns at once; the task runs later on a pool thread.
            runner.executorService.submit(callbackTask);
            controlCounter = (controlState + 17) % 128;
            result = null;
        }
        return result;
    }

    public final void execute(ChallengeResultCancelled challengeResultCancelled) {
        dispatch(new Object[]{this, challengeResultCancelled}, 2051711185, -2051711184, System.identityHashCode(this));
    }

    public final void close() {
        // Shutting down first means the pool refuses new tasks while the factory is released,
        // though already submitted ones still run.
        executorService.shutdown();
        dispatch(new Object[]{this}, -1902461051, 1902461051, System.identityHashCode(this));
    }
}
