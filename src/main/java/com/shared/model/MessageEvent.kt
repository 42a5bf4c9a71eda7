package com.shared.model

/** An app-wide EventBus message: a code and its text, e.g. (-1, "city_location"). */
class MessageEvent(val code: Int, val message: String)
