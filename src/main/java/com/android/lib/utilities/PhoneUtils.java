/*
 * Reads every phone-number row from the device contacts provider and turns each one into a Contact
 * with a name and number. When the contact has a photo, its contact URI is stored as the icon
 * path. The cursor is read by position, so the projection array and the index constants must stay
 * in step.
 */
package com.android.lib.utilities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.android.lib.entity.Contact;

import java.util.ArrayList;

public class PhoneUtils {

	public static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	/**
	 * These are positions in PHONES_PROJECTION, so reordering that array means updating these
	 * indexes.
	 */
	public static final int PHONES_DISPLAY_NAME_INDEX = 0;
	public static final int PHONES_NUMBER_INDEX = 1;
	public static final int PHONES_PHOTO_ID_INDEX = 2;
	public static final int PHONES_CONTACT_ID_INDEX = 3;

	public static ArrayList<Contact> getPhoneContacts(Context context) {
		ArrayList<Contact> mContacts = new ArrayList<Contact>();

		ContentResolver resolver = context.getContentResolver();
		// The query returns one row per phone number, so a person with two numbers yields two
		// Contact entries, and a null cursor yields an empty list.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				Contact contact = new Contact();

				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);

				contact.setPhone(phoneNumber);
				// Rows with a null or empty number are skipped and never added.
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);
				contact.setContactName(contactName);

				Long contactid = phoneCursor
						.getLong(PHONES_CONTACT_ID_INDEX);

				Long photoid = phoneCursor
						.getLong(PHONES_PHOTO_ID_INDEX);

				// The icon path is the contact's URI, not a photo URI, so for contact 42 it ends
				// in contacts/42.
				if (photoid > 0) {
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactid);
					contact.setIconPath(uri.toString());
				}
				mContacts.add(contact);
			}
			phoneCursor.close();
		}
		return mContacts;
	}
}
