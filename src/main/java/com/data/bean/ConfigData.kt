package com.data.bean

/**
 * One config entry: status 1 is on; configValue is the entry's JSON text (for
 * version_message_info a VersionInfo).
 */
class ConfigData(val status: Int, val configValue: String?)
