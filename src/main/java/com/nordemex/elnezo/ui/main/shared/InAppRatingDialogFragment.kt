/*
 * Shows a five-star rating dialog and records the result both in a local database and over the
 * network. Tapping a star fills that many stars, expands the header, locks the stars and reveals
 * either the question and store content (five stars) or a message box (fewer). Submitting through
 * the store button or the confirm star saves a "rated" record, posts the star count, every tag
 * chip, the message and an install-wide UUID, and then dismisses the dialog. Dismissing without
 * submitting saves a "refused" record instead; the `submitted` flag tells the two paths apart.
 * Listeners set up in onViewCreated read `binding` and `inAppRatingViewModel`, so both must be
 * assigned before any tap.
 */
package com.nordemex.elnezo.ui.main.shared

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.chip.Chip
import com.nordemex.elnezo.core.datamodel.appusage.InAppRating
import com.nordemex.elnezo.core.datamodel.appusage.InAppRatingTag
import app.factories.shared.GravityDialogFragment
import app.factories.shared.DismissRatingClickListener
import app.factories.shared.RatingListener
import app.factories.shared.RatingTextWatcher
import app.factories.shared.RatingStatusObserver
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.contacts.local.LocalContactService
import app.ui.binding.InAppRatingDialogBinding
import app.notify.SemanticVersioning
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mobile.app.sunrise.cloudpbx.R

class InAppRatingDialogFragment : GravityDialogFragment() {

    /**
     * Each star view holds its 1-based position as its tag, and a tag that does not parse to an
     * Int makes the tap do nothing. For example, tapping the star tagged "3" fills stars one to
     * three.
     */
    private val starClickListener: (View) -> Unit = {
        val index = it.tag.toString().toIntOrNull()
        if (index != null) {
            with(binding) {
                highlightStars(starOne)
                // Each later star is filled only when the index is past the position before it.
                // Index 3 passes the checks for more than 1 and more than 2, but not more than 3.
                if (index > 1)
                    highlightStars(starTwo)
                if (index > 2)
                    highlightStars(starThree)
                if (index > 3)
                    highlightStars(starFour)
                if (index > 4)
                    highlightStars(starFive)

                // The chosen star count is kept in the view model's sessionCount, and submitRating
                // later sends it as the rating value.
                inAppRatingViewModel.sessionCount = index

                // Animates the bounds changes that the layout parameter edits below make inside
                // headerLayout.
                TransitionManager.beginDelayedTransition(
                    headerLayout,
                    TransitionSet().addTransition(ChangeBounds())
                )
                // The casts depend on the parent layouts in the inflated layout: a RelativeLayout
                // for the header and a ConstraintLayout for the scroll view.
                val dialogParams = headerLayout.layoutParams as RelativeLayout.LayoutParams
                dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                headerLayout.layoutParams = dialogParams

                val scrollParams = scrollView.layoutParams as ConstraintLayout.LayoutParams
                // In a ConstraintLayout, a height of 0 means the view is sized by its constraints.
                scrollParams.height = 0
                scrollView.layoutParams = scrollParams

                // Removing the star handlers makes the first choice final, so a later tap cannot
                // change the count.
                starOne.removeOnClick()
                starTwo.removeOnClick()
                starThree.removeOnClick()
                starFour.removeOnClick()
                starFive.removeOnClick()

                starGood.visibility = View.VISIBLE

                // Only a five-star rating leads to the store prompt. One to four stars show the
                // message box, and updateMessageLength fills in its counter right away.
                if (inAppRatingViewModel.sessionCount > 4) {
                    questionContent.visibility = View.VISIBLE
                    appStoreContent.visibility = View.VISIBLE
                } else {
                    messageLayout.visibility = View.VISIBLE
                    updateMessageLength()
                }
                val appVersionName = requireContext().packageManager.getPackageInfo(
                    requireContext().packageName,
                    0
                ).firstInstallTime
            }
        }
    }

    /**
     * Tries the market: URI first. If no app handles it, ActivityNotFoundException falls back to
     * the web URL. Either way, it then stores rated=true and refused=false and submits with target
     * "STORE".
     */
    private val appStoreClickListener: (View) -> Unit = {
        val appPackageName = requireContext().packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
        saveInAppRatingToDB(true, false)
        submitRating("STORE")
    }

    /**
     * The confirm star path stores the same record as the store button but submits with target
     * "SUBMIT".
     */
    private val submitClickListener: (View) -> Unit = {
        saveInAppRatingToDB(true, false)
        submitRating("SUBMIT")
    }

    @Inject
    lateinit var appVersionProvider: LocalContactService
    @Inject
    lateinit var dataRepositoryImpl: ElnezoRepository
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Must be assigned by the code that shows this dialog before any submission, because
     * submitRating calls it; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var inAppRatingListener: RatingListener
    lateinit var inAppRatingViewModel: InAppRatingViewModel
    /**
     * Maps each tag key to its localized label. Keys become chip tags and therefore the tag names
     * sent with the rating.
     */
    private var tagLabels: Map<String, String> = emptyMap()

    lateinit var binding: InAppRatingDialogBinding
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Set in submitRating before dismiss(), so that onDismiss does not also store a refused
     * record.
     */
    var submitted = false

    /**
     * Marks a star as filled by replacing its background with the solid drawable tinted yellow.
     */
    private fun highlightStars(starView: ImageView) {
        starView.background =
            requireContext().resources.getDrawable(R.drawable.ic_icon_favorite_solid_black, null)
        starView.backgroundTintList = ColorStateList.valueOf(
            requireContext().resources.getColor(R.color.statusBarColorYellow, null)
        )
    }

    /**
     * Every chip is reported, whether or not it is checked, with its selected state. The order
     * matters: the listener is told, `submitted` is set, the dialog is dismissed, and only then is
     * the post made, observed with this fragment as lifecycle owner.
     */
    private fun submitRating(target: String) {
        val tags = mutableListOf<InAppRatingTag>()
        for (tagView in binding.chipGroup.children) {
            // The cast holds because onViewCreated adds only Chip views to chipGroup.
            val checkbox = tagView as Chip
            tags.add(
                InAppRatingTag(
                    name = checkbox.tag.toString(),
                    selected = checkbox.isChecked
                )
            )
        }

        // The UUID is created on the first submission and kept in shared preferences, so every
        // later rating from this install reuses it.
        var uuid = sharedPreferences.getString(
            getString(R.string.shared_preference_in_app_rating_uuid),
            null
        )

        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            sharedPreferences.edit()
                .putString(getString(R.string.shared_preference_in_app_rating_uuid), uuid).apply()
        }

        inAppRatingListener.onRatingSuccess()
        submitted = true
        dismiss()
        dataRepositoryImpl.network.postInAppRating(
            "android",
            AppUtils.getAppVersionName(requireContext()),
            getString(R.string.APP_NAME),
            inAppRatingViewModel.sessionCount,
            tags,
            target,
            uuid,
            binding.messageInput.text.toString()
        ).observe(this, RatingStatusObserver<Any?>(this))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_in_app_rating_dialog,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * Shows the current character count against 200. For example, 37 typed characters format the
     * string with 37 and 200.
     */
    fun updateMessageLength() {
        val length = binding.messageInput.length()
        binding.messageLength.text =
            getString(R.string.in_app_rating_dialog_message_length, length, 200)
    }

    /**
     * Splits the version name on dots. A missing major part falls back to 1, and missing minor or
     * patch parts fall back to 0; for example "3.2" gives 3.2.0. A part that is not a number
     * falls back in the same way.
     */
    fun saveInAppRatingToDB(hasAppStoreRating: Boolean, dismissed: Boolean) {
        // Example: "4.10.2-beta" gives major 4 and minor 10, and patch 0, because "2-beta" is not
        // a number.
        val version = AppUtils.getAppVersionName(requireContext()).split(".")
        val semanticVersion = SemanticVersioning()
        semanticVersion.majorVersion = try {
            version[0].toInt()
        } catch (exc: RuntimeException) {
            1
        }

        semanticVersion.minorVersion = try {
            version[1].toInt()
        } catch (exc: RuntimeException) {
            0
        }
        semanticVersion.patchVersion = try {
            version[2].toInt()
        } catch (exc: RuntimeException) {
            0
        }

        // The insert runs in GlobalScope, not in the fragment's scope, so it is not cancelled when
        // the dialog closes right after this call.
        GlobalScope.launch {
            dataRepositoryImpl.database.insertRating(
                InAppRating(
                    id = 0,
                    rated = hasAppStoreRating,
                    rating_refused = dismissed,
                    majorVersion = semanticVersion.majorVersion,
                    minorVersion = semanticVersion.minorVersion,
                    patchVersion = semanticVersion.patchVersion
                )
            )
        }
    }

    /**
     * Listeners are attached before the view model is fetched below. This works because no tap can
     * be handled until this method returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.closeButton.setOnClickListener(DismissRatingClickListener(this))
        binding.appStoreButton.setOnClick(appStoreClickListener)
        binding.starOne.setOnClick(starClickListener)
        binding.starTwo.setOnClick(starClickListener)
        binding.starThree.setOnClick(starClickListener)
        binding.starFour.setOnClick(starClickListener)
        binding.starFive.setOnClick(starClickListener)
        binding.starGood.setOnClick(submitClickListener)
        binding.messageInput.addTextChangedListener(RatingTextWatcher(this))

        // The view model comes from the injected factory and is scoped to this fragment.
        inAppRatingViewModel =
            ViewModelProviders.of(this, factory)[InAppRatingViewModel::class.java]
        binding.questionAdditional.text =
            getString(R.string.in_app_rating_dialog_question, getString(R.string.app_name))


        // mapOf keeps insertion order, so the chips appear in the order listed here.
        tagLabels =
            mapOf(
                "user_experience" to getString(R.string.in_app_rating_dialog_user_experience),
                "design" to getString(R.string.in_app_rating_dialog_design),
                "app_stability" to getString(R.string.in_app_rating_dialog_app_stability),
                "call_quality" to getString(R.string.in_app_rating_dialog_call_qualitiy),
                "accessibility" to getString(R.string.in_app_rating_dialog_accessibility),
                "feature_set" to getString(R.string.in_app_rating_dialog_feature_set)
            )


        tagLabels.forEach {
            val inflater = layoutInflater
            val chip = inflater.inflate(
                R.layout.single_chip_layout,
                binding.chipGroup,
                false
            ) as Chip
            chip.isClickable = true
            chip.isCheckable = true
            chip.isCheckedIconVisible = false
            chip.isFocusable = true
            // Each chip gets a unique generated id, which the ChipGroup uses to track each chip's
            // checked state.
            chip.id = View.generateViewId()
            chip.tag = it.key
            chip.text = it.value
            binding.chipGroup.addView(chip)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNetworkReady() {
    }

    /**
     * Any dismissal while `submitted` is still false, such as the close button, back or a tap
     * outside, stores rated=false and refused=true.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!submitted) saveInAppRatingToDB(false, true)
        super.onDismiss(dialog)
    }

    companion object {
        private val unusedIndex: Int = 0
    }
}
