/*
 * Abstracts running an AsyncTask with typed parameters, leaving the execution strategy to
 * implementations.
 */
package com.rennozo.zxing.common.executor;

import android.os.AsyncTask;

 public interface AsyncTaskExecInterface {
   public <T> void execute(AsyncTask<T, ?, ?> task,
       T... params);
 }
