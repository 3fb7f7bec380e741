/*
 * Wraps one named SharedPreferences file with typed getters and setters. Instances are cached per
 * name through getProperties, so the same name always returns the same object. global is created
 * on first use and needs AppInstance to be initialized first. Writes go through apply, which saves
 * them in the background.
 */
package com.pellaren.app.hyplayer.foudation

import android.content.Context
import android.content.SharedPreferences

class AppProperties(context: Context, name: String) {
    companion object {

        val global: AppProperties by lazy {
            getProperties("imagetools.app.properties.global")
        }

        private val propertiesMap = mutableMapOf<String, AppProperties>()

        /**
         * requireApplicationContext is read before locking and throws if AppInstance is not
         * initialized. The lock makes concurrent first calls share a single instance.
         */
        fun getProperties(name: String): AppProperties {
            val context = AppInstance.requireApplicationContext
            synchronized(AppProperties::class.java) {
                return propertiesMap.getOrPut(name) {
                    AppProperties(context, name)
                }
            }
        }
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Each read creates a new Editor, so several changes meant to be committed together must use
     * one saved reference.
     */
    val editor: SharedPreferences.Editor get() = preferences.edit()

    fun getString(name: String): String? {
        // Returns null when the key is absent.
        return preferences.getString(name, null)
    }

    fun putString(name: String, value: String) {
        // An empty key is ignored silently, and the same applies in putBoolean and putLong.
        if (name.isEmpty()) return
        editor.putString(name, value).apply()
    }

    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(name, defaultValue)
    }

    fun putBoolean(name: String, value: Boolean) {
        if (name.isEmpty()) return
        editor.putBoolean(name, value).apply()
    }

    fun getLong(name: String, defaultValue: Long): Long {
        return preferences.getLong(name, defaultValue)
    }

    fun putLong(name: String, value: Long) {
        if (name.isEmpty()) return
        editor.putLong(name, value).apply()
    }
}
