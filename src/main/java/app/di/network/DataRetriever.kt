/*
 * Single-method contract for any source that produces a value of type T.
 */
package app.di.network

interface DataRetriever<T> {

    fun retrieveData(): T
}
