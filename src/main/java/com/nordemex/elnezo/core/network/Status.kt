/*
 * Names three network request states: success, error and loading.
 */
package com.nordemex.elnezo.core.network

enum class Status {
    SUCCESS, ERROR, LOADING
}
