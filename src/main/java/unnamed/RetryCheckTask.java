/*
 * Queries a CheckResult for the app's own package and version code and hands it to a callback,
 * retrying when the query throws or reports status 32768. Mode 0 only moves the work onto the
 * runner's executor as a mode 1 copy; mode 1 queries and, on failure, schedules a mode 0 task for
 * the next attempt.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class RetryCheckTask implements Runnable {
    public final int mode;
    public final CheckRunner owner;
    public final CheckCallback callback;
    public final int attempt;
    public final long delay;

    public RetryCheckTask(CheckRunner owner, CheckCallback callback, int attempt, long delay, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
        this.attempt = attempt;
        this.delay = delay;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CheckRunner target = this.owner;
                target.executor.execute(new RetryCheckTask(target, this.callback, this.attempt, this.delay, 1));
                return;
            default:
                CheckRunner runner = this.owner;
                CheckCallback resultCallback = this.callback;
                try {
                    Context context = runner.context;
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    CheckResult result = CheckResult.query(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                    if (!result.hasStatus() || result.status() != 32768L) {
                        resultCallback.deliver(result);
                        return;
                    }
                } catch (Throwable ignored) {
                    // failures fall through to the retry below
                }
                int currentAttempt = this.attempt;
                // After a third failed attempt the callback gets null, so a chain started at
                // attempt 1 queries at most three times.
                if (currentAttempt >= 3) {
                    resultCallback.deliver(null);
                    return;
                }
                long previousDelay = this.delay;
                // Attempt 1 sets a delay of 100 and later attempts double the previous one:
                // attempt 2 runs after 100, attempt 3 after 200.
                long nextDelay = currentAttempt == 1 ? 100L : previousDelay + previousDelay;
                RetryCheckTask retryCheckTask = new RetryCheckTask(runner, resultCallback, currentAttempt + 1, nextDelay, 0);
                // A delay of zero or less, possible only if a caller passed one with attempt above
                // 1, runs the mode 0 task at once, which still hands off to the executor.
                if (nextDelay > 0) {
                    runner.scheduler.schedule(retryCheckTask, nextDelay);
                    return;
                } else {
                    retryCheckTask.run();
                    return;
                }
        }
    }
}
