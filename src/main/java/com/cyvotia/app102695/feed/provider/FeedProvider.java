/*
 * Supplies parsed feeds through the generic URL data provider. getLocalTempFileForDownload names
 * the cache reference's own file as the download target. loadFromStream hands the stream to the
 * FeedReader and stores the resulting Feed on a FeedProviderResult, then marks the result
 * successful. createResult gives the superclass a fresh, empty result to fill.
 */
package com.cyvotia.app102695.feed.provider;

import android.content.Context;

import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.feed.FeedReader;
import com.cyvotia.app102695.feed.cache.FeedCacheRef;
import com.cyvotia.app102695.feed.components.Feed;
import com.cyvotia.app102695.net.IDownloader;
import com.cyvotia.app102695.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class FeedProvider extends UrlDataProvider<Feed, FeedCacheRef, FeedProviderResult> {
  
  private FeedReader reader;
  
  public FeedProvider(FeedReader reader, IDownloader downloader) {
    super(downloader);
    this.reader = reader;
  }

  @Override
  public void loadFromStream(Context context, FeedProviderResult result, FeedCacheRef cacheRef, InputStream is) throws Exception {
    // Any exception from the reader propagates out before setData, so the result is marked
    // successful only after a complete parse.
    Feed feed = reader.read(is);
    result.setData(feed);
    result.setResult(Result.RESULT_SUCCESS);
  }

  @Override
  public FeedProviderResult createResult() {
    return new FeedProviderResult();
  }

  @Override
  public File getLocalTempFileForDownload(Context context, FeedCacheRef cacheRef) {
    return cacheRef.getFile(context);
  }

  public FeedReader getReader() {
    return reader;
  }
}
