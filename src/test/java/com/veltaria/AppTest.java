/*
 * Drives the Login and Dashboard activities under Robolectric against the in-process Backend,
 * which requests sent through JsonParser reach over localhost. startBackend runs once for the
 * class and points backend.url at that server. The helpers fill and click form fields. await polls
 * while idling the main looper, so background results are posted back before assertions read
 * toasts, started activities or dialogs. Each test builds a fresh activity, but the server and its
 * registered users last across all tests in the class.
 */
package com.veltaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Port 0 lets the OS pick a free port, and the bound one is read back from the server
		// address. JsonParser reads the property on every call, so later requests all go to this
		// server.
		System.setProperty("backend.url", "http://localhost:" + Backend.start(0).getAddress().getPort());
	}

	// The AsyncTasks run on a real background thread: idle the main looper until their result is in.
	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round.
		// If done is still false afterwards, assertTrue fails the test rather than letting it
		// hang.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static EditText field(Activity activity, int id) {
		return activity.findViewById(id);
	}

	static void signUp(Login login, String name, String mobile, String email, String repassword) {
		// The password is always secret and only the repeat varies, so any other repassword
		// exercises the mismatch check. values and ids must stay in the same order.
		String[] values = {name, mobile, email, "secret", repassword};
		int[] ids = {R.id.name, R.id.mobile, R.id.emails, R.id.passwords, R.id.repassword};
		for (int i = 0; i < ids.length; i++) {
			field(login, ids[i]).setText(values[i]);
		}
		login.findViewById(R.id.signup).performClick();
	}

	static void logIn(Login login, String email, String password) {
		field(login, R.id.email).setText(email);
		field(login, R.id.password).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	static String started(Activity activity) throws InterruptedException {
		// peek leaves the intent queued for the get below to consume, so a later call waits for
		// the next start instead of seeing this one again.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startOpensLoginFromTheLauncherWithTheLoginForm() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.veltaria");
		assertEquals(Login.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
			.queryIntentActivities(launcher, 0).get(0).activityInfo.name);
		Login login = Robolectric.buildActivity(Login.class, launcher).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginframe).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.signupframe).getVisibility());
	}

	@Test
	public void tabsSwitchFormsAndColours() {
		Login login = Robolectric.setupActivity(Login.class);
		View signUpTab = login.findViewById(R.id.btn), logInTab = login.findViewById(R.id.btn2);
		signUpTab.performClick();
		assertEquals(View.GONE, login.findViewById(R.id.loginframe).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.signupframe).getVisibility());
		assertEquals(Color.parseColor("#BF3B24"), ((ColorDrawable) signUpTab.getBackground()).getColor());
		assertEquals(Color.parseColor("#FBAF17"), ((ColorDrawable) logInTab.getBackground()).getColor());
		logInTab.performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginframe).getVisibility());
		assertEquals(Color.parseColor("#BF3B24"), ((ColorDrawable) logInTab.getBackground()).getColor());
	}

	@Test
	public void fieldChecksShowTheirErrors() {
		Login login = Robolectric.setupActivity(Login.class);
		// Each call keeps the earlier fields valid and breaks one more, so the expected error
		// belongs to the field named in the assertion.
		signUp(login, "", "9876543210", "a@b.com", "secret");
		assertEquals("Please enter your Name", field(login, R.id.name).getError());
		signUp(login, "Asha 2", "9876543210", "a@b.com", "secret");
		assertEquals("Accept Alphabets Only.", field(login, R.id.name).getError());
		signUp(login, "Asha", "987654321", "a@b.com", "secret");
		assertEquals("Invalid Mobile Number", field(login, R.id.mobile).getError());
		signUp(login, "Asha", "9876543210", "a@b", "secret");
		assertEquals("Please enter Valid Email_ID", field(login, R.id.emails).getError());
		signUp(login, "Asha", "9876543210", "a@b.com", "other");
		assertEquals("These Password don't Match", field(login, R.id.repassword).getError());
		logIn(login, "", "");
		assertEquals("Please enter your Email_ID", field(login, R.id.email).getError());
		logIn(login, "a@b", "");
		assertEquals("Please enter valid Email_ID", field(login, R.id.email).getError());
		logIn(login, "a@b.com", "");
		assertEquals("Please enter your Password", field(login, R.id.password).getError());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signUpRegistersStartsLoginAnewAndClearsTheForm() throws Exception {
		Login login = Robolectric.setupActivity(Login.class);
		signUp(login, "Asha Rao", "9876543210", "new@user.com", "secret");
		// A successful registration restarts Login itself, so its class name is expected here, not
		// Dashboard's.
		assertEquals(Login.class.getName(), started(login));
		assertEquals("", field(login, R.id.emails).getText().toString());
	}

	@Test
	public void logInOpensDashboardOnlyWithTheRightPassword() throws Exception {
		Login login = Robolectric.setupActivity(Login.class);
		// This email differs from the one in the other sign-up test, because the server keeps
		// users for the whole class and rejects an email it already holds.
		signUp(login, "Asha Rao", "9876543210", "user@mail.com", "secret");
		// Consumes the restart intent so the last started call sees only the Dashboard start.
		started(login);
		logIn(login, "user@mail.com", "wrong");
		// A failed log-in starts no activity, so the toast is what to wait on.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Incorrect Email_ID or Password", ShadowToast.getTextOfLatestToast());
		assertEquals("", field(login, R.id.email).getText().toString());
		logIn(login, "user@mail.com", "secret");
		assertEquals(Dashboard.class.getName(), started(login));
	}

	@Test
	public void dashboardShowsSixOperatorsWithNameAndIcon() {
		GridView grid = Robolectric.setupActivity(Dashboard.class).findViewById(R.id.gridview);
		int[] icons = {R.drawable.bsnl, R.drawable.idea, R.drawable.reliance, R.drawable.vdfn, R.drawable.airtel, R.drawable.dcm};
		String[] names = {"BSNL", "Idea", "Reliance", "Vodafone", "Airtel", "Docomo"};
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.gridtext)).getText().toString());
			// getCreatedFromResId ties the drawable back to the resource id that the adapter set.
			assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.gridimage)).getDrawable()).getCreatedFromResId());
		}
	}

	static String[] tapAndReadPlans(GridView grid, int position) throws InterruptedException {
		// The previous dialog is kept so the wait below ends only when a new one appears, not on
		// one left from an earlier tap.
		Dialog before = ShadowDialog.getLatestDialog();
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.listviews) != null);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listviews);
		String[] shown = new String[list.getAdapter().getCount()];
		for (int i = 0; i < shown.length; i++) {
			// The cast holds because an ArrayAdapter built from a layout without a field id, as
			// PlanAdapter is, needs that row layout to be a bare TextView.
			shown[i] = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
		}
		return shown;
	}

	@Test
	public void tappingAnOperatorListsItsPlansInADialog() throws Exception {
		GridView grid = Robolectric.setupActivity(Dashboard.class).findViewById(R.id.gridview);
		// Grid positions 1 and 5 map to the idea and docomo keys, matching Idea and Docomo in the
		// order that the dashboard test checks.
		assertArrayEquals(Backend.PLANS.get("idea"), tapAndReadPlans(grid, 1));
		Dialog idea = ShadowDialog.getLatestDialog();
		idea.findViewById(R.id.ok).performClick();
		// Clicking ok must dismiss the dialog before the next operator is tapped.
		assertFalse(idea.isShowing());
		assertArrayEquals(Backend.PLANS.get("docomo"), tapAndReadPlans(grid, 5));
	}
}
