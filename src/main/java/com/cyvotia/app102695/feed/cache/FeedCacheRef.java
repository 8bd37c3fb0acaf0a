/*
 * Holds one cached feed and reports each load outcome as a Result code. A local load parses the
 * entry's file with the owning cache's provider reader, reports an empty feed as not found, and
 * marks a file older than "feed.max.life" as expired. A provider load starts from the provider's
 * own code and replaces it whenever data comes back. The cache must be bound first, by
 * FeedCache.put or the factory; otherwise both loads hit a null reference. save writes nothing and
 * returns true, and onRemove drops the parsed feed.
 */
package com.cyvotia.app102695.feed.cache;

import android.content.Context;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.cache.remote.RemoteCachePersistable;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.feed.components.Feed;
import com.cyvotia.app102695.feed.provider.FeedProviderResult;
import com.cyvotia.app102695.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FeedCacheRef extends RemoteCachePersistable {

    private Feed feed;
    private FeedCache cache;
    private String title;

    public Feed getFeed() {
        return feed;
    }

    /**
     * Only a successful assignment from a parse or a provider fetch makes this true; the context
     * is not consulted.
     */
    public boolean isDataLoaded(Context ctx) {
        return (feed!=null);
    }

    public boolean onRemove(Context context, boolean purge) {
        // Clearing the feed makes isDataLoaded false again, so the next access has to load the
        // feed anew.
        feed = null;
        return super.onRemove(context, purge);
    }

    public boolean save(Context context) throws Exception {
        return true;
    }

    // Result codes are bit masks: Result.SUCCESS marks success, Result.RESULT_FAIL marks an error
    protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
        // The code starts at success-from-file and is overwritten only by an error, an empty feed
        // or staleness.
        int retVal = Result.RESULT_SUCCESS_FILE;

        File f = getFile(context);

        LogSystem.getLogger().debug("Loading feed from ["+f.getAbsolutePath()+"]");
        if(f.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(f);
                // A null cache or provider throws here and lands in the generic Exception branch,
                // giving RESULT_FAIL_UNKNOWN.
                feed = cache.getFeedProvider().getReader().read(is);

                // An empty or entry-less feed is reported the same way as a missing file, even
                // though the parsed object stays assigned to feed.
                if(feed==null || feed.getEntries()==null || feed.getEntries().size()==0){
                    retVal = Result.RESULT_FAIL_NOT_FOUND;
                } else {
                    long maxFeedAge = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1);

                    // The default of -1, or any non-positive value, turns the age check off. For
                    // example, with a max life of 3600000 ms and a file modified 7200000 ms ago,
                    // the diff exceeds the limit, so the result is RESULT_SUCCESS_EXPIRED while
                    // the feed stays loaded.
                    if(maxFeedAge > 0){
                        long lastModified = f.lastModified();
                        long diff = System.currentTimeMillis() - lastModified;

                        // stale feed, reload it from the provider
                        if(diff>maxFeedAge){
                            retVal = Result.RESULT_SUCCESS_EXPIRED;
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                retVal = Result.RESULT_FAIL_NOT_FOUND;

                ErrorHandler.handleException(e);


            }catch (SAXException e){
                retVal = Result.RESULT_FAIL_BAD_FEED;

                ErrorHandler.handleException(e);
            } catch (DOMException e) {
                retVal = Result.RESULT_FAIL_BAD_FEED;
                ErrorHandler.handleException(e);
            } catch (ParserConfigurationException e) {
                retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
                ErrorHandler.handleException(e);
            } catch (IOException e) {
                retVal = Result.RESULT_FAIL_IO_ERROR;
                ErrorHandler.handleException(e);
            } catch (Exception e) {
                retVal = Result.RESULT_FAIL_UNKNOWN;

                ErrorHandler.handleException(e);
            } finally {
                // The stream is closed in finally, so it is released after a parse failure too. A
                // close error is reported but leaves retVal unchanged.
                if (is != null) {
                    try { is.close(); } catch (IOException e) { ErrorHandler.handleException(e); }
                }
            }
        } else {
            LogSystem.getLogger().debug("File ["+f.getAbsolutePath()+"] does not exist");
            retVal = Result.RESULT_FAIL_NOT_FOUND;
        }

        return retVal;
    }

    protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
        int retVal;

        // This dereferences cache, so an entry that was never bound fails here with a
        // NullPointerException rather than returning a code.
        if(cache.getFeedProvider()!=null){
            FeedProviderResult result = cache.getFeedProvider().getData(context, this, callback);

            // If the provider returns no data, its own result code is passed through unchanged.
            retVal = result.getResult();

            // Once data is returned, the provider's code is discarded. The outcome becomes
            // RESULT_SUCCESS, or RESULT_FAIL_BAD_FEED when there are no entries.
            if(result.getData()!=null){
                feed = result.getData();

                if(feed==null || feed.getEntries()==null || feed.getEntries().size()==0){
                   retVal = Result.RESULT_FAIL_BAD_FEED;
                } else {
                   retVal = Result.RESULT_SUCCESS;
                }
            }

        } else {
            retVal = Result.RESULT_FAIL_NO_PROVIDER;
        }

        return retVal;
    }

    public final FeedCache getCache() {
        return cache;
    }

    /**
     * Protected access lets FeedCache and the factory, both in this package, bind the entry.
     */
    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
