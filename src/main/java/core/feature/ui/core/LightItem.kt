package core.feature.ui.core

/**
 * One dashboard warning light: its name, icon (mipmap) and what it means.
 */
data class LightItem(val name: String, val icon: Int, val desc: String)
