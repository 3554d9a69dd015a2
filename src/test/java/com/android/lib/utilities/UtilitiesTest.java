/*
 * Checks two utilities under Robolectric. RefreshManager is a singleton timed against
 * Robolectric's clock, so the test moves that clock instead of sleeping. For contacts, the test
 * registers its own ContentProvider under the contacts authority, inserts rows through the
 * ContentResolver and compares PhoneUtils.getPhoneContacts output as name, number and icon
 * strings; it also checks that the app's package info lists READ_CONTACTS among requested
 * permissions.
 */
package com.android.lib.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.lib.entity.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** RefreshManager and PhoneUtils.getPhoneContacts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.lib.utilities") // RefreshManager then reads Robolectric's clock
public class UtilitiesTest {

	/** refresh allowed the first time and again only after five minutes; a class counts by its simple name */
	@Test
	public void refreshManagerAllowsOneRefreshPerFiveMinutes() {
		// The singleton keeps its timestamps across calls, so the assertions below run in order
		// against one history.
		RefreshManager manager = RefreshManager.getInstance();
		assertTrue(manager.canBeRefresh(UtilitiesTest.class));
		// The string equals the class's simple name, so this is a repeat within the window and is
		// refused.
		assertFalse(manager.canBeRefresh("UtilitiesTest"));
		// Exactly five minutes later is still refused; one millisecond more is allowed, so the
		// window is strictly longer than five minutes.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		assertFalse(manager.canBeRefresh("UtilitiesTest"));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		assertTrue(manager.canBeRefresh("UtilitiesTest"));
		// The refresh allowed just above starts a new window, so the class key is refused again.
		assertFalse(manager.canBeRefresh(UtilitiesTest.class));
	}

	/** contacts without a number are skipped; a contact with a photo gets its contact uri as icon; the manifest asks to read them */
	@Test
	public void phoneContacts() throws Exception {
		// Registers the test provider under ContactsContract.AUTHORITY so queries on
		// Phone.CONTENT_URI reach it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		// Arguments are name, number, contact id and photo id; the expected output treats a photo
		// id of 0 as no photo.
		insert(app, "张三", "13800000006", 7, 3);
		insert(app, "无号码", "", 8, 0);
		insert(app, "李四", "13800000007", 9, 0);
		List<String> contacts = new ArrayList<String>();
		for (Contact c : PhoneUtils.getPhoneContacts(app)) {
			contacts.add(c.getContactName() + " " + c.getPhone() + " " + c.getIconPath());
		}
		// Order follows insertion: the empty-number row is dropped, and only 张三, whose photo id is
		// not 0, gets the contacts uri with its contact id 7 appended.
		assertEquals(Arrays.asList("张三 13800000006 content://com.android.contacts/contacts/7", "李四 13800000007 null"), contacts);
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(permissions).contains(Manifest.permission.READ_CONTACTS));
	}

	private static void insert(Application app, String name, String number, long contactId, long photoId) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		values.put(Phone.CONTACT_ID, contactId);
		values.put(Phone.PHOTO_ID, photoId);
		app.getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	/** The test's contacts store: rows as inserted, queried by column name. */
	public static class Contacts extends ContentProvider {
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		public boolean onCreate() { return true; }

		/**
		 * Keeps the values as given and returns a uri ending with the new row count, 1 for the
		 * first insert.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/**
		 * Ignores selection, arguments and order: every stored row comes back, with columns in
		 * projection order and null for any column never put.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		public String getType(Uri uri) { return null; }

		public int delete(Uri uri, String selection, String[] args) { return 0; }

		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
