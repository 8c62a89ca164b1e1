/*
 * Passes requests from a web page to the Fido instance and returns the results to page JavaScript.
 * The constructor starts a background thread with its own Looper, whose handler gets the outcome
 * of Fido.init, forwards the message code to the request's connected handler and then ends that
 * thread's loop. Each process call runs in a new AsyncTask: the JSON is parsed into an AgentAPI,
 * its Origin is replaced by the request's origin, and it is serialized again and handed to
 * Fido.processJson. The result goes to a JavaScript callback through the evaluator set by
 * setJSEvaluator.
 */
package com.garletra.android.framework.agent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.types.JsonObjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class FIDOSDK {
	
	private RequestParams mRequest;
	
	//caller ui connection -->
	private Fido mFido = null;
	private Handler mFidoConnectedHandler = null;
	private IJSEvaluator mJSEvaulator = null;
	/**
	 * Written on the init thread; holds the result of Fido.init.
	 */
	private ResultType mLastError = ResultType.SUCCESS; 
	
	private Context mContext = null;
	//caller ui connection <--
	
	public FIDOSDK(final Context context, final RequestParams rp) {
		mRequest = rp;
		mFido = Fido.Instance();
		mContext = context;
		fidoSdkHandlerThread();
	}
	
    private void fidoSdkHandlerThread() {
    	new Thread(new Runnable() {
    	    public void run() {
    	        Looper.prepare();
    	        // The handler is created after Looper.prepare, so it is bound to this thread's
    	        // looper and not to the caller's.
    	        mFidoConnectedHandler = new Handler() {
    		          public void handleMessage(Message msg) {
    		        	  Handler connHandler = mRequest.getConnectedHandler();
    		        			  
    		        	  if (connHandler!=null)
    		        		  connHandler.sendEmptyMessage(msg.what);    		        	  
    		        	  // Quitting after the first message ends the thread, so only one
    		        	  // connection result is ever forwarded.
    		        	  Looper.myLooper().quit();
    		          } 
    		    };
    		    
    		    // init receives the handler so that its later message reaches handleMessage; on
    		    // failure the error ordinal is posted here instead.
    		    mLastError = mFido.init(mContext, mFidoConnectedHandler);
    			if (mLastError!= ResultType.SUCCESS){
    				mFidoConnectedHandler.sendEmptyMessage(mLastError.ordinal());
    			}	
    			
    	        Looper.loop();
    	    }
    	}).start();
	}
	
	/**
	 * Accepts only dotted Java identifiers: "app.onDone" passes while "a.", "a..b" and "f()" fail;
	 * the limit of -1 keeps trailing empty parts, so a trailing dot is caught.
	 */
	private static boolean isFunctionName(String name) {
		if (name == null || name.length() == 0)
			return false;
		for (String part : name.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)))
				return false;
			for (int i = 0; i < part.length(); i++) {
				char ch = part.charAt(i);
				if (!Character.isJavaIdentifierPart(ch) || Character.isIdentifierIgnorable(ch))
					return false;
			}
		}
		return true;
	}
	
	public void setJSEvaluator(IJSEvaluator jSEvaluator)
    {
    		mJSEvaulator = jSEvaluator;
    }
	
	public void process(String tag,
					 	String asmJson,
					 	String callbackFunction)
  	{
  		// A new task on every call, because an AsyncTask can be executed only once.
  		processAsync asmAPI = new processAsync(); 
  		asmAPI.execute(tag, asmJson, callbackFunction);
  	}
	
	  class processAsync extends AsyncTask<Object, Void, String>
	  {
		  private String calbackFunction = null;

		  private processAsync() {}
    
		  @Override
		  protected String doInBackground(Object... values) 
		  {
			  // values[1] is the JSON and values[2] the callback name, in the order passed to
			  // execute.
			  String jsonInput = (String) values[1];
        
			  
			  // Stored before parsing, so onPostExecute still sees it when null is returned.
			  calbackFunction = (String)values[2]; 

			  Gson gs = JsonObjectAdapter.GsonBuilder().create();
			  
			  AgentAPI agentAPI;
			  try {
				  agentAPI = gs.fromJson(jsonInput,  AgentAPI.class);
			  } catch (JsonParseException e) {
				  // Malformed or empty input gives null, which onPostExecute still passes to the
				  // callback.
				  return null;
			  }
			  if (agentAPI == null)
				  return null;
			  // Any Origin in the page's JSON is overwritten with the request's origin before
			  // forwarding.
			  agentAPI.Origin = mRequest.getOrigin();
			  jsonInput = gs.toJson(agentAPI); 
			  return mFido.processJson(jsonInput);
		  }
      
		  @Override
		  protected void onPostExecute(String jsonOutput) 
		  {
			  if ((mJSEvaulator!=null) && isFunctionName(calbackFunction))
			  {              
				  // backslashes, single quotes and line breaks would end the JS string literal early
				  String safeOutput = jsonOutput == null ? null : jsonOutput.replace("\\", "\\\\").replace("'", "\\'")
						  .replace("\n", "\\n").replace("\r", "\\r")
						  .replace(String.valueOf((char) 0x2028), "\\u2028").replace(String.valueOf((char) 0x2029), "\\u2029");
				  // A null result becomes the text null inside the quotes, as in cb('null').
				  String asmToPage = "javascript:" + calbackFunction + "('" + safeOutput + "')";
				  // Double quotes are escaped across the whole URL, including the callback name
				  // and the already escaped output.
				  asmToPage = asmToPage.replace("\"", "\\\"");
                
				  mJSEvaulator.evaluate(asmToPage);
			  }
			  super.onPostExecute(jsonOutput);
		  }
	  }
}
