package com.caltabex.zhde;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

// 1. Call backgroundHttpPost, passing in a handler for the calling thread, and http post details.
// 2. blockingHttpPost is called (in the background).
// 3. When complete, the activity is notified with the reply, on the handler's thread.

public class HTTPHelper 
{
    // Initialised by calling thread
    final ZHDEActivity activity;
    final int sequence;
    
    // Only set from background thread when execution completes, but before
    // invoking the callback.
    boolean success;
    
    HTTPHelper(ZHDEActivity activity, int sequence)
    {
        this.activity = activity;
        this.sequence = sequence;
        success = false;
    }
    
    void backgroundHttpPost(final Handler mainHandler, final String host, final String path, final String payload)
    {
        Runnable blockingRequestRunner = new Runnable()
        {
            public void run() 
            {
                // This code runs asynchronously

                final String result = blockingHttpPost(host, path, payload); 

                Runnable callback = new Runnable()
                {
                    public void run() 
                    {
                        activity.asyncHttpRequestComplete(sequence, success, result);
                    }
                };

                // Invoke callback on main thread
                mainHandler.post(callback);
                Log.i("ZH2", "http done dONE");
            }
        };
        new Thread(blockingRequestRunner).start();
    }
    
    // ---- Blocking - Runs on background thread --------
    
    String blockingHttpPost(String host, String path, String payload)
    {
        InputStreamReader reader = null;
        HttpURLConnection connection = null;
        try 
        {
            Log.i("ZH2", "establishing connection");
            // This block actually does the work. rest is error handling and boiler plate.
            URL url = new URL("http", host, path);
            connection = (HttpURLConnection)url.openConnection();
            connection.setUseCaches ( false );
            connection.setDefaultUseCaches ( false );
            connection.setRequestMethod("POST");   
            connection.setConnectTimeout(5000);  // connect timeout in ms
            connection.setReadTimeout(5000);  // read timeout in ms
            connection.setInstanceFollowRedirects(false);  // eliminate random redirects
            connection.setDoOutput(true);    

            byte [] payload_bytes = payload.getBytes("UTF-8"); 
            connection.setFixedLengthStreamingMode(payload_bytes.length);                    
            //Send request 
            BufferedOutputStream oout = new BufferedOutputStream( connection.getOutputStream() ); 
            oout.write(payload_bytes); 
            oout.flush(); 
            oout.close();

            Log.i("ZH2", "oout");
            //Get Response from server 
            reader = new InputStreamReader( connection.getInputStream());

            StringBuilder sb = new StringBuilder();
            char arr[] = new char[4096];

            int count;
            while (true)
            {
            	Log.i("ZH2", "in");
                count = reader.read (arr, 0, arr.length);
                if (count > 0)
                    sb.append (arr, 0,  count);
                else if (count < 0)
                    break;
            }
            success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            return sb.toString();
        } 
        catch (SocketTimeoutException e)
        {
            Log.w("ZH2", "Connection timeout to " + path);
            return null;          
        }
        catch (Exception e)
        {
            Log.w("ZH2", e.toString());
            return null;          
        }
        finally
        {
            try 
            { 
                if (reader != null)
                    reader.close(); 
            } 
            catch(Exception fe) 
            { 
            }            
            if (connection != null)
                connection.disconnect();
        } 
    }
}
