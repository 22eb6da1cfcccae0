/*
 * Gson type token for reading and writing a list of PJSipAccountData entries.
 */
package app.sip.call

import com.google.gson.reflect.TypeToken
import com.nordemex.sipservice.internal.pjsip.PJSipAccountData

class PJSipAccountListToken : TypeToken<ArrayList<PJSipAccountData>>()
