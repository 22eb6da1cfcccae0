/*
 * Holds one device for a user; only user_id and type are non-null.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.settings

data class PreferredDevice (
        val id       : String?,
        val user_id  : Int,
        val type     : String,
        val name     : String?,
        val number   : String?
)
