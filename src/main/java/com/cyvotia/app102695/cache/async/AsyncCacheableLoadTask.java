/*
 * Runs one cache entry's data load on an AsyncTask background thread: it reads only the first
 * packed task, calls loadData, stores the result on the entry, then hands it to the callback on
 * that same background thread.
 */
package com.cyvotia.app102695.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Integer doInBackground(CacheableLoadDataTask<T,C,K>... params) {
        try {
            CacheableLoadDataTask<T, C, K> ref = params[0];
            int result = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
            ref.getCacheable().setLastResult(result);
            if (ref.getCallback() != null) {
                ref.getCallback().onComplete(ref.getCacheable(), result);
            }
            return result;
        }
        catch (Exception e) {
            // When the load throws, the entry's last result keeps its earlier value and the
            // callback is not called; only the task's own result reports the failure.
            ErrorHandler.handleException(e);
            return Result.RESULT_FAIL_UNKNOWN;
        }
    }

}
