/*
 * Direction of a CallRecord, with NONE as a third value besides IN and OUT.
 */
package com.nordemex.elnezo.core.datamodel.callrecord

enum class DirectionType {
    IN,
    OUT,
    NONE
}
