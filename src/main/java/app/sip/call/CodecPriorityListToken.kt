/*
 * Gson type token for reading and writing a list of CodecPriority entries.
 */
package app.sip.call

import com.google.gson.reflect.TypeToken
import com.nordemex.sipservice.internal.pjsip.CodecPriority

class CodecPriorityListToken : TypeToken<ArrayList<CodecPriority>>()
