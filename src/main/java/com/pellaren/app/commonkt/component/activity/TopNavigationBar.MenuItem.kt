package com.pellaren.app.commonkt.component.activity

/**
 * Declares no members; subclasses supply all behavior.
 */
abstract class MenuItem
