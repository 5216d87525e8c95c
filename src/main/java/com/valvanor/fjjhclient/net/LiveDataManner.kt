/*
 * Keeps one MutableLiveData per string key in a concurrent map and creates it on the first get or
 * post; post uses postValue, so it may be called off the main thread.
 */
package com.valvanor.fjjhclient.net

import androidx.lifecycle.MutableLiveData

import java.util.concurrent.ConcurrentHashMap

class LiveDataManner
{
    private val dataValues: MutableMap<String, MutableLiveData<*>> = ConcurrentHashMap()

    fun <T> post(key: String, value: T)
    {
        if (dataValues[key] == null)
            dataValues[key] = MutableLiveData<T>()
        (dataValues[key] as MutableLiveData<T>).postValue(value)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): MutableLiveData<T>
    {
        if (dataValues[key] == null)
            dataValues[key] = MutableLiveData<T>()
        return dataValues[key] as MutableLiveData<T>
    }

    fun clear()
    {
        // After this, a get for the same key returns a new LiveData, not the one already being
        // observed.
        dataValues.clear()
    }

}
