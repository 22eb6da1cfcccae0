/*
 * Room type converters that store string lists, string arrays and Rule lists as Gson JSON text,
 * and store the two enums by constant name.
 */
package com.nordemex.elnezo.core.datamodel

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType

class Converters {
  @TypeConverter
  fun fromList(list: List<String>): String {
    // Each call builds a new Gson instance, so the converters keep no state between calls.
    val gson = Gson()
    return gson.toJson(list)
  }

  @TypeConverter
  fun toList(string: String): List<String> {
    val gson = Gson()
    return gson.fromJson(string, object : TypeToken<List<String>>() {}.type)
  }

  @TypeConverter
  fun fromArray(array: Array<String>): String {
    val gson = Gson()
    return gson.toJson(array)
  }

  @TypeConverter
  fun toArray(string: String): Array<String> {
    val gson = Gson()
    return gson.fromJson(string, object : TypeToken<Array<String>>() {}.type)
  }

  @TypeConverter
  fun fromMutableListRule(mutableList: List<Rule>): String {
    val gson = Gson()
    return gson.toJson(mutableList)
  }

  @TypeConverter
  fun toMutableListRule(string: String): List<Rule> {
    val gson = Gson()
    // The anonymous TypeToken keeps the Rule element type at runtime; without it, Gson would
    // deserialize the elements as maps instead of Rule objects.
    return gson.fromJson(string, object : TypeToken<MutableList<Rule>>() {}.type)
  }

    // TODO check if stored enum value is string or int
    @TypeConverter
    fun fromDirectionType(directionType: DirectionType): String {
        // Storing the name means renaming a constant breaks reading rows written earlier, while
        // reordering constants does not.
        return directionType.name
    }

    // TODO check if stored enum value is string or int
    @TypeConverter
    fun toDirectionType(string: String): DirectionType{
        // valueOf throws IllegalArgumentException for any string that is not an exact constant
        // name.
        return DirectionType.valueOf(string)

    }

    @TypeConverter
    fun fromCallStatus(callStatus: CallStatus): String {
        return callStatus.name
    }

    @TypeConverter
    fun toCallStatus(string: String): CallStatus {
        return CallStatus.valueOf(string)

    }

}
