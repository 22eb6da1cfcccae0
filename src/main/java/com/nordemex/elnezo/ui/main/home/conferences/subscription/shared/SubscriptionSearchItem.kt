/*
 * Search result row that compares by value: equality and hashing use displayName in place of the
 * name given to ListItem, along with the number, type, identifier and member-count fields.
 */
package com.nordemex.elnezo.ui.main.home.conferences.subscription.shared

import com.nordemex.elnezo.ui.main.ListItem

class SubscriptionSearchItem(
	name: String,
	val serviceNumber: String,
	val extensionNumber: String,
	val type: String,
	val externalIdentifier: String,
	var memberCount: String?
) : ListItem(name) {

	/**
	 * Starts equal to name but can be reassigned, and a change also changes equality and hash.
	 */
	var displayName = name

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SubscriptionSearchItem) return false
		return displayName == other.displayName &&
			serviceNumber == other.serviceNumber &&
			extensionNumber == other.extensionNumber &&
			type == other.type &&
			externalIdentifier == other.externalIdentifier &&
			memberCount == other.memberCount
	}

	/**
	 * Mixes the fields with factor 31 in the same order equals compares them, and a null
	 * memberCount adds 0. Keep items unchanged while they sit in hash collections, since both vars
	 * feed the hash.
	 */
	override fun hashCode(): Int {
		var result = displayName.hashCode()
		result = 31 * result + serviceNumber.hashCode()
		result = 31 * result + extensionNumber.hashCode()
		result = 31 * result + type.hashCode()
		result = 31 * result + externalIdentifier.hashCode()
		result = 31 * result + (memberCount?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "SubscriptionSearchItem(name=" + displayName + ", serviceNumber=" + serviceNumber +
			", extensionNumber=" + extensionNumber + ", type=" + type + ", externalIdentifier=" +
			externalIdentifier + ", memberCount=" + memberCount + ")"
	}
}
