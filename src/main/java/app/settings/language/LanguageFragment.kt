/*
 * Builds the language settings screen as a radio group, adding one button for each code in the
 * language string array that has a known label. onViewCreated checks the button for the stored
 * language and only then attaches LanguageRadioListener, which turns each later selection into a
 * setLocale call. setLocale saves the choice through localeService and recreates the hosting
 * activity. Views are found through findCachedView, and that cache is emptied when the view is
 * destroyed.
 */
package app.settings.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import app.core.module.LocaleManager
import app.settings.base.RadioOptionsFragment
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

/**
 * Fragment for language preference screen
 */
class LanguageFragment: RadioOptionsFragment(){

    @Inject
    lateinit var localeService: LocaleManager
    var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_settings_language, container, false)
    }

    override fun setUpContent() {
        // paddingPx and drawablePaddingPx are inherited fields, assigned before any button is
        // added.
        paddingPx = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
        drawablePaddingPx = requireContext().resources.getDimensionPixelSize(R.dimen.margin_small)

        // add available languages here
        val languages: Array<String> = resources.getStringArray(R.array.language)
        // Buttons appear in array order; a code with no branch below leaves text empty and is
        // skipped, so it gets no button.
        for (language in languages) {
            var text = ""
            var id = 0
            when(language) {
                "de" -> {
                    text = resources.getString(R.string.fragment_settings_language_deutsch)
                    id = R.id.radio_language_german
                }
                "en" -> {
                    text = resources.getString(R.string.fragment_settings_language_english)
                    id = R.id.radio_language_english
                }
                "es" -> {
                    text = resources.getString(R.string.fragment_settings_language_espanol)
                    id = R.id.radio_language_spain
                }
                "fr" -> {
                    text = resources.getString(R.string.fragment_settings_language_francais)
                    id = R.id.radio_language_french
                }
                "hr" -> {
                    text = resources.getString(R.string.fragment_settings_language_hrvatski)
                    id = R.id.radio_language_croatian
                }
                "it" -> {
                    text = resources.getString(R.string.fragment_settings_language_italiano)
                    id = R.id.radio_language_italian
                }
                "nl" -> {
                    text = resources.getString(R.string.fragment_settings_language_nederlands)
                    id = R.id.radio_language_dutch
                }
                "pl" -> {
                    text = resources.getString(R.string.fragment_settings_language_polski)
                    id = R.id.radio_language_polish
                }
            }
            if (text.isNotEmpty()){
                // Every button goes into the same radio_language group, so only one language can
                // be checked at a time.
                addRadioButton(text, id, findCachedView(R.id.radio_language) as RadioGroup)
            }
        }
    }

    // Looks up a view in the fragment's root view and caches it by id
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cache = viewCache as HashMap<Int, View?>
        // A stored null counts as a miss and is looked up again; null is returned when the
        // fragment has no view, and the cast at each call site does not allow that.
        var view = cache[id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back when the user returns to this screen.
        val title = getString(R.string.fragment_settings_language_title)
        setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val locale = localeService.getStoredLanguage(requireContext())
        // A stored language outside these eight codes leaves every button unchecked. The listener
        // is attached only after this check, because a check with the listener already set would
        // call setLocale and recreate the activity while it is still being built.
        when (locale) {
            "de" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_german)
            "en" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_english)
            "es" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_spain)
            "fr" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_french)
            "hr" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_croatian)
            "it" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_italian)
            "nl" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_dutch)
            "pl" -> (findCachedView(R.id.radio_language) as RadioGroup).check(R.id.radio_language_polish)
        }
        (findCachedView(R.id.radio_language) as RadioGroup).setOnCheckedChangeListener(LanguageRadioListener(this))
    }

    // Clears the cached view lookups
    override fun onNetworkReady() {
        viewCache?.let {
            // Emptying the cache on teardown keeps a recreated view from receiving views of the
            // old hierarchy.
            viewCache?.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onNetworkReady()
    }

    companion object {
        fun setLocale(fragment: LanguageFragment, language: String) {
            // The choice is saved first and the hosting activity is rebuilt afterwards; when no
            // activity is attached, the ?. call skips recreate.
            fragment.localeService.setLanguage2(fragment.requireContext(), language)
            fragment.activity?.recreate()
        }
    }
}
