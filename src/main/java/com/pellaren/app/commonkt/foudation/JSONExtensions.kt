/*
 * Adds a JSONObject read that treats an empty string like a missing key, so callers get a
 * JSONException either way.
 */
package com.pellaren.app.commonkt.foudation

import org.json.JSONException
import org.json.JSONObject

/**
 * 读取非空字符串值
 * `JSONObject`.`getString`在键不存在时会throw，值为空字符串时这里同样throw [JSONException]。
 */
@Throws(JSONException::class)
fun JSONObject.getNonEmptyString(name: String): String {
    val value: String = getString(name)
    if (value.isEmpty()) {
        throw JSONException(java.lang.String.format("empty string value for %s", name))
    }
    return value
}
