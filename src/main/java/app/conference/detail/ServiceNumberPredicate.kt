/*
 * Matches ConferencesItem entries whose audio conference service number equals the given one; any
 * other element type throws on the cast.
 */
package app.conference.detail

import com.nordemex.elnezo.ui.main.home.conferences.ConferencesItem
import java.util.function.Predicate

class ServiceNumberPredicate<T>(private val serviceNumber: String) : Predicate<T> {
  override fun test(t: T): Boolean {
    return (t as ConferencesItem).audioConference.serviceNumber == serviceNumber
  }
}
