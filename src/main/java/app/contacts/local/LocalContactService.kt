/*
 * Looks up device contacts through the Android contacts provider, both to turn a phone number into
 * a display name and to search names and numbers for a substring. Both methods first check the
 * READ_CONTACTS permission and quietly return nothing when it is not granted, so callers need not
 * handle a missing grant. Neither keeps state between calls: each opens its own cursor and closes
 * it through use.
 */
package app.contacts.local

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import androidx.core.content.ContextCompat
import com.nordemex.elnezo.core.datamodel.search.LocalSearchResult
import javax.inject.Inject

class LocalContactService @Inject constructor(private val context: Context) {

    companion object {
        private const val LOCALCONTACTS_TAG = "LocalContactService"
    }

    /**
     * Returns the display name of the first phone-lookup row that has a readable name column. It
     * returns null when permission is missing, the number is blank, nothing matches or the query
     * throws.
     */
    fun findNameByNumber(number: String): String? {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null
        }

        // Encoding is needed because the number becomes a path segment of the lookup URI, and
        // characters such as a leading plus or a space would otherwise alter the path.
        val encodedNumber = Uri.encode(number)

        // Blank input is rejected before any query is built.
        if (encodedNumber.isNullOrBlank()) {
            Log.w(LOCALCONTACTS_TAG, "Tried to search for invalid number $number")
            return null
        }

        val lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                encodedNumber
        )
        val mPhoneNumberProjection = arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME)
        try {
            // When query returns null the block is skipped and null is returned. The use call
            // closes the cursor even on the early return inside the loop.
            context.contentResolver.query(lookupUri, mPhoneNumberProjection, null, null, null)?.use { cur ->
                if (cur.count > 0) {
                    while (cur.moveToNext()) {
                        // getColumnIndex gives -1 for a column the cursor lacks, so such rows are
                        // skipped instead of being read at a bad index.
                        val nameIdx = cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
                        if (nameIdx >= 0) {
                            return cur.getString(nameIdx)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any provider failure is logged and turned into a null result.
            Log.e(LOCALCONTACTS_TAG, "Exception searching in local contacts for $number: $e")
        }
        return null
    }

    /**
     * Appends one LocalSearchResult per matching phone row to listToFill without clearing it
     * first, so a contact with two numbers appears twice. It does nothing when permission is
     * missing.
     */
    fun searchContacts(searchString: String, listToFill: ArrayList<LocalSearchResult>) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        try {
            val projection = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.RawContacts.ACCOUNT_TYPE
            )

            val selection = "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} LIKE ? OR " +
                    "${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ?"
            // Both placeholders get the same pattern, wrapped in % so the term may occur anywhere.
            // For "ann", a contact named "Joanna" matches on its name.
            val selectionArgument = arrayOf("%$searchString%", "%$searchString%")

            val sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"

            context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgument,
                    sortOrder
            )?.use {
                while (it.moveToNext()) {
                    val idColumnIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                    val nameColumnIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    val numberColumnIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    val accountTypeColumnIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)

                    // A missing column falls back to empty text for id, name and number.
                    val contactId: String = if (idColumnIndex >= 0) it.getString(idColumnIndex) else ""
                    val name: String = if (nameColumnIndex >= 0) it.getString(nameColumnIndex) else ""
                    val number: String = if (numberColumnIndex >= 0) it.getString(numberColumnIndex) else ""
                    val accountType = if (accountTypeColumnIndex > 0) it.getString(accountTypeColumnIndex) else null

                    // The account type is mapped to a string resource named account_type_ followed
                    // by the type. getIdentifier returns 0 when no such resource exists, which
                    // leaves accountName null.
                    val accountTypeId = context.resources.getIdentifier("account_type_$accountType", "string", context.packageName)
                    val accountName: String? = if (accountTypeId != 0) context.getString(accountTypeId) else null

                    listToFill.add(LocalSearchResult(name, number, accountName))
                }
            }
        } catch (e: NullPointerException) {
            // Only a NullPointerException is caught and logged here; other exceptions from the
            // provider reach the caller. Results added before the failure stay in listToFill.
            Log.e(LOCALCONTACTS_TAG, "Error catched: $e")
        }
    }
}
