/*
 * Describes a version: its id, notes, download link and whether updating is required, each
 * nullable.
 */
package com.data.bean

class VersionInfo(
    val versionId: String? = null,
    val versionBody: String? = null,
    val downloadUrl: String? = null,
    val mustUpdate: Boolean? = null
)
