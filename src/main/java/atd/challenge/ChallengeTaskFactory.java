package atd.challenge;

import java.util.concurrent.Callable;

import atd.context.ChallengeContext;
import atd.d.ChallengeResult;
import atd.d.ChallengeResultCancelled;

/**
 * Makes the tasks ChallengeRunner runs, for one challenge. What a task does with its input is not
 * in this tree, so a task fails with a clear exception when it runs; its callback gets that
 * failure.
 */
final class ChallengeTaskFactory {
    private String name;
    private ChallengeContext context;

    ChallengeTaskFactory(String name, ChallengeContext context) {
        this.name = name;
        this.context = context;
    }

    Callable<ChallengeResult> createTask(ChallengeResultCancelled input) {
        // Building the task never throws; the exception comes only when call() runs.
        return () -> {
            throw new UnsupportedOperationException("the challenge task's work is not available");
        };
    }

    /** Static entry point: releases the factory given in args[0]; the numbers are not used. */
    static Object dispatch(Object[] args, int key, int check, int hash) {
        // Empty args throws ArrayIndexOutOfBoundsException; a non-factory args[0] throws
        // ClassCastException.
        ChallengeTaskFactory factory = (ChallengeTaskFactory) args[0];
        // Fields are cleared so the factory no longer holds the context.
        factory.name = null;
        factory.context = null;
        return null;
    }
}
