/*
 * Defines an unchecked exception carrying an integer translation key.
 */
package com.nordemex.elnezo.core.exception

open class TranslatableException(val translationkey: Int) : RuntimeException()
