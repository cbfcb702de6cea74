package app.login;

/**
 * Thread whose task errors never propagate out of run.
 */
public abstract class SafeThread extends Thread {
  public SafeThread(String threadName) {
    super(threadName);
  }

  protected abstract void runTask();

  @Override
  public final void run() {
    try {
      runTask();
    } catch (Throwable e) {
      // failures of the task are ignored
    }
  }
}
