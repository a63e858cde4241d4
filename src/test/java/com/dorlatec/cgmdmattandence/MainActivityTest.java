/*
 * Tests MainActivity's registration under Robolectric: register() builds a fresh activity, fills
 * school id and mobile and presses Register, while dialog() and startedActivity() read back the
 * latest alert and the next started intent. The tests check that a valid pair is stored in
 * MDM_REGISTRATION and opens AttendanceActivity, that blank fields are refused, and that a stored
 * pair fills in a new launch.
 */
package com.dorlatec.cgmdmattandence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/* launches MainActivity, types both fields and presses Register */
	static MainActivity register(String schoolId, String mobile) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.edt_schoolid.setText(schoolId);
		activity.edt_mobno.setText(mobile);
		activity.btn_register.performClick();
		return activity;
	}

	static String dialog() {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return dialog.getTitle() + " / " + dialog.getMessage();
	}

	static String startedActivity(MainActivity activity) {
		// getNextStartedActivity takes the intent off the queue, so each call sees the next start.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registerStoresThePairAndOpensAttendance() {
		MainActivity activity = register("S1", "9876543210");
		Cursor c = activity.db.rawQuery("SELECT * FROM MDM_REGISTRATION", null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		// Column 0 holds the school id and column 1 the mobile number.
		assertEquals("S1 9876543210", c.getString(0) + " " + c.getString(1));
		assertEquals("Success / Record added", dialog());
		assertEquals("", activity.edt_schoolid.getText().toString() + activity.edt_mobno.getText());
		assertEquals(AttendanceActivity.class.getName(), startedActivity(activity));
	}

	@Test
	public void blankFieldsShowTheirErrorAndStoreNothing() {
		// A single space counts as blank, so the school id check fails and nothing is started.
		MainActivity activity = register(" ", "9876543210");
		assertEquals("Error / Please enter school id", dialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity = register("S1", "");
		assertEquals("Error / Please enter mobile number", dialog());
		assertEquals(0, activity.db.rawQuery("SELECT * FROM MDM_REGISTRATION", null).getCount());
	}

	@Test
	public void storedRegistrationFillsFieldsAndOpensAttendance() {
		register("S1", "9876543210");
		// A second launch finds the stored pair and starts AttendanceActivity by itself, without
		// any press.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("S1", activity.edt_schoolid.getText().toString());
		assertEquals("9876543210", activity.edt_mobno.getText().toString());
		assertEquals(AttendanceActivity.class.getName(), startedActivity(activity));
		activity.btn_register.performClick();
		assertEquals("Success / Record added", dialog());
	}
}
