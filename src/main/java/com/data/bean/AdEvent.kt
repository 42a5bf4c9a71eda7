package com.data.bean

/**
 * EventBus event that SettingsActivity subscribes to; it carries nothing.
 */
class AdEvent
