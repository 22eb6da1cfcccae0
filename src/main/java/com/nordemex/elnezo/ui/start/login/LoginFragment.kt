/*
 * Drives the login screen. It checks the username and password fields as the user types, turns the
 * login button on or off to match, and lists the stored accounts as tappable rows that can also be
 * removed. A second form in the same layout requests a password reset. Its submit button first
 * loads a captcha page into a WebView and sends the reset request only after that page calls back
 * with a solution. The page reaches the fragment through the JavaScript-exposed methods, which
 * move the solution to the main thread before any view is touched. Field and button listeners are
 * attached in onStart and removed in onStop.
 */
package com.nordemex.elnezo.ui.start.login

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.phonebook.AppUtils
import app.phonebook.EmailValidator
import app.di.preferences.AccountStore
import app.core.module.LocaleManager
import app.datasource.ElnezoRepository
import app.ui.call.BaseMessageFragment
import app.ui.call.WebViewFragment
import app.login.callbacks.AccountClickListener
import app.login.callbacks.LoginButtonListener
import app.login.callbacks.PasswordResetObserver
import app.login.callbacks.RemoveAccountClickListener
import app.factories.shared.FragmentNavigator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R
import unnamed.ClickListener
import unnamed.EditorActionListener
import unnamed.FocusChangeListener
/**
 * Nearly every method looks its views up again through requireView(). They must run only while the
 * fragment's view exists, or requireView() throws IllegalStateException.
 */
class LoginFragment : BaseMessageFragment() {

    /**
     * Source of the stored accounts. onViewCreated reads it to build the account list, and
     * ViewSwitchListener reads it to decide whether to show that list again.
     */
    @Inject
    lateinit var accountManager: AccountStore

    /**
     * Supplies the stored language that getLanguage hands to the captcha page.
     */
    @Inject
    lateinit var localeService: LocaleManager

    /**
     * The forgot-password submit uses this to send the reset request, and PasswordResetObserver
     * observes the result.
     */
    @Inject
    lateinit var onlineRepository: ElnezoRepository

    /**
     * Holds the latest solution delivered by the captcha page. It is written on the main thread
     * and read when the reset request is built.
     */
    var captchaSolution: String = ""
    /**
     * Must be assigned before openWebView is called, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var openLifecycleComponentListener: FragmentNavigator
    var isRequestPending: Boolean = false
    /**
     * The action to run once the captcha is solved, set by loadCaptcha. ViewSwitchListener calls
     * loadCaptcha with null, so returning to the login form drops any pending reset request.
     */
    var onCaptchaSuccess: (() -> Unit)? = null

    /**
     * Mode 0 of ViewSwitchListener hides the login form, the account list and the captcha WebView,
     * and shows the forgot-password form.
     */
    val forgotPasswordClickListener: View.OnClickListener = ViewSwitchListener(0, this)

    /**
     * Mode 1 returns to the login form and reloads the captcha when the application flags it as
     * required.
     */
    val backClickListener: View.OnClickListener = ViewSwitchListener(1, this)

    /**
     * Offline taps only show an error under the reset form and never reach the captcha. Online
     * taps hide the keyboard, check the field again, and defer the request until the captcha is
     * solved.
     */
    val submitClickListener: View.OnClickListener = View.OnClickListener { view: View ->
        if (!AppUtils.isNetworkAvailable(requireContext())) {
            requireView().findViewById<TextView>(R.id.password_reset_error).let { errorLabelView ->
                errorLabelView.text = getString(R.string.login_error_offline)
                errorLabelView.visibility = View.VISIBLE
            }
        } else {
            AppUtils.hideSoftKeyboard(requireActivity(), view)

            // Checking again here also hides any earlier success message and sets the button state
            // to match the current field before the decision below.
            refreshForgotPasswordState()
            if (isForgotPasswordFormValid()) {
                // Disabling the button removes its click listener, so further taps do nothing
                // until the button is activated again.
                deactivateForgotPasswordButton()
                // Sent once the captcha has been solved
                val successRequest = {
                    requireView().findViewById<TextInputEditText>(R.id.forgot_password_username)?.let { usernameView ->
                        onlineRepository.updateCallforwardingPassword(
                            usernameView.text.toString(),
                            captchaSolution,
                            "FriendlyCaptcha"
                        )
                            .observe(
                                viewLifecycleOwner,
                                PasswordResetObserver(this)
                            )

                        // The button is re-enabled as soon as the request is started, not when its
                        // result arrives.
                        activateForgotPasswordButton()
                    } ?: Unit
                }
                // loadCaptcha stores this lambda in onCaptchaSuccess.
                // validateFriendlyCaptchaSolution later runs it on the main thread, so
                // captchaSolution is read at that moment.
                loadCaptcha(successRequest)
            }
        }
    }

    /**
     * Checks the whole username field after each edit. An empty field shows the username hint as
     * its error, a non-email shows the email hint, and otherwise the error is cleared.
     */
    val usernameWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val username = requireView().findViewById<TextInputEditText>(R.id.login_username);
            if (username.text?.length == 0) {
                AppUtils.showInputError(
                    requireView().findViewById(R.id.layout_login_username),
                    getString(R.string.login_username_hint)
                )
            } else {
                if (!EmailValidator.isValidEmail(username.text.toString())) {
                    AppUtils.showInputError(
                        requireView().findViewById(R.id.layout_login_username),
                        getString(R.string.login_email_hint)
                    )
                } else {
                    AppUtils.clearInputError(requireView().findViewById(R.id.layout_login_username))
                }
            }
            // updateLoginButtonState reads the error that was just set on the layout, so it must
            // run after the error is updated.
            updateLoginButtonState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Only emptiness is checked for the password; no format rule applies.
     */
    val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val password = requireView().findViewById<TextInputEditText>(R.id.login_password);
            // The !! throws if the field reports null text.
            if (password.text!!.isEmpty()) {
                AppUtils.showInputError(
                    requireView().findViewById(R.id.layout_login_password),
                    getString(R.string.login_password_hint)
                )
            } else {
                AppUtils.clearInputError(requireView().findViewById(R.id.layout_login_password))
            }

            updateLoginButtonState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Both the empty case and the invalid case show the same email hint on the reset form.
     */
    val forgotPasswordWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val username =
                requireView().findViewById<TextInputEditText>(R.id.forgot_password_username);
            if (username.text?.length == 0) {
                AppUtils.showInputError(
                    requireView().findViewById(R.id.layout_forgot_password),
                    getString(R.string.login_email_hint)
                )
            } else {
                if (!EmailValidator.isValidEmail(username.text.toString())) {
                    AppUtils.showInputError(
                        requireView().findViewById(R.id.layout_forgot_password),
                        getString(R.string.login_email_hint)
                    )
                } else {
                    AppUtils.clearInputError(requireView().findViewById(R.id.layout_forgot_password))
                }
            }

            // Editing the reset address also hides the login form's error label.
            requireView().findViewById<TextView>(R.id.login_error).visibility = View.GONE

            refreshForgotPasswordState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Valid means the layout shows no error and the field holds non-blank text. It relies on the
     * error that forgotPasswordWatcher set, so it reflects the last edit rather than running the
     * email check again.
     */
    fun isForgotPasswordFormValid(): Boolean {
        return requireView().findViewById<TextInputLayout>(R.id.layout_forgot_password).error.isNullOrBlank() &&
                !requireView().findViewById<TextInputEditText>(R.id.forgot_password_username).text.isNullOrBlank()
    }

    /**
     * Keeps the submit button's state, including its click listener, in step with
     * isForgotPasswordFormValid.
     */
    private fun refreshForgotPasswordState() {
        requireView().findViewById<TextView>(R.id.forgot_password_success).visibility = View.GONE
        if (isForgotPasswordFormValid()) {
            activateForgotPasswordButton()
        } else {
            deactivateForgotPasswordButton()
        }
    }

    /**
     * Inflates with attachToRoot false, so the fragment framework attaches the view. Listeners are
     * wired later, in onStart.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_login,
            container,
            false
        )
    }

    /**
     * Enabling the submit button also restores submitClickListener, which
     * deactivateForgotPasswordButton removes.
     */
    fun activateForgotPasswordButton() {
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .setTextAppearance(R.style.NfonButtonActive)
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .backgroundTintList = ColorStateList.valueOf(
            resources.getColor(
                R.color.activeButtonColor,
                requireContext().theme
            )
        )
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .setOnClickListener(submitClickListener)
    }

    /**
     * Login's click listener sits on login_container_login, not on the button text, so removing it
     * there is what disables login. Both views are tinted inactive.
     */
    fun deactivateLoginButton() {
        requireView().findViewById<TextView>(R.id.login_btn_login)
            .setTextAppearance(R.style.NfonButtonInactive)
        requireView().findViewById<TextView>(R.id.login_btn_login)
            .backgroundTintList =
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.inactive_button_color_tint,
                    requireContext().theme
                )
            )
        requireView().findViewById<RelativeLayout>(R.id.login_container_login)
            .backgroundTintList =
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.inactive_button_color_tint,
                    requireContext().theme
                )
            )
        requireView().findViewById<RelativeLayout>(R.id.login_container_login)
            .setOnClickListener(null)
    }

    /**
     * Removing the listener here is what makes the submit button inert; the style and tint change
     * only its look.
     */
    fun deactivateForgotPasswordButton() {
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .setTextAppearance(R.style.NfonForgotPasswordButtonInactive)
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .backgroundTintList =
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.inactive_button_color_tint,
                    requireContext().theme
                )
            )
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .setOnClickListener(null)
    }

    // Queried by the captcha widget page
    @JavascriptInterface
    fun getLanguage(): String {
        // Runs on the WebView's JavaScript bridge thread, not the main thread, and touches no
        // views itself.
        return localeService.getStoredLanguage(requireContext())
    }

    // Site key handed to the captcha widget page
    @JavascriptInterface
    fun getSiteKey(): String {
        return "YOUR_FRIENDLY_CAPTCHA_SITE_KEY"
    }

    /**
     * Disables login while the captcha is pending. validateFriendlyCaptchaSolution works out the
     * button state again once a solution arrives.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadCaptcha(successRequest: (() -> Unit)?) {
        deactivateLoginButton()
        // Overwrites any earlier pending action, so only the latest request runs on success.
        onCaptchaSuccess = successRequest
        requireView().findViewById<WebView>(R.id.web_view).visibility = View.VISIBLE
        val webSettings = requireView().findViewById<WebView>(R.id.web_view).settings
        webSettings.javaScriptEnabled = true
        // Exposes the fragment itself to page scripts under the name androidObj. This gives the
        // page access to the three @JavascriptInterface methods.
        requireView().findViewById<WebView>(R.id.web_view).addJavascriptInterface(this, "androidObj")
        // The page is loaded from the app's assets folder.
        requireView().findViewById<WebView>(R.id.web_view)
            .loadUrl("file:///android_asset/widget.html")
    }

    // Called by the captcha widget page once the puzzle is solved
    @JavascriptInterface
    fun validateFriendlyCaptchaSolution(solution: String) {
        Log.i(LoginFragment::class.java.simpleName, "FriendlyCaptcha solution: $solution")
        // The bridge calls this off the main thread, so the work is posted to the main looper
        // before any field or view is touched.
        Handler(Looper.getMainLooper()).post {
            captchaSolution = solution
            // The view may be gone by the time the post runs. The null check skips the view work
            // in that case, but captchaSolution is still stored.
            if (view != null) {
                updateLoginButtonState()
                // Runs the pending action set by loadCaptcha, if any. It is not cleared here, so a
                // second solution runs it again.
                onCaptchaSuccess?.invoke()
            }
        }
    }

    fun hideErrors() {
        requireView().findViewById<TextView>(R.id.login_error).visibility = View.GONE
    }

    /**
     * Shows the given text in the login error label. updateLoginButtonState hides the label again
     * on the next edit.
     */
    fun showLoginError(errorText: String) {
        requireView().findViewById<TextView>(R.id.login_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.login_error).text = errorText
    }

    /**
     * Enables login only when both layouts show no error and both fields hold non-blank text. For
     * example, a valid email with password "x" enables it, while an empty password does not. Every
     * call also hides the login error label.
     */
    fun updateLoginButtonState() {
        requireView().findViewById<TextView>(R.id.login_error).visibility = View.GONE
        val inputValid = requireView().findViewById<TextInputLayout>(R.id.layout_login_username)
            .error.isNullOrBlank() &&
                requireView().findViewById<TextInputLayout>(R.id.layout_login_password).error.isNullOrBlank() &&
                !requireView().findViewById<TextInputEditText>(R.id.login_username).text.isNullOrBlank() &&
                !requireView().findViewById<TextInputEditText>(R.id.login_password).text.isNullOrBlank()
        if (inputValid) {
            requireView().findViewById<TextView>(R.id.login_btn_login)
                .setTextAppearance(R.style.NfonButtonActive)
            requireView().findViewById<TextView>(R.id.login_btn_login)
                .backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.activeButtonColor,
                        requireContext().theme
                    )
                )
            requireView().findViewById<RelativeLayout>(R.id.login_container_login)
                .backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.activeButtonColor,
                        requireContext().theme
                    )
                )
            // A new LoginButtonListener replaces the previous one on every call with valid input.
            requireView().findViewById<RelativeLayout>(R.id.login_container_login)
                .setOnClickListener(LoginButtonListener(this@LoginFragment))
        } else {
            deactivateLoginButton()
        }
    }

    /**
     * Listeners attached here are removed in onStop, so they are live only while the fragment is
     * started. The final call brings the button in line with any text already in the fields.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<TextView>(R.id.login_btn_forgot)
            .setOnClickListener(forgotPasswordClickListener)
        requireView().findViewById<TextView>(R.id.forgot_password_btn_back)
            .setOnClickListener(backClickListener)
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .setOnClickListener(submitClickListener)
        // The three footer links use ClickListener modes 0, 1 and 2.
        requireView().findViewById<TextView>(R.id.login_bottom_imprint)
            .setOnClickListener(ClickListener(0, this))
        requireView().findViewById<TextView>(R.id.login_bottom_data_protection)
            .setOnClickListener(ClickListener(1, this))
        requireView().findViewById<TextView>(R.id.login_bottom_gtc)
            .setOnClickListener(ClickListener(2, this))

        // Each of the three input fields gets its own FocusChangeListener index: 0 for username, 1
        // for password and 2 for the reset address.
        requireView().findViewById<TextInputEditText>(R.id.login_username)
            .onFocusChangeListener =
            FocusChangeListener(0, this)
        requireView().findViewById<TextInputEditText>(R.id.login_username).setOnEditorActionListener(
            EditorActionListener(0, this)
        )
        // addTextChangedListener adds rather than replaces, so onStop must remove this watcher, or
        // it would run twice after a restart.
        requireView().findViewById<TextInputEditText>(R.id.login_username)
            .addTextChangedListener(usernameWatcher)

        requireView().findViewById<TextInputEditText>(R.id.login_password)
            .addTextChangedListener(passwordWatcher)
        requireView().findViewById<TextInputEditText>(R.id.login_password)
            .onFocusChangeListener =
            FocusChangeListener(1, this)
        requireView().findViewById<TextInputEditText>(R.id.login_password).setOnEditorActionListener(
            EditorActionListener(1, this)
        )

        requireView().findViewById<TextInputEditText>(R.id.forgot_password_username)
            .onFocusChangeListener =
            FocusChangeListener(2, this)
        requireView().findViewById<TextInputEditText>(R.id.forgot_password_username)
            .addTextChangedListener(forgotPasswordWatcher)

        // Runs after the watchers are attached so that the button reflects the current field
        // contents right away.
        updateLoginButtonState()
    }

    /**
     * Mirrors onStart. Each listener set there is cleared, and the watchers are removed using the
     * same instances that were added.
     */
    override fun onStop() {
        super.onStop()
        // Clearing the login container's listener disables login until onStart evaluates the
        // button again.
        requireView().findViewById<RelativeLayout>(R.id.login_container_login)
            .setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.login_btn_forgot).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.forgot_password_btn_back).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.forgot_password_btn_submit)
            .setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.login_bottom_imprint).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.login_bottom_data_protection)
            .setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.login_bottom_gtc).setOnClickListener(null)

        requireView().findViewById<TextInputEditText>(R.id.login_username)
            .onFocusChangeListener = null
        requireView().findViewById<TextInputEditText>(R.id.login_username)
            .setOnEditorActionListener(null)
        requireView().findViewById<TextInputEditText>(R.id.login_username)
            .removeTextChangedListener(usernameWatcher)

        requireView().findViewById<TextInputEditText>(R.id.login_password)
            .onFocusChangeListener = null
        requireView().findViewById<TextInputEditText>(R.id.login_password)
            .removeTextChangedListener(passwordWatcher)
        requireView().findViewById<TextInputEditText>(R.id.login_password)
            .setOnEditorActionListener(
                null
            )

        requireView().findViewById<TextInputEditText>(R.id.forgot_password_username)
            .onFocusChangeListener =
            null
        requireView().findViewById<TextInputEditText>(R.id.forgot_password_username)
            .removeTextChangedListener(forgotPasswordWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The password variation is set together with the TYPE_CLASS_TEXT flag; the
        // transformation method below masks the text.
        requireView().findViewById<TextInputEditText>(R.id.login_password).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        requireView().findViewById<TextInputEditText>(R.id.login_password).transformationMethod =
            PasswordTransformationMethod()

        // The rows are built once per view creation, from the accounts stored at that time.
        val accounts = accountManager.getAccounts()
        if (accounts.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.login_elnezo_accounts_list).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.login_accounts_list_title).text =
                getString(R.string.login_accounts_list_title, getString(R.string.app_name))
        }
        // Each account becomes a horizontal row with a contact icon, its name and a delete icon.
        // The name carries weight 3, the only weight in the row, so it takes the leftover width
        // and pushes the delete icon to the end.
        for (account in accounts) {
            val accountListContactIcon = ImageView(requireContext())
            accountListContactIcon.setImageResource(R.drawable.ic_icon_contact_solid_black)
            accountListContactIcon.setColorFilter(
                ResourcesCompat.getColor(
                    resources,
                    R.color.accountListIconAccountColor,
                    null
                )
            )
            val contactIconLayoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.icon_width_account_list_contact_icon),
                resources.getDimensionPixelSize(R.dimen.icon_width_account_list_contact_icon)
            )
            contactIconLayoutParams.marginEnd =
                resources.getDimensionPixelSize(R.dimen.margin_medium)
            accountListContactIcon.layoutParams = contactIconLayoutParams

            val accountListTextName = TextView(requireContext())
            accountListTextName.text = account.name
            accountListTextName.setTextAppearance(R.style.NfonTitle)
            accountListTextName.setTextColor(
                resources.getColor(
                    R.color.accountListTextColor,
                    requireContext().theme
                )
            )
            val nameTextLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                3f
            )
            accountListTextName.layoutParams = nameTextLayoutParams

            val accountListRemoveIcon = ImageView(requireContext())
            accountListRemoveIcon.setImageResource(R.drawable.ic_icon_delete_solid_black)
            accountListRemoveIcon.setColorFilter(
                resources.getColor(
                    R.color.deleteIconColor,
                    null
                )
            )
            accountListRemoveIcon.contentDescription =
                getString(R.string.content_description_login_accounts_list_delete, account.name)

            val removeIconLayoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.icon_width_account_list_contact_icon),
                resources.getDimensionPixelSize(R.dimen.icon_width_account_list_contact_icon)
            )
            accountListRemoveIcon.layoutParams = removeIconLayoutParams

            val accountLayout = LinearLayout(requireContext())
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.list_height)
            )
            accountLayout.layoutParams = layoutParams
            accountLayout.orientation = LinearLayout.HORIZONTAL
            accountLayout.gravity = Gravity.CENTER_VERTICAL

            accountLayout.contentDescription =
                getString(R.string.content_description_login_accounts_list_item, account.name)

            accountLayout.addView(accountListContactIcon)
            accountLayout.addView(accountListTextName)
            accountLayout.addView(accountListRemoveIcon)

            // The row and its delete icon are separate tap targets. RemoveAccountClickListener
            // also receives the row view itself.
            accountLayout.setOnClickListener(AccountClickListener(this, account))
            accountListRemoveIcon.setOnClickListener(
                RemoveAccountClickListener(
                    this,
                    account,
                    accountLayout
                )
            )
            requireView().findViewById<LinearLayout>(R.id.login_elnezo_accounts_list)
                .addView(accountLayout)
        }

        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        requireView().findViewById<TextView>(R.id.login_bottom_copyright).text =
            String.format(
                resources.getString(R.string.bottom_nav_menu_login_copyright),
                currentYear
            )
        requireView().findViewById<TextView>(R.id.login_bottom_version_number).let { versionView ->
            versionView.text = String.format(
                resources.getString(R.string.version_name),
                AppUtils.getAppVersionName(requireContext())
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * url and title are resource ids passed on to WebViewFragment.newInstance. The new screen
         * is shown through the navigator's hideFragment, so openLifecycleComponentListener must
         * already be set.
         */
        fun openWebView(fragment: LoginFragment, url: Int, title: Int) {
            val openLifecycleComponentListener = fragment.openLifecycleComponentListener

            openLifecycleComponentListener.hideFragment(
                WebViewFragment.newInstance(fragment.requireContext(), title, url)
            )
        }
    }
}
