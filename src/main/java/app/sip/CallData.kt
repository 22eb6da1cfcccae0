/*
 * Holds the number to dial, an optional name and two optional conference SIP header values for one
 * call. Equality and hashing cover all four fields, so two instances with the same contents match
 * in sets and maps. Since the fields are var, changing one after the object is stored in a
 * hash-based collection changes its hash.
 */
package app.sip

class CallData(var numberToDial: String, var name: String?, var conferenceSipHeaderND: String?, var conferenceSipHeaderNH: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallData) return false

        if (numberToDial != other.numberToDial) return false
        if (name != other.name) return false
        if (conferenceSipHeaderND != other.conferenceSipHeaderND) return false
        if (conferenceSipHeaderNH != other.conferenceSipHeaderNH) return false

        return true
    }

    override fun hashCode(): Int {
        // This is a standard 31-multiplier hash. A null optional field contributes 0, while
        // numberToDial is non-null and always hashed.
        var result = numberToDial.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (conferenceSipHeaderND?.hashCode() ?: 0)
        result = 31 * result + (conferenceSipHeaderNH?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CallData(numberToDial=$numberToDial, name=$name, conferenceSipHeaderND=$conferenceSipHeaderND, conferenceSipHeaderNH=$conferenceSipHeaderNH)"
    }
}
