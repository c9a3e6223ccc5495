/*
 * execute posts an operation's runnable to a Handler on the main looper, so it runs on the main
 * thread after its delay in milliseconds; pendingOperations is a public map by placement id that
 * this class itself never reads.
 */
package c.k.a;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the operations waiting for a placement and runs operations after their delay.
 */
public class JobManager {
    public final Map<String, PendingOperation> pendingOperations = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(PendingOperation operation) {
        handler.postDelayed(operation.runnable, operation.delay);
    }

    public static class PendingOperation {
        public final Runnable runnable;
        public final long delay;

        public PendingOperation(Runnable runnable, long delay) {
            this.runnable = runnable;
            this.delay = delay;
        }

        /**
         * Returns a copy with the new delay and the same runnable, leaving this one unchanged;
         * delayed(0) would run it on the next main-loop pass.
         */
        public PendingOperation delayed(long delay) {
            return new PendingOperation(runnable, delay);
        }
    }
}
