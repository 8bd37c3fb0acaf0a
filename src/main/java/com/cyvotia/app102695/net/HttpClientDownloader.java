/*
 * Apache HttpClient version of the connect step. init builds one parameter set and a thread-safe
 * pooled connection manager. Each doGet creates a DefaultHttpClient over them, applies the system
 * proxy if one is set, issues a GET, and maps the outcome to a Result code. init must run before
 * doGet, because doGet uses both fields, and destroy shuts the pool down. Only a 200 response that
 * fits the size cap hands back an open body stream.
 */
package com.cyvotia.app102695.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Implementation of IDownloader based on the Apache HttpClient networking
 * library. 
 */
public class HttpClientDownloader extends AbstractDownloader {
    
    /**
     * This one object goes to the connection manager and to every client doGet creates.
     */
    private HttpParams httpParameters;
    private ThreadSafeClientConnManager manager;
    
    public HttpClientDownloader(Context context) {
        super(context);
    }
    
    public void init(Context context) {
        httpParameters = new BasicHttpParams();
        httpParameters.setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        
        // Timeouts come from system config and default to 20000 ms (20 seconds) each.
        int connectionTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.connection.timeout", 20000);
        int socketTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.data.timeout", 20000);
        
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        
        // feed URIs are connected like plain http on port 80.
        registry.register(new Scheme("feed", PlainSocketFactory
                .getSocketFactory(), 80));
        
        SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
        
        registry.register(new Scheme("https", sslFactory, 443));
        
        manager = new ThreadSafeClientConnManager(httpParameters, registry);
        
        // These are set after the manager is built, but on the same params object that doGet gives
        // each client.
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
    }

    public void destroy(Context context) {
        // Clean up our connection manager when destroying the downloader
        if (manager != null) {
            // The null check lets destroy run even when init never did.
            manager.shutdown();
        }
    }
    
    protected GetResult doGet(String uri, ICallback<?> callback) throws IOException {
        
        GetResult result = new GetResult();
        
        try {
            // The client draws connections from the shared manager, so pooled connections can be
            // reused across calls.
            HttpClient httpClient = new DefaultHttpClient(manager, httpParameters);
            
            // TODO: Handle proxy/connection checking so this doesn't have to happen for each request
            String proxyHost = Proxy.getDefaultHost();
            if (!StringUtils.isEmpty(proxyHost)) {
                HttpHost httpProxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                LogSystem.getLogger().info("Using http proxy [" + httpProxy.getHostName() + ":" + httpProxy.getPort() + "]");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpProxy); 
            }
            
            LogSystem.getLogger().debug("Executing http get [" + uri + "]");
            HttpGet httpGet = new HttpGet(uri);
            if (callback != null) {
                // The callback hears about the connection before execute, which blocks until the
                // response headers arrive.
                callback.onMessage(context.getString(R.string.net_connecting));
            }
            HttpResponse response = httpClient.execute(httpGet);
            
            int statusCode = response.getStatusLine().getStatusCode();
            LogSystem.getLogger().debug("Got http response [" + statusCode + "]");
            if (statusCode == HttpStatus.SC_OK) {
                // getContentLength is -1 when the server sends no length. That value passes the
                // size check and leads to kilobyte progress messages.
                long totalBytes = response.getEntity().getContentLength();
                
                // Rejects the body before any of it is read. With the 5 MiB default, a
                // Content-Length of 6,000,000 exceeds 5,242,880, so no stream is returned.
                if (totalBytes > getMaxDataSizeBytes()) {
                    result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
                } else {
                    result.result = Result.RESULT_SUCCESS;
                    result.totalBytes = totalBytes;
                    result.stream = response.getEntity().getContent();
                }
            } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.result = Result.RESULT_FAIL_NOT_FOUND;
            } else {
                // Any other status, such as 403 or 500, maps to RESULT_FAIL_UNKNOWN.
                result.result = Result.RESULT_FAIL_UNKNOWN;
            }
            // A body that is not read is aborted, so its pooled connection is given back.
            if (result.stream == null) {
                httpGet.abort();
            }

        } catch (OutOfMemoryError e) {
            // Turning the Error into RESULT_FAIL_OUT_OF_MEMORY means FallbackDownloader will not
            // retry it.
            result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorHandler.handleWarning("Out of memory loading image from " + uri, e);
        } catch (MalformedURLException e) {
            ErrorHandler.handleWarning("Invalid URL " + uri, e);
            result.result = Result.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ErrorHandler.handleWarning("Connection timeout " + uri, e);
            result.result = Result.RESULT_FAIL_TIMEOUT;
        } catch (FileNotFoundException e) {
            ErrorHandler.handleWarning("Resource not found " + uri, e);
            result.result = Result.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ErrorHandler.handleWarning("Connection failure " + uri, e);
            result.result = Result.RESULT_FAIL_IO_ERROR;
        }
        
        // On every failure path stream stays null, leaving nothing for the caller to close.
        return result;
    }
    
}
