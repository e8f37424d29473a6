// Obfuscated name of a served library class (bolts-tasks): g.b_3 is Task.UI_THREAD_EXECUTOR.
package bolts;

import java.util.concurrent.Executor;

public final class g {
    public static final Executor b_3 = Task.UI_THREAD_EXECUTOR;
}
