/*
 * Looks up, inserts and extends entries in the device contacts through the ContactsContract
 * provider. Lookup by number goes through PhoneLookup. addPhone first searches for a
 * structured-name row with exactly the given display name and appends a work number to that raw
 * contact. If there is no such row it falls back to addContact, which creates a new raw contact
 * with name and work number in one batch. Failures, including missing contacts permissions, are
 * logged and swallowed, so callers get null or no change rather than an exception.
 */
package com.melrovel.library.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * 设备通讯录工具
 */
public class DeviceUtils {

    /**
     * 按号码查联系人名称，没有返回null
     */
    public static String getDisplayNameByPhone(Context context, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return null;
        }
        // Uri.encode escapes characters such as + or spaces, so the number forms a single path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        // try-with-resources closes the cursor on every path, including the return inside the
        // block.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first match is used; column 0 is DISPLAY_NAME, the single projected
                // column.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.e("查询联系人失败: " + e.getMessage());
        }
        return null;
    }

    /**
     * 通讯录中是否已有该号码
     */
    public static boolean hasPhone(Context context, String phone) {
        // A failed query also yields null, so an error reads as the number not being present.
        return getDisplayNameByPhone(context, phone) != null;
    }

    /**
     * 添加联系人
     */
    public static void addContact(Context context, String name, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Null account type and name make a local contact that is not tied to any sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .build());
        try {
            // A failure is only logged, so the caller cannot tell it from success.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            LogUtils.e("添加联系人失败: " + e.getMessage());
        }
    }

    /**
     * 添加号码：已有同名联系人则给其加号码，否则新建联系人
     */
    public static void addPhone(Context context, String name, String phone) {
        ContentResolver resolver = context.getContentResolver();
        long rawContactId = -1;
        // Matches rows of the structured-name type whose display name equals name exactly; when
        // several contacts share that name, the first row returned wins.
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                rawContactId = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogUtils.e("查询联系人失败: " + e.getMessage());
        }
        // -1 means no match or a failed query; either way a new contact carrying both name and
        // number is created.
        if (rawContactId < 0) {
            addContact(context, name, phone);
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // RAW_CONTACT_ID is set directly from the found id here, since no insert in this batch
        // produces one.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .build());
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            LogUtils.e("添加号码失败: " + e.getMessage());
        }
    }
}
