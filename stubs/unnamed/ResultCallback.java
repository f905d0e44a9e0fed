/** Stand-in for the executor the Topics callback runs on: runs each task at once. */
package unnamed;

import java.util.concurrent.Executor;

public final class ResultCallback implements Executor {
    public ResultCallback(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
