/*
 * Holds the injected repository and two lists of integer-string pairs that start empty and are
 * never filled here.
 */
package com.nordemex.elnezo.ui.main.home.conferences.detail

import app.datasource.ElnezoRepository
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject

class ConferenceDetailViewModel @Inject constructor(val dataRepository: ElnezoRepository) :
	BaseViewModel() {

	val numberItems = ArrayList<Pair<Int, String>>()
	val nameItems = ArrayList<Pair<Int, String>>()
}
