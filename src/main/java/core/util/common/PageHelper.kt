package core.util.common

/**
 * Called when the settings screen opens. Nothing in this app keeps paging state, so there is
 * nothing to set up.
 */
object PageHelper {

    /**
     * Does nothing, so calling it more than once changes nothing.
     */
    @JvmStatic
    fun init() {
    }
}
