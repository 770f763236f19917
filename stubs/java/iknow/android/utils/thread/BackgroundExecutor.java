// Stand-in for the iknow android-utils BackgroundExecutor: runs tasks off the main thread.
package iknow.android.utils.thread;

public class BackgroundExecutor {

    /**
     * Runs the task on a new background (daemon) thread after its delay.
     */
    public static void execute(final Task task) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(task.delay);
                } catch (InterruptedException e) {
                    return;
                }
                task.execute();
            }
        }, "BackgroundExecutor");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A unit of background work; its id and serial are not used here.
     */
    public abstract static class Task {
        final long delay;

        public Task(String id, long delay, String serial) {
            this.delay = delay;
        }

        public abstract void execute();
    }
}
