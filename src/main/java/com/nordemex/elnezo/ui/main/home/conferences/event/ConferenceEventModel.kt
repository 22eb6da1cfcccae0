package com.nordemex.elnezo.ui.main.home.conferences.event

/**
 * Model class for conference events.
 */
open class ConferenceEventModel(val name: String?)
