/*
 * Posted by LoadTask after a non-null fetch; hands the task's page model and fetched list to its
 * callback.
 */
package pager;

import java.util.List;

class SuccessRunnable<T> implements Runnable {

  private final LoadTask<T> task;
  private final List<T> list;

  SuccessRunnable(LoadTask<T> task, List<T> list) {
    this.task = task;
    this.list = list;
  }

  @Override
  public void run() {
    task.callback.onSuccess(task.model, list);
  }

}
