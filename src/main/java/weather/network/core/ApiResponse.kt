package weather.network.core

/**
 * The backend's reply envelope: only code 200 counts as success; data is read as sent.
 */
class ApiResponse<T>(val code: Int, val message: String?, val data: T)
