/*
 * Records a daily beneficiary count for the mobile number stored locally and uploads it to a web
 * service. onCreate computes today's date strings and prefills the stored mobile number. The save
 * button calls SaveRecord, which validates the fields and checks connectivity before starting
 * AsyncCallSaveData. That task reads the activity's mob, benif, date, Day, Month and year fields,
 * so they must be set before it runs.
 */
package com.dorlatec.cgmdmattandence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AttendanceActivity extends Activity {

	public EditText etMobile=null;
	public EditText etDate=null;
	public EditText etbenif=null;
	
	SQLiteDatabase db;
	public Button btnSave=null;
	String mob="";
	String benif="";
	String date="";
	String Day,Month,year;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance);
		etMobile=(EditText) findViewById(R.id.etMobile);
		etDate=(EditText) findViewById(R.id.etdate);
		etbenif=(EditText) findViewById(R.id.etBenif);
		
		btnSave=(Button) findViewById(R.id.btnSave);
		
		// All four date strings come from the same Calendar instant, so the full date and its
		// zero-padded day, month and year parts always agree.
		Calendar cal=Calendar.getInstance();
		SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy");
		date=format.format(cal.getTime());
		Day=new SimpleDateFormat("dd").format(cal.getTime());
		Month=new SimpleDateFormat("MM").format(cal.getTime());
		year=new SimpleDateFormat("yyyy").format(cal.getTime());
		
		etDate.setText(date);
		
		db=openOrCreateDatabase("MDM_DB", Context.MODE_PRIVATE, null);
		showData();
	}
	
    /* this function call while onCreate function called */
    private void showData() {
    	// Assumes MDM_REGISTRATION already exists in MDM_DB. Only the first row is read, and
    	// column 1 is the mobile number column.
    	Cursor c=db.rawQuery("SELECT * FROM MDM_REGISTRATION", null);
    	if(c.moveToFirst())
    	{
    		etMobile.setText(c.getString(1));
    	}
    	c.close();
    }
    
    /* when user wants to save record then call this fuction  */
    public void SaveRecord(View v)
    {
    	mob=etMobile.getText().toString();
    	benif=etbenif.getText().toString();
    	// matches("") is true only for an empty string, so input that is only spaces passes this
    	// check.
    	if(!mob.matches("") && !benif.matches("") )
    	{
    	// The check happens before the task starts, so no progress dialog is shown when the device
    	// is offline.
    	if(isConnaction())
    	{
    		new AsyncCallSaveData().execute();
    	}
    	else
    	{
    		Toast.makeText(this,"Kindly Check Your Internet connection.", Toast.LENGTH_LONG).show();
    	}
    }
    	else
    	{
    		Toast.makeText(this,"Mobile No and No of beneficiary field can not be blank.", Toast.LENGTH_LONG).show();
    	}
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

    /* check internet connection for app */
 	private boolean isConnaction()
 	{
 		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	      
	      // Either mobile data or Wi-Fi being connected counts.
	      if( (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) 
	              || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) 
	         {
	    	    //connection is avlilable	    	  
	    	  return true;
	         }
	           else 
	         {
	    	     //no connection avlilable 
	    	    return false;
	          }
 	}
 	
 	/* this asynctask call when app click for upload data to website */
 	private class AsyncCallSaveData extends AsyncTask<String, Void,Void>
 	{
 		/**
 		 * Each task instance creates its own WebServiceCall. result holds the raw response text.
 		 */
 		WebServiceCall webService=new WebServiceCall();
 		String result="";
 		@Override
 		protected void onPreExecute()
 		{
 			// The dialog is stored in the activity field so that onPostExecute can dismiss it.
 			progressDialog=ProgressDialog.show(AttendanceActivity.this,"", "Please Wait...");
 			
 		}
 		
 		@Override
 		protected Void doInBackground(String... params) {
 			try {
 				// The one-second pause only delays the request.
 				Thread.sleep(1000);
 			} catch (InterruptedException e) {
 				e.printStackTrace();
 			}
 			result=webService.SaveData("Beni_entry_andriod", mob,Day,Month,year,benif,date);
 			return null;
 		}
 		
 		@Override
 		protected void onProgressUpdate(Void... values)
 		{
 			
 		}
 		@Override
 		protected void onPostExecute(Void users)
 		{
 			// isDestroyed() keeps the dialog from being dismissed after the activity is gone.
 			if(!isDestroyed()) progressDialog.dismiss();
 			// The response must be a decimal integer string, or Integer.valueOf throws here.
 			int result_count=Integer.valueOf(result);
 			
 			// A count above zero means success: "1" clears both fields, while "0" or a negative
 			// value leaves them filled.
 			if(result_count>0)
 			{
 				etMobile.setText("");
 				etbenif.setText("");
 				Toast.makeText(AttendanceActivity.this,"Record Saved Successfull Done", Toast.LENGTH_LONG).show();
 			}
 			else
 			{
 				Toast.makeText(AttendanceActivity.this,"Record not Saved", Toast.LENGTH_LONG).show();
 			}
 		}
 	}
}
