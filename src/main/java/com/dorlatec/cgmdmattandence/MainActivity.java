package com.dorlatec.cgmdmattandence;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

/**
 * Registration screen. It stores the school id and mobile number locally, then forwards to
 * AttendanceActivity.
 */
public class MainActivity extends Activity implements OnClickListener {

	EditText edt_schoolid, edt_mobno;
	Button btn_register;
	SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		edt_schoolid = (EditText) findViewById(R.id.editText1);
		edt_mobno = (EditText) findViewById(R.id.editText2);
		btn_register = (Button) findViewById(R.id.button1);
		btn_register.setOnClickListener(this);
		db = openOrCreateDatabase("MDM_DB", Context.MODE_PRIVATE, null);
		// AttendanceActivity reads this table without creating it. It relies on the column order
		// School_ID, Mobile_No when it reads by index.
		db.execSQL("CREATE TABLE IF NOT EXISTS MDM_REGISTRATION(School_ID VARCHAR PRIMARY KEY ASC, Mobile_No NUMERIC)");
		showData();
	}

	/* this function call while onCreate function called */
	private void showData() {
		Cursor c = db.rawQuery("SELECT * FROM MDM_REGISTRATION", null);
		if (c.moveToFirst()) {
			edt_schoolid.setText(c.getString(0));
			edt_mobno.setText(c.getString(1));
		}
		c.close();

		// Only the school id field decides whether registration is skipped. Once one is stored,
		// the attendance screen opens straight away.
		if (edt_schoolid.getText().toString().trim().length() == 0) {
		} else {
			startActivity(new Intent(this, AttendanceActivity.class));
		}

	}

	/* when user click on register button then this function call */
	@Override
	public void onClick(View view) {

		if (view == btn_register) {

			if (edt_schoolid.getText().toString().trim().length() == 0) {
				showMessage("Error", "Please enter school id");
				return;
			}

			if (edt_mobno.getText().toString().trim().length() == 0) {
				showMessage("Error", "Please enter mobile number");
				return;
			}

			// School_ID is the primary key, so registering an id that already exists replaces its
			// row. A different id adds a second row, but both screens read only the first row.
			db.execSQL("INSERT OR REPLACE INTO MDM_REGISTRATION VALUES(?,?);",
					new Object[] { edt_schoolid.getText().toString(),
							edt_mobno.getText().toString() });
			showMessage("Success", "Record added");
			clearText();
			startActivity(new Intent(this, AttendanceActivity.class));
		}
	}

	/* clear fields */
	private void clearText() {
		edt_schoolid.setText("");
		edt_mobno.setText("");
		edt_schoolid.requestFocus();
	}

	/* Message Displaying Fuction */
	private void showMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.show();
	}
}
