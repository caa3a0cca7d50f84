/*
 * Runs one named method of the RequestProcessorFacade singleton off the UI thread and hands its
 * result to a listener, tagged with a request id chosen by the caller. The method name and
 * parameter type, and optionally a progress message, must be set before execute, with the request
 * object passed as the first execute argument. onPreExecute may show a non-cancelable progress
 * dialog, doInBackground finds and invokes the method by reflection, and onPostExecute dismisses
 * the dialog and calls the listener. Reflection failures caught here are printed and reach the
 * listener as a null result.
 */
package rensanex.resident.com.coho_rfm.custom.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import rensanex.resident.com.coho_rfm.custom.views.CustomProgressDialog;
import rensanex.resident.com.coho_rfm.request.RequestProcessorFacade;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Common Async task for invoking a RequestProcessorFacade method in a background thread.
 *
 */
public class CommonAsyncTask extends AsyncTask<Object,  Void, Object> {

    private AsyncTaskCompleteListener cbListener;
    private final String TAG = getClass().getName();
    private Context context;
    private String requestName,progressMessage;
    private Class<?> dtoTypes;
    private ProgressDialog progressDialog;
    /**
     * Passed back unchanged to the listener, so one listener can tell several tasks apart.
     */
    private int requestID;

    public CommonAsyncTask(Context context, AsyncTaskCompleteListener cbListener, int requestID) {
        this.context =  context;
        this.cbListener = cbListener;
        this.requestID = requestID;
    }

    @Override
    public String toString() {
        return "CommonAsyncTask{" +
                "cbListener=" + cbListener +
                ", context=" + context +
                ", requestName='" + requestName + '\'' +
                ", progressMessage='" + progressMessage + '\'' +
                ", progressDialog=" + progressDialog +
                ", requestID=" + requestID +
                '}';
    }

    /**
     * Setting the DTO call for the request.
     * @param dtoTypes
     */
    public void setRequestDTOType(Class<?>dtoTypes) {
        // Must match the target method's declared parameter type exactly, because
        // getDeclaredMethod does not match supertypes or interfaces.
        this.dtoTypes = dtoTypes;
    }

    /**
     * Setting the progress message
     * @param message
     */
    public void setProgressMessage(String message) {
        this.progressMessage = message;
    }

    /**
     * Setting the request type.
     * @param requestName
     */
    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    /**
     * Initialise and show the progress dialog
     */
    private void initAndShowProgress(){
        try {
            // With no message set, no dialog is created and the task runs without one; an
            // exception while showing the dialog is printed and the task continues.
            if(!TextUtils.isEmpty(progressMessage)) {
                progressDialog = new CustomProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                progressDialog.setMessage(progressMessage);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dismissing the progress dialog.
     */
    private void dismissProgress(){
        try {
            // Dismisses only a dialog that is showing, then clears the field, so a second call
            // does nothing.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "toString : " + toString());
        Log.i(TAG," In pre Execute");
        initAndShowProgress();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object object) {
        dismissProgress();
        Log.i(TAG, "onPostExecute :-" + "\n requestID: " + requestID + ", object: " + object);
        // Runs on the UI thread; the listener gets null when the request object was missing or the
        // reflective call failed.
        cbListener.onTaskComplete(requestID, object);
        super.onPostExecute(object);
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;

        // With no arguments or a null first argument, nothing is invoked and the result is null;
        // only params[0] is ever used.
        if (params == null || params.length == 0) {
            return null;
        }
        Object object = params[0];
        if (object == null) {
            return null;
        }

        try {
            Log.i(TAG,"Making method in doInBackground");
            // getDeclaredMethod on the facade's runtime class finds only methods declared on that
            // class, not inherited ones.
            RequestProcessorFacade objRequest = RequestProcessorFacade.getInstance();
            // Look up the request method by name and invoke it with the first parameter
            Method method = objRequest.getClass().getDeclaredMethod(requestName, dtoTypes);
            Log.i(TAG, "Method:- " + method);
            // The request object is wrapped in an array so invoke passes it as the method's only
            // argument. An exception thrown inside the facade method arrives wrapped in
            // InvocationTargetException, and every caught failure leaves result as null.
            result = method.invoke(objRequest, new Object[] { object });
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }
}
