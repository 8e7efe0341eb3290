/*
 * Posted by LoadTask when a fetch yields null; reports failure for the task's page model to its
 * callback.
 */
package pager;

class FailureRunnable<T> implements Runnable {

  private final LoadTask<T> task;

  FailureRunnable(LoadTask<T> task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.callback.onFailure(task.model);
  }

}
