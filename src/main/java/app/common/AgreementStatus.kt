/*
 * Stores and reads one agreement flag in the "app_config" store; reading returns false until a
 * value is saved.
 */
package app.common

import app.storage.KeyValueStore

object AgreementStatus {
    fun setAgreementStatus(agreed: Boolean) {
        KeyValueStore.getStore("app_config").putBoolean("agreement_status", agreed)
    }

    val agreementStatus: Boolean
        get() = KeyValueStore.getStore("app_config").getBoolean("agreement_status", false)
}
