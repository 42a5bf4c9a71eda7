package lib.data.core.upgrade

/**
 * One category of the car upgrade list; [selected] marks the one whose panel is shown.
 */
class UpgradeItem(val name: String, var selected: Boolean)
