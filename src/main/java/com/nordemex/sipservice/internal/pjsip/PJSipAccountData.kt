/*
 * Builds a pjsua2 AccountConfig from the account fields inherited from SipAccountData, covering
 * identity, registrar, digest credentials, one outbound proxy, voice QoS, video defaults, SRTP
 * under TLS and an optional registration header. Each call to getAccountConfig creates a fresh
 * config and keeps nothing between calls.
 */
package com.nordemex.sipservice.internal.pjsip

import com.nordemex.sipservice.internal.SipAccountData

import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.AuthCredInfo
import org.pjsip.pjsua2.SipHeader
import org.pjsip.pjsua2.pj_qos_type
import org.pjsip.pjsua2.pjmedia_srtp_use
import org.pjsip.pjsua2.pjsua_sip_timer_use

class PJSipAccountData : SipAccountData() {

  fun getAccountConfig(): AccountConfig {
    val accountConfig = AccountConfig()
    accountConfig.idUri = getIdUri()
    val regConfig = accountConfig.regConfig

    val builder = StringBuilder()
    // For user 100, host h and port 5061 with TLS, the registrar is
    // sip:100@h:5061;transport=tls;lr, and without TLS it is only sip:100@h:5061.
    builder.append("sip:$username@$host:$port")
    if (tlsTransport) builder.append(";transport=tls;lr")

    val registrarUri = "registrationUri=$builder"

    regConfig.registrarUri = builder.toString()
    regConfig.timeoutSec = regExpirationTimeout
    // The fourth argument, 0, marks the password as plain-text credential data for pjsua2.
    val cred = AuthCredInfo(authenticationType, digestRealm, username, 0, password)

    val sipConfig = accountConfig.sipConfig
    sipConfig.authCreds.add(cred)


    val proxies = sipConfig.proxies

    val builder2 = StringBuilder()
    // The proxy URI uses the same user, host and port as the registrar, and a tcp transport
    // parameter is added when tcpTransport is set.
    builder2.append("sip:$username").append("@").append(host).append(":").append(port)

    if (tcpTransport) builder2.append(";transport=tcp")

    if (tlsTransport) builder2.append(";transport=tls;lr")

    val proxyUri = "proxyUri=" + builder2.toString()
    proxies.add(builder2.toString())
    sipConfig.contactUriParams = contactUriParams

    val mediaConfig = accountConfig.mediaConfig
    val transportConfig = mediaConfig.transportConfig
    transportConfig.qosType = pj_qos_type.PJ_QOS_TYPE_VOICE

    val videoConfig = accountConfig.videoConfig
    videoConfig.autoTransmitOutgoing = false
    videoConfig.autoShowIncoming = true
    videoConfig.defaultCaptureDevice = 1
    videoConfig.defaultRenderDevice = 0

    // SRTP is made mandatory only with TLS signalling, so without TLS the media keeps pjsua2's
    // default SRTP settings.
    if (tlsTransport) {
      mediaConfig.srtpUse = pjmedia_srtp_use.PJMEDIA_SRTP_MANDATORY
      mediaConfig.srtpSecureSignaling = 1
      mediaConfig.lockCodecEnabled = false
      mediaConfig.rtcpMuxEnabled = true
      mediaConfig.streamKaEnabled = true
    }

    val callConfig = accountConfig.callConfig
    // SIP session timers are switched off for every call on this account.
    callConfig.timerUse = pjsua_sip_timer_use.PJSUA_SIP_TIMER_INACTIVE

    // The header goes on the registration config, so it is sent with REGISTER requests only.
    if (activateExtraHeader) {
      val header = SipHeader()
      header.hName = "X-FEATURESET"
      header.hValue = "push;video"
      accountConfig.regConfig.headers.add(header)
    }

    val ipChangeConfig = accountConfig.ipChangeConfig
    ipChangeConfig.reinviteFlags = 34

    return accountConfig
  }
}
