/*
 * Passes values absent from the list; each input is cast to String.
 */
package app.notify

import java.util.function.Predicate

class NotInListPredicate(private val list: List<String>) :
    Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return !list.contains(t as String)
    }

}
