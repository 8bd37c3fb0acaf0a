package com.cyvotia.app102695.provider;

import android.content.Context;

import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.net.IDownloader;
import com.cyvotia.app102695.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * 
 * Can use this data provider to provide data
 * which is returned from a url.
 *
 * @param <R> The result type, extending IProviderResult
 * 
 */
public abstract class UrlDataProvider<T,P extends IProvidable,R extends IProviderResult<T>> implements IDataProvider<T,P,R>{
	private IDownloader downloader;
	
	public UrlDataProvider( IDownloader downloader ){ 	
		this.downloader = downloader;
	}
	public void init( Context ctx ) {
		downloader.init(ctx);
	}
	public void destroy(Context context) {
		if( downloader != null ){
			downloader.destroy(context);
		}
	}	
	/**
	 * Downloads the URL into a local file, then parses that file into the result. Checked errors
	 * go to ErrorHandler and are recorded as the result code instead of being thrown.
	 */
	public R getData(Context context, P params, ICallback<?> reporting ) {
		String url = params.getUrl();
		R result = createResult();
		File f = getLocalTempFileForDownload(context,params);
		OutputStream out = null;
		try{			
			LogSystem.getLogger().info("Writing data to "+f.getAbsolutePath());
			// This overwrites any earlier file at this path. If the file cannot be opened, the
			// FileNotFoundException catch below handles it.
			out = new FileOutputStream(f);
			int status = downloader.get( url, out, reporting);
			result.setResult(status);
		}
		catch(FileNotFoundException e){ 
			ErrorHandler.handleException(e);
			result.setResult(Result.RESULT_FAIL_IO_ERROR);
		}
		finally{
			// The stream is closed before the file is read back, so the parser sees everything
			// that was written.
			if( out != null ){
				try{
					out.close();
				}
				catch(IOException e){ ErrorHandler.handleException(e); }
			}
		}
		// Only parse the downloaded file when the download reported success
		if( (result.getResult() & Result.MASK) == Result.SUCCESS ){
			InputStream in = null;
			try{
				in = new FileInputStream(f);
				loadFromStream(context, result, params, in);
			}
			catch( SAXException e ){
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			}
			catch( DOMException e ){
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			}
			catch( ParserConfigurationException e ){
				result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
				ErrorHandler.handleException(e);
			}
			catch( Exception e ){
				ErrorHandler.handleWarning("Connection failure "+params.getUrl(),e);
				result.setResult(Result.RESULT_FAIL_IO_ERROR);
			}
			finally{
				if( in != null ){
					try{
						in.close();
					}
					catch(IOException e){ ErrorHandler.handleException(e); }
				}
			}
		}
		else{
			LogSystem.getLogger().debug("Removing file due to error");
			// Only a failed download removes the file; a parse failure leaves it in place.
			if( f.exists() ){
				f.delete();
			}
		}
		return result;
	}

	/**
	 * In case you want to define where a file gets stored initially
	 * @param context
	 * @param params
	 */
	public abstract File getLocalTempFileForDownload(Context context, P params);
	
	/**
	 * Create a new result object.
	 */
	public abstract R createResult();
		
	
	/**
	 * Load data from an input stream.
	 * @param in
	 * @throws Exception
	 */
	public abstract void loadFromStream( Context context, R result, P params, InputStream in ) throws Exception;
}
