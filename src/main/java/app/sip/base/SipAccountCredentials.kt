/*
 * Holds one SIP account's login data and turns it into the account URI. For example, username 100
 * with host h gives sip:100@h, and with host * it gives sip:100. Equality and hashing are written
 * by hand over the same fields, so instances work as map keys and set members.
 */
package app.sip.base

/**
 * Value type compared on all five fields; two accounts differing only in uuid are not equal.
 */
class SipAccountCredentials(
    val username: String, val password: String, val host: String, val digestRealm: String,
    val uuid: String
) {
    // A host of "*" means the URI carries no host part
    fun buildUri(): String =
        if ("*" == this.host) StringBuilder("sip:").append(this.username).toString()
        else StringBuilder("sip:").append(this.username).append('@').append(this.host).toString()

    /**
     * The same instance returns true at once, and other types, null included, are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SipAccountCredentials) return false
        // == on Strings compares content, so two separately built instances with the same values
        // are equal.
        return this.username == other.username && this.password == other.password &&
                this.host == other.host && this.digestRealm == other.digestRealm &&
                this.uuid == other.uuid
    }

    /**
     * Uses the same five fields as equals, so equal instances always share a hash.
     */
    override fun hashCode(): Int {
        // A chain with multiplier 31: (((u*31+p)*31+h)*31+r)*31+id over the field hashes, which
        // wraps on Int overflow without error.
        var result = this.username.hashCode()
        result = 31 * result + this.password.hashCode()
        result = 31 * result + this.host.hashCode()
        result = 31 * result + this.digestRealm.hashCode()
        result = 31 * result + this.uuid.hashCode()
        return result
    }

    /**
     * The output includes the password in plain text, so it should be kept out of logs.
     */
    override fun toString(): String =
        StringBuilder("SipData(username=").append(this.username)
            .append(", password=").append(this.password).append(", host=").append(this.host)
            .append(", digestRealm=").append(this.digestRealm).append(", uuid=")
            .append(this.uuid).append(")").toString()
}
