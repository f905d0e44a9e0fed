/** Stand-in for the task listener that completes a TaskBridge. */
package unnamed;

public final class BridgeCallback implements Runnable {
    private final TaskBridge bridge;

    public BridgeCallback(TaskBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.complete(bridge.task.result);
    }
}
