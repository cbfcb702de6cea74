/*
 * Turns beans and Gson trees into plain Kotlin values and joins lists into comma text; the object
 * keeps no state, so its methods can be called in any order.
 */
package com.norreza.weike.android.repository

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * 用来处理对象参数
 */
object ParamsUtils {

    /**
     * 将Json对象转为普通的对象
     */
    fun toMap(json: JsonObject): MutableMap<String, Any> {
        // Only top-level primitives are kept; nested objects, arrays and JSON nulls are skipped,
        // and every stored value is a String.
        val map = hashMapOf<String, Any>()
        json.entrySet().forEach {
            val key = it.key
            when (val value = it.value) {
                is JsonPrimitive -> {
                    when {
                        value.isBoolean -> {
                            map[key] = value.asBoolean.toString()
                        }
                        value.isString && value.asString.isNotEmpty() -> {
                            map[key] = value.asString
                        }
                        // Numbers that truncate to 0 are dropped; 12.5 is stored as "12.5".
                        value.isNumber && value.asNumber.toInt() != 0 -> {
                            map[key] = value.asNumber.toString()
                        }
                    }
                }
            }
        }
        return map
    }

    /**
     * 将JsonArray转为列表，嵌套的数组和对象会递归转换
     */
    fun toList(json: JsonArray): MutableList<Any> {
        // Primitives and JSON nulls are added as the original JsonElement, while nested objects go
        // through toMap's filtering.
        val list = mutableListOf<Any>()
        val size = json.size()
        (0 until size).forEach { index ->
            when (val value = json[index]) {
                is JsonArray -> list.add(toList(value))
                is JsonObject -> list.add(toMap(value))
                else -> list.add(value)
            }
        }
        return list
    }

    /**
     * 将 实体类通过Gson转为JsonObject
     */
    fun parse2JsonObj(bean: Any): JsonObject {
        // asJsonObject throws if the bean serializes to something other than a JSON object, such
        // as a string or list.
        return JsonParser().parse(Gson().toJson(bean)).asJsonObject
    }

    /**
     *  将 list<T> 集合转为 以,分开的字符串
     */
    fun <E> list2FormatString(list: List<E>): String {
        val builder = StringBuilder()
        list.forEach {
            // A comma precedes every item but the first: [1, 2, 3] gives "1,2,3", and an empty
            // list gives "".
            if (builder.isNotEmpty()) {
                builder.append(',')
            }
            builder.append(it)
        }
        return builder.toString()
    }
}
