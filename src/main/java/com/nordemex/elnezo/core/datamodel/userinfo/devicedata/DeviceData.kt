/*
 * Holds a device's manufacturer, operating system and phone model as read-only strings.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.devicedata

class DeviceData(val manufacturer: String, val operatingSystem: String, val phoneModel: String)
