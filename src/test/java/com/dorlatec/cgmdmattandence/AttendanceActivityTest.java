/*
 * Runs AttendanceActivity under Robolectric against the service from stubs/, started once per
 * class in a child JVM whose printed lines the tests read back. Each test registers through
 * MainActivityTest.register, opens the screen that registration starts, then presses save through
 * save() and checks the toast, the fields, the progress dialog and, for accepted counts, the entry
 * the service printed. The property set in startService must exist before any WebServiceCall is
 * built, because its url field reads it on construction.
 */
package com.dorlatec.cgmdmattandence;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

	static Process service;
	static BufferedReader printed;
	AttendanceActivity activity;

	/* starts the stand-in from stubs/ as the README does, on a free port */
	@BeforeClass
	public static void startService() throws Exception {
		String port;
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// child process can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = String.valueOf(socket.getLocalPort());
		}
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/BeneficiaryService.java", port).start();
		printed = new BufferedReader(new InputStreamReader(service.getInputStream()));
		// Blocks until the service prints its listening line, so no test posts before the server
		// is up.
		printed.readLine();
		System.setProperty("webservice.url", "http://localhost:" + port);
	}

	@AfterClass
	public static void stopService() {
		service.destroy();
	}

	/* registers, then opens the screen that MainActivity starts; AsyncTasks run on the calling thread */
	@Before
	public void openAttendance() {
		MainActivity main = MainActivityTest.register("S1", "9876543210");
		// The intent MainActivity started is passed on, so this screen receives whatever
		// registration handed it.
		activity = Robolectric.buildActivity(AttendanceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	String save(String count) {
		activity.etbenif.setText(count);
		activity.btnSave.performClick();
		// Runs the work posted to the main looper, so the toast and dialog changes exist before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void opensWithTodaysDateRegisteredMobileAndMenu() {
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), activity.etDate.getText().toString());
		assertEquals("9876543210", activity.etMobile.getText().toString());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void savedCountReachesTheServiceAndClearsTheFields() throws Exception {
		assertEquals("Record Saved Successfull Done", save("42"));
		String today = activity.etDate.getText().toString();
		String[] d = today.split("/");
		// The service prints fields in the order WebServiceCall sends them and prints nothing for
		// refused counts, so this entry is the next line on its output.
		assertEquals("stored {mobile=9876543210, day=" + d[0] + ", month=" + d[1] + ", year=" + d[2]
				+ ", beneficiaries=42, date=" + today + "}", printed.readLine());
		assertEquals("Please Wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", activity.etMobile.getText().toString() + activity.etbenif.getText());
	}

	@Test
	public void refusedCountKeepsTheFields() {
		// 4.5 fails the service's digits-only check, which then answers 0.
		assertEquals("Record not Saved", save("4.5"));
		assertEquals("9876543210 4.5", activity.etMobile.getText() + " " + activity.etbenif.getText());
	}

	@Test
	public void blankCountOrNoConnectionSendsNothing() {
		assertEquals("Mobile No and No of beneficiary field can not be blank.", save(""));
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Clearing the mobile network makes the app report no connection, as the next toast shows.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals("Kindly Check Your Internet connection.", save("42"));
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
