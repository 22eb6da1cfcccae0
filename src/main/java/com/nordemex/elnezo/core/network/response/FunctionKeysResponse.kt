/*
 * Maps a paged function key payload into FunctionKey domain objects. retrieveData walks data in
 * order and builds one FunctionKey per entry from its plain fields. It then attaches pickup group
 * names when the entry carries a group list.
 */
package com.nordemex.elnezo.core.network.response

import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.core.datamodel.functionkey.GroupName
import app.di.network.DataRetriever

data class FunctionKeysResponse(
        val total: String,
        val pagesize: String,
        val offset: Int,
        val data: List<FunctionKeyHelper>
) : BaseApiResponse<List<FunctionKey>>(), DataRetriever<List<FunctionKey>> {

    /**
     * FUNCTIONKEY_NUMBER.toInt() throws NumberFormatException on a non-numeric value such as "F1",
     * and that ends the whole conversion rather than skipping the entry.
     */
    override fun retrieveData(): List<FunctionKey> {
        val functionKeys = mutableListOf<FunctionKey>()

        data.forEach {
            val functionKey = FunctionKey(
                    it.FUNCTIONKEY_NUMBER.toInt(),
                    it.FUNCTIONKEY_TYPE,
                    it.DISPLAY_NAME,
                    it.FUNCTION_CODE,
                    it.TARGET_NAME,
                    it.TARGET_ID,
                    it.FORMAT_DISPLAY,
                    it.FORMAT_PLAIN,
                    it.EXTENSION_NUMBER,
                    it.TARGETDESTINATION_ID,
                    it.NAME,
                    it.MOVE_TO,
                    it.PICKABLE
            )
            // When PICKUPGROUPS is null pickUpGroup is never set; an empty list still sets
            // it to an empty group list.
            it.PICKUPGROUPS?.let { pickupGroups ->
                val groups = mutableListOf<GroupName>()
                pickupGroups.forEach {
                    // Groups without a display name are dropped, so two pickup groups with one
                    // null name give a one-element list.
                    if (it.DISPLAY_NAME != null)
                        groups.add(GroupName(it.DISPLAY_NAME))
                }
                functionKey.pickUpGroup = groups
            }
            functionKeys.add(
                    functionKey
            )
        }

        return functionKeys
    }
}
