package com.rennozo.zxing.common.executor;

import android.os.AsyncTask;

 public abstract interface AsyncTaskExecInterface {
   /**
    * Runs the task with the varargs as its Params; T binds both types.
    */
   public abstract <T> void execute(AsyncTask<T, ?, ?> paramAsyncTask,
       T... paramVarArgs);
 }
