package support;

import java.util.concurrent.Executor;

public final class Coroutines {
    private Coroutines() {
    }

    /** Runs the block on the scope's executor; context and start are the defaults when null and 3. */
    public static void launch(Executor scope, Object context, Runnable block, int start) {
        scope.execute(block);
    }
}
