/*
 * Stateless helpers shared by the phone app's screens: network checks, soft keyboard and form
 * errors, call-forwarding labels, clock and date text, phone numbers and initials, popup menu and
 * drawable styling, and small SharedPreferences values for the call records marker, the database
 * key and per-widget settings. Everything sits on one object with no properties, so results depend
 * only on the arguments, the platform, app resources and the Session user info. getDescription
 * builds each phrase with formatDestinationLabel, which relies on getDiscriminatorLabel,
 * isExternalWithoutPhonebook and formatPhoneNumber. showPopupMenu inflates the menu, rewrites
 * icons on older Android versions, then passes every item to applyMenuItemStyle. The widget
 * getters and setters share the file names from getFavoritesPrefsName and getConferencesPrefsName.
 */
package app.phonebook

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textfield.TextInputLayout
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.userinfo.devicedata.DeviceData

import app.contacts.local.LocalContactService
import app.session.Session
import app.ui.call.DrawableImageSpan

import java.security.SecureRandom
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt
import kotlin.math.roundToLong

import mobile.app.sunrise.cloudpbx.R

object AppUtils {

    /**
     * Returns true only when there is an active network whose capabilities report a cellular,
     * Wi-Fi or VPN transport. Any other transport, or no capabilities, gives false. This checks
     * the kind of link, not whether the internet can actually be reached.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetwork != null) {
            val activeNetwork = connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork
            )

            // getNetworkCapabilities can return null. The safe calls turn that into a false
            // comparison in every branch, so result stays false.
            if (activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
                result = true
            } else if (activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                result = true
            } else if (activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                result = true
            }
        }

        return result
    }

    /**
     * The string is stored as given, under a key taken from a string resource. apply() writes in
     * the background, so the method returns before the value reaches disk.
     */
    fun saveCallRecordsSeenTimestamp(timestamp: String, context: Context, sharedPreferences: SharedPreferences) {
        sharedPreferences.edit().putString(context.getString(R.string.shared_preference_call_records_seen_timestamp), timestamp).apply()
    }

    fun setAccessibilityTitle(imgView: ImageView?, title: String) {
        // Android 9.0 (API 28) introduced a new accessibility function - view pane title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Below API 28 nothing happens. A null view is ignored on every version.
            imgView?.accessibilityPaneTitle = title
        }
    }

    /**
     * The view supplies only its window token, which tells the input method manager which window's
     * keyboard to hide.
     */
    fun hideSoftKeyboard(context: Context?, view: View?) {
        val softKeyBoard = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        softKeyBoard.hideSoftInputFromWindow(
            view?.windowToken,
            InputMethodManager.RESULT_UNCHANGED_SHOWN
        )
    }

    /**
     * Opens the soft keyboard for the field that has just requested focus.
     */
    fun showSoftKeyboard(activity: android.app.Activity) {
        val softKeyBoard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is showing.
        // HIDE_IMPLICIT_ONLY limits that hiding to a keyboard that was not opened explicitly.
        softKeyBoard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Toggle the soft keyboard
     * @param hideFlags Use [InputMethodManager.HIDE_IMPLICIT_ONLY] to ensure that the keyboard is
     *                  not hidden when the user deliberately put it up
     */
    fun toggleSoftKeyboard(context: Context?, hideFlags: Int = 0) {
        val softKeyBoard = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This is the same toggle, but the caller chooses the hide flags. The default of 0 puts no
        // such restriction on hiding.
        softKeyBoard.toggleSoftInput(InputMethodManager.SHOW_FORCED, hideFlags)
    }

    /**
     * Clears the error state of the login form; the fields keep what they hold.
     */
    fun resetLoginView(activity: android.app.Activity) {
        // Both lookups tolerate missing views, so this can run on a screen without these ids. GONE
        // removes the error view from the layout, not just from sight.
        activity.findViewById<View>(R.id.login_error)?.visibility = View.GONE
        activity.findViewById<TextInputLayout>(R.id.layout_login_password)?.error = null
    }

    fun clearInputError(layout: TextInputLayout) {
        layout.error = null
    }

    /**
     * A non-null error shows the message under the field. clearInputError undoes it by setting
     * null.
     */
    fun showInputError(layout: TextInputLayout, error_msg: String) {
        layout.error = error_msg
    }

    /**
     * Checks run in order. A null destination gives an empty string. A preselectable discriminator
     * gives only its localized label. An external number with no phonebook link, and with both
     * number forms present, is looked up among local contacts. Everything else uses the
     * name-and-type template.
     */
    fun formatDestinationLabel(
        destination: Destination?,
        localContactService: LocalContactService,
        context: Context
    ): String {
        if (destination == null) {
            return ""
        } else if (destination.isPreselectableCFDiscriminator()) {
            return getDiscriminatorLabel(destination.discriminator, context)
        } else if (isExternalWithoutPhonebook(destination) &&
            destination.phoneNumberFormatPlain != null &&
            destination.phoneNumberFormatDisplay != null
        ) {
            // The lookup uses the plain number form, while the shown text uses formatPhoneNumber
            // on that same plain form.
            val phonebookName =
                localContactService.findNameByNumber(destination.phoneNumberFormatPlain)
            // With no matching contact, only the formatted number is shown in its display format.
            // With a match, the template pairs the contact name with the formatted number.
            return if (phonebookName.isNullOrEmpty()) {
                (context.getString(
                    R.string.callforwarding_phonenumber_display_format,
                    formatPhoneNumber(destination.phoneNumberFormatPlain)
                ))
            } else {
                context.getString(
                    R.string.callforwarding_profile_description_destination_template,
                    phonebookName,
                    formatPhoneNumber(destination.phoneNumberFormatPlain)
                )
            }
        }

        // The name is the first non-null of display name, extension, display number and plain
        // number. If all are null, it is an empty string.
        val destinationName = destination.displayName
            ?: destination.phoneExtensionNumber
            ?: destination.phoneNumberFormatDisplay
            ?: (destination.phoneNumberFormatPlain)
            ?: ""

        // These two discriminators return the name alone, with no type part.
        return if (destination.discriminator == "EXTERNAL.phonenumber.empty" ||
            destination.discriminator == "CONTACT.phonenumber.empty") {
            (destinationName)
        } else {
            // VOICEMAIL always uses its localized label as the type. Other discriminators prefer
            // the extension, then the display number, and only then fall back to the label.
            val destinationType = when (destination.discriminator) {
                "VOICEMAIL" -> {
                    getDiscriminatorLabel(destination.discriminator, context)
                }
                else -> {
                    destination.phoneExtensionNumber
                        ?: destination.phoneNumberFormatDisplay
                        ?: getDiscriminatorLabel(destination.discriminator, context)
                }
            }
            (context.resources.getString(
                R.string.callforwarding_profile_description_destination_template,
                destinationName,
                destinationType
            ))
        }
    }

    /**
     * The subtitle of a call forwarding profile: the forwardings its first rule has switched on,
     * each with its destination, or a "no forwarding" text.
     */
    fun getDescription(profile: Profile, localContactService: LocalContactService, context: Context): String {
        // Only the first rule is described. A profile with no rules gets the "none" text.
        val rule = profile.rules.firstOrNull() ?: return context.getString(R.string.callforwarding_profile_description_none)
        // Unconditional forwarding takes priority. When it is active, busy and no-answer
        // forwarding are not mentioned even if they are on.
        if (rule.isUnconditionalDestinationActive()) {
            return context.getString(R.string.callforwarding_profile_description_always,
                formatDestinationLabel(rule.unconditionalDestination, localContactService, context))
        }
        // Example: with busy and no-answer both active, the result is the busy phrase, then ", ",
        // then the no-answer phrase. With neither active, it is the "none" text.
        val parts = ArrayList<String>()
        if (rule.isBusyDestinationActive()) parts.add(context.getString(R.string.callforwarding_profile_description_busy,
            formatDestinationLabel(rule.busyDestination, localContactService, context)))
        if (rule.isNoAnswerDestinationActive()) parts.add(context.getString(R.string.callforwarding_profile_description_no_answer,
            formatDestinationLabel(rule.noAnswerDestination, localContactService, context)))
        return if (parts.isEmpty()) context.getString(R.string.callforwarding_profile_description_none) else parts.joinToString(", ")
    }

    /**
     * True when the number equals the active extension exactly, or when it matches any inbound
     * number after both sides pass through PhoneNumberUtils.normalize.
     */
    fun isOwnNumber(number: String): Boolean {
        val myNumberList = Session.userInfo?.activeUserExtension?.inboundPhoneNumbers
        // A missing number list leaves isInList null, and the comparison with true then treats it
        // as no match.
        val isInList = myNumberList?.any {
            PhoneNumberUtils.normalize(it) == PhoneNumberUtils.normalize(
                number
            )
        }
        // The extension is compared as plain text, without normalization.
        val ownExtension = Session.userInfo!!.activeUserExtension.extensionNumber
        return number == ownExtension || isInList == true
    }

    /**
     * Minutes are total minutes and are not capped at 59. Example: 3,725,000 ms is 62 minutes and
     * 5 seconds, giving "62:05". Leftover milliseconds are dropped.
     */
    fun formatDuration(ms: Long): String {
        return String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(ms),
            TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(ms)
            )
        )
    }

    fun formatSecondsAsClock(totalSeconds: Int): String? {
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so the result is "01:02:05". 125
        // gives 0 hours, so the short form "02:05" is used.
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.getDefault(),"%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds)
        }
    }

    @SuppressLint("RestrictedApi")
    fun showPopupMenu(context: Context, menuResourceId: Int, rootView: View): PopupMenu {
        // The menu is anchored to rootView and aligned to its end edge.
        val popup = PopupMenu(context, rootView, Gravity.END)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29, setForceShowIcon makes the platform draw the item icons. Older versions
            // go through the title rewrite below instead.
            popup.setForceShowIcon(true)
        }
        popup.menuInflater.inflate(menuResourceId, popup.menu)

        // This hack to add icons to menu items is only necessary below API level 29
        // For 29 and above, we can use the setForceShowIcon method
        val menu = popup.menu
        // The rewrite runs only when at least one item has an icon. Then every item gets an image
        // span, and icon-less items get a transparent drawable so all titles line up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (0 until menu.size()).any {
                menu.getItem(it).icon != null
            }) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                val icon = item.icon ?: ColorDrawable(Color.TRANSPARENT)
                // Every icon is drawn as a square whose side comes from the icon_size_detail_pages
                // dimension.
                val imageSize =
                    context.resources.getDimensionPixelSize(R.dimen.icon_size_detail_pages)
                icon.setBounds(0, 0, imageSize, imageSize)

                val imageSpan = DrawableImageSpan(icon)
                // The first of the four leading spaces is replaced by the icon span. The other
                // three leave a gap before the title text.
                val builder = SpannableStringBuilder("    ${item.title}")
                builder.setSpan(imageSpan, 0, 1, 0)

                item.title = builder
                item.icon = null // Remove the icon after rendering it as part of the title
            }
        }

        // Modify style of each menu item
        val menuItemCount = popup.menu.size()
        // Styling runs after the icon rewrite, so it sees the final titles.
        for (i in 0 until menuItemCount) {
            val menuItem = popup.menu.getItem(i)
            applyMenuItemStyle(context, menuItem)
        }

        return popup
    }

    /**
     * Apply a different style to menu items
     */
    fun applyMenuItemStyle(context: Context, menuItem: MenuItem) {
        // Items without an icon tint list are left untouched. For the others, the tint's default
        // colour is also used for the title text.
        val iconColor = menuItem.iconTintList?.defaultColor ?: return
        val spannable = SpannableString(menuItem.title)
        var textSize: Int = context.resources.getDimensionPixelSize(R.dimen.popup_menu_text_size)

        // Set a custom color
        spannable.setSpan(
            ForegroundColorSpan(iconColor),
            0, spannable.length,
            0
        )

        // AbsoluteSizeSpan with an int size takes pixels, matching getDimensionPixelSize above.
        spannable.setSpan(
            AbsoluteSizeSpan(textSize),
            0, spannable.length,
            0
        )

        menuItem.title = spannable
    }

    /**
     * The date uses the default locale's MEDIUM style. The time is always 24-hour HH:mm, whatever
     * the locale's clock style. Both use the default time zone.
     */
    fun formatTimestamp(timestampLong: Long, includeTime: Boolean) : String {
        val date = Date(timestampLong)
        val dateInstance : DateFormat =
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        val formattedDate = dateInstance.format(date)

        return if (includeTime) {
            val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
            "$formattedDate $formattedTime"
        } else {
            formattedDate
        }
    }

    fun formatTimestampString(timestampString: String, includeTime: Boolean) : String {
        return formatTimestamp(timestampString.toDouble().roundToLong() * 1000, includeTime)
    }

    fun formatPhoneNumber(number: String): String {
        // Input that PhoneNumberUtils.PhoneNumberValidator does not match comes back unchanged.
        val matchResult = PhoneNumberUtils.PhoneNumberValidator.find(number) ?: return number

        // groups includes the whole match at index 0, so a size of five or more means at least
        // four capture groups are available.
        if (matchResult.groups.size >= 5) {
            // Requires the full phone number format including country code
            val countryCode = matchResult.groups[1]?.value
            val areaCode = matchResult.groups[2]?.value
            val subscriberNumberPart1 = matchResult.groups[3]?.value
            val subscriberNumberPart2 = matchResult.groups[4]?.value

            // With groups 2, 3 and 4 present, the result is "+g2 (g3) g4". If group 3 is missing,
            // it is "+g2 g4". Otherwise only group 1 follows the plus sign.
            val formatSeq: String = when {
                areaCode != null && subscriberNumberPart1 != null && subscriberNumberPart2 != null -> {
                    String.format("+%s (%s) %s", areaCode, subscriberNumberPart1, subscriberNumberPart2)
                }
                areaCode != null && subscriberNumberPart2 != null -> {
                    String.format("+%s %s", areaCode, subscriberNumberPart2)
                }
                else -> {
                    String.format("+%s", countryCode)
                }
            }

            return if (formatSeq.isEmpty()) {
                number
            } else {
                formatSeq
            }

        }
        return number
    }

    /**
     * Return the initials for a full name (>=1 words separated by space)
     * e.g. [Alpha] -> [A]
     * [Alpha Beta] -> [AB]
     * ["AC ZR"] - >[AZ]
     * [Alpha B. Gamma D.] -> [AD]
     */
    fun getInitials(displayName: String?): String {
        // Splits on single spaces and keeps each word's first character only if it is a letter.
        // Words that start with a digit or punctuation, and the empty words left by double spaces,
        // add nothing. reduce then concatenates the letters.
        var initials: String? = (displayName?.split(' ')?.map {
            (it.firstOrNull()?.takeIf {
                initial -> initial.isLetter() }?.toString().orEmpty())
        }?.reduce { acc, s -> acc + s })
        // Example: "Alpha B. Gamma D." yields "ABGD", so the first and last letters give "AD".
        // "1st Place" yields only "P". Uppercasing uses Locale.ROOT, so the result does not depend
        // on the device language.
        initials = when {
            initials.isNullOrBlank() -> ""
            initials.length > 1 -> String.format(
                Locale.ROOT, "%s%s",
                initials.uppercase(Locale.ROOT).first(),
                initials.uppercase(Locale.ROOT).last()
            )
            else -> String.format(Locale.ROOT, "%s", initials.uppercase(Locale.ROOT))
        }
        return initials
    }

    fun getDiscriminatorLabel(discriminator: String, context: Context): String {
        // The resource name is built at runtime. Example: "VOICEMAIL" looks up
        // callforwarding_discriminator_voicemail.
        val resIdLabel =
            context.resources.getIdentifier("callforwarding_discriminator_${discriminator.lowercase(Locale.getDefault())}", "string", context.packageName)
        // getIdentifier returns 0 when no such string exists. In that case the raw discriminator
        // is returned instead.
        val discriminatorLabel = if (resIdLabel != 0) context.getString(resIdLabel) else null
        return discriminatorLabel ?: discriminator
    }

    fun isExternalWithoutPhonebook(destination: Destination): Boolean {
        // Matches the exact text "EXTERNAL" only, with no phonebook id set.
        return destination.discriminator == "EXTERNAL" && destination.phonebookId == null
    }

    fun getReferName(callRecord: CallRecord): String {
        val isDisplayNameNotValid = callRecord.referDisplayName.isNullOrEmpty()
        // A non-empty display name is preferred. Otherwise the raw refer value is used, or an
        // empty string when that is null too.
        return if (isDisplayNameNotValid) callRecord.refer ?: "" else callRecord.referDisplayName
            ?: ""
    }

    fun getRemoteName(callRecord: CallRecord): String {
        val isDisplayNameNotValid = callRecord.remoteDisplayName.isNullOrEmpty()
        // Same rule as getReferName, applied to the remote party.
        return if (isDisplayNameNotValid) callRecord.remote ?: "" else callRecord.remoteDisplayName
            ?: ""
    }

    /**
     * True if the call was referred and the remote number starts with "*79"
     */
    fun isReferredCallToStar79(refer: String?, remote: String?): Boolean {
        // Without a refer value the result is false, whatever the remote number is.
        if (refer.isNullOrEmpty()) {
            return false
        }
        return !remote.isNullOrEmpty() && remote.startsWith("*79")
    }

    /**
     * Maps a percentage to a 0..1 alpha. Example: 50 gives 0.5 and 100 gives 1.0.
     */
    fun toAlpha(intVal: Int): Float = intVal * 0.01f

    fun getTintedDrawable(@DrawableRes id: Int, resources: Resources): Drawable? {
        // A missing drawable stays null and is returned as null.
        val drawable = ResourcesCompat.getDrawable(resources, id, null)
        // SRC_ATOP recolours only the drawable's non-transparent pixels with menuIconColor.
        // BlendModeColorFilter exists only from API 29, so older versions use the PorterDuff
        // equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Paint drawable with menu icon color
            drawable?.colorFilter = BlendModeColorFilter(
                ResourcesCompat.getColor(resources, R.color.menuIconColor, null),
                BlendMode.SRC_ATOP
            )
        } else {
            @Suppress("DEPRECATION")
            drawable?.colorFilter = PorterDuffColorFilter(
                ResourcesCompat.getColor(resources, R.color.menuIconColor, null),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        return drawable
    }

    fun @receiver:ColorInt Int.withAlpha(ratio: Float): Int {
        // Scales the existing alpha rather than replacing it. Example: alpha 255 with ratio 0.5 is
        // 127.5, which roundToInt makes 128. Red, green and blue are kept as they are.
        val a = (Color.alpha(this) * ratio).roundToInt()
        val r = Color.red(this)
        val g = Color.green(this)
        val b = Color.blue(this)
        return Color.argb(a, r, g, b)
    }

    /** The call-forwarding icon in the colour of the profile's colour index (0..16), else the black one. */
    @DrawableRes
    fun getSelectedProfileColorIconDrawable(colorIndex: Int): Int = when (colorIndex) {
        // getProfileColorRes uses the same indices 0..16, so one index selects both the icon and
        // the colour of a profile.
        0 -> R.drawable.ic_icon_call_forwarding_profile_0
        1 -> R.drawable.ic_icon_call_forwarding_profile_1
        2 -> R.drawable.ic_icon_call_forwarding_profile_2
        3 -> R.drawable.ic_icon_call_forwarding_profile_3
        4 -> R.drawable.ic_icon_call_forwarding_profile_4
        5 -> R.drawable.ic_icon_call_forwarding_profile_5
        6 -> R.drawable.ic_icon_call_forwarding_profile_6
        7 -> R.drawable.ic_icon_call_forwarding_profile_7
        8 -> R.drawable.ic_icon_call_forwarding_profile_8
        9 -> R.drawable.ic_icon_call_forwarding_profile_9
        10 -> R.drawable.ic_icon_call_forwarding_profile_10
        11 -> R.drawable.ic_icon_call_forwarding_profile_11
        12 -> R.drawable.ic_icon_call_forwarding_profile_12
        13 -> R.drawable.ic_icon_call_forwarding_profile_13
        14 -> R.drawable.ic_icon_call_forwarding_profile_14
        15 -> R.drawable.ic_icon_call_forwarding_profile_15
        16 -> R.drawable.ic_icon_call_forwarding_profile_16
        else -> R.drawable.ic_icon_call_forwarding_solid_black
    }

    @ColorRes
    fun getProfileColorRes(colorIndex: Int): Int {
        // Any index outside 0..16, including a negative one, gives colorBlack.
        return when (colorIndex) {
            0 -> R.color.callForwardingDefaultProfile
            1 -> R.color.callForwardingProfileOne
            2 -> R.color.callForwardingProfileTwo
            3 -> R.color.callForwardingProfileThree
            4 -> R.color.callForwardingProfileFour
            5 -> R.color.callForwardingProfileFive
            6 -> R.color.callForwardingProfileSix
            7 -> R.color.callForwardingProfileSeven
            8 -> R.color.callForwardingProfileEight
            9 -> R.color.callForwardingProfileNine
            10 -> R.color.callForwardingProfileTen
            11 -> R.color.callForwardingProfileEleven
            12 -> R.color.callForwardingProfileTwelve
            13 -> R.color.callForwardingProfileThirteen
            14 -> R.color.callForwardingProfileFourteen
            15 -> R.color.callForwardingProfileFifteen
            16 -> R.color.callForwardingProfileSixteen
            else -> R.color.colorBlack
        }
    }

    /**
     * Returns the key already stored under the resource-named preference. When nothing usable is
     * stored, it generates a new key, saves it and returns it.
     */
    fun getOrCreateDatabaseKey(context: Context, sharedPreferences: SharedPreferences) : String? {
        // Try to check if we have a DB key stored at first
        val keyName = context.getString(R.string.sharedpreference_database_key)
        var result = sharedPreferences.getString(keyName, "")
        if (result.isNullOrEmpty()) {
            // getInstanceStrong selects the platform's strongest configured random source for the
            // 64 key bytes.
            val random = SecureRandom.getInstanceStrong()
            val buf = ByteArray(64)
            random.nextBytes(buf)
            val hexArray = "0123456789ABCDEF".toCharArray()
            val hexChars = CharArray(buf.size * 2)

            // Encode the random bytes as upper-case hex
            for (j in buf.indices) {
                // Kotlin bytes are signed, so masking with 0xFF gives 0..255. Example: byte -1
                // becomes 255, which is written as two 'F' characters.
                val v: Int = buf[j].toInt() and 0xFF
                // Each byte becomes two characters, high nibble first, so 64 bytes produce a
                // 128-character string.
                hexChars[j * 2] = hexArray[v ushr 4]
                hexChars[j * 2 + 1] = hexArray[v and 0x0F]
            }

            result = String(hexChars)

            // Save key to shared prefs
            sharedPreferences.edit().putString(keyName, result).apply()
        }

        return result
    }

    fun getFavoritesPrefsName(context: Context) : String {
        // Appending different suffixes to the package name keeps favorites and conferences widget
        // settings in separate preference files.
        return context.packageName + "FAVORITES_WIDGET"
    }

    fun getConferencesPrefsName(context: Context) : String {
        return context.packageName + "CONFERENCES_WIDGET"
    }

    fun getFavoritesDarkMode(context: Context, appWidgetId: Int) : Boolean {
        // The key is a resource string with the widget id appended, so each widget instance keeps
        // its own value. If nothing is stored, the default is false.
        return context.getSharedPreferences(getFavoritesPrefsName(context), Context.MODE_PRIVATE)
            .getBoolean(context.getString(R.string.sharedpreference_widget_favorites_color_dark) + appWidgetId.toString(), false)
    }

    fun setFavoritesDarkMode(context: Context, appWidgetId: Int, darkMode: Boolean) {
        context.getSharedPreferences(
            getFavoritesPrefsName(context),
            Context.MODE_PRIVATE
        )
            .edit().apply {
                // Inside Kotlin's apply block, the inner apply() resolves to Editor.apply(), which
                // commits the edit in the background.
                putBoolean(context.getString(R.string.sharedpreference_widget_favorites_color_dark) + appWidgetId.toString(), darkMode)
                apply()
            }
    }

    fun getFavoritesTransparency(context: Context, appWidgetId: Int) : Int {
        // Keys are per widget id. A widget with no stored value reads 0.
        return context.getSharedPreferences(getFavoritesPrefsName(context), Context.MODE_PRIVATE)
            .getInt(context.getString(R.string.sharedpreference_widget_favorites_transparency) + appWidgetId.toString(), 0)
    }

    fun getConferencesDarkMode(context: Context, appWidgetId: Int) : Boolean {
        // Same per-widget scheme as the favorites getter, but in the conferences file and under
        // its own key.
        return context.getSharedPreferences(getConferencesPrefsName(context), Context.MODE_PRIVATE)
            .getBoolean(context.getString(R.string.sharedpreference_widget_conferences_color_dark) + appWidgetId.toString(), false)
    }

    fun getConferencesTransparency(context: Context, appWidgetId: Int) : Int {
        return context.getSharedPreferences(getConferencesPrefsName(context), Context.MODE_PRIVATE)
            .getInt(context.getString(R.string.sharedpreference_widget_conferences_transparency) + appWidgetId.toString(), 0)
    }

    fun setConferencesDarkMode(context: Context, appWidgetId: Int, darkMode: Boolean) {
        context.getSharedPreferences(
            getConferencesPrefsName(context),
            Context.MODE_PRIVATE
        )
            .edit().apply {
                // As with setFavoritesDarkMode, the inner apply() commits the editor in the
                // background.
                putBoolean(context.getString(R.string.sharedpreference_widget_conferences_color_dark) + appWidgetId.toString(), darkMode)
                apply()
            }
    }

    fun getDeviceData(): DeviceData {
        // The arguments are the manufacturer, "Android " followed by the release string, and the
        // model, in that order.
        return DeviceData(
            Build.MANUFACTURER,
            "Android ${Build.VERSION.RELEASE}",
            Build.MODEL
        )
    }

    /** Choosing a variable sized array of strings and return the first non-empty from them.
     *  Returns fallBackValue if no strings are non-empty.
     */
    fun firstNonEmpty(fallBackValue: String, vararg values: String) =
        values.find { !it.isEmpty() } ?: fallBackValue

    /**
     * Obtain app version name
     */
    fun getAppVersionName(context: Context): String {
        return try {
            // Reads versionName of the app's own package. If the package lookup fails with
            // NameNotFoundException, a fixed fallback string is returned instead.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) { "1.14" }
    }
}
