/*
 * Serializable base for list entries, holding one private mutable name.
 */
package com.nordemex.elnezo.ui.main

import java.io.Serializable

abstract class ListItem(
    private var name: String
): Serializable
