/*
 * Holds only MenuItem, an abstract nested class with no members.
 */
package com.pellaren.app.commonkt.component.activity

class TopNavigationBar {

    /**
     * Declares no members; subclasses supply all behavior.
     */
    abstract class MenuItem

}
