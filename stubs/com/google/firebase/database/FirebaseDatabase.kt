// Stand-in for com.google.firebase:firebase-database (not served here): one in-memory database
// per process.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    internal var root: Any? = null
    internal val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()
    val reference get() = getReference("")

    fun getReference(path: String) = DatabaseReference(this, path.split('/').filter { it.isNotEmpty() })

    internal fun snapshot(path: List<String>) = DataSnapshot(path.fold(root) { node, key -> (node as? Map<*, *>)?.get(key) })

    companion object {
        private val instance = FirebaseDatabase()
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {

    // Each listener at, above or below the path hears of the write.
    fun setValue(value: Any?) {
        db.root = put(db.root, path, value)
        for ((at, listener) in db.listeners.toList()) {
            val n = minOf(at.size, path.size)
            if (at.take(n) == path.take(n)) listener.onDataChange(db.snapshot(at))
        }
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        db.listeners += path to listener
        listener.onDataChange(db.snapshot(path))
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) { db.listeners -= path to listener }

    private fun put(node: Any?, keys: List<String>, value: Any?): Any? {
        if (keys.isEmpty()) return value
        val map = (node as? Map<*, *>)?.toMutableMap() ?: mutableMapOf()
        val child = put(map[keys[0]], keys.drop(1), value)
        if (child == null) map.remove(keys[0]) else map[keys[0]] = child
        return map.ifEmpty { null }
    }
}

class DataSnapshot internal constructor(private val value: Any?) {

    fun <T> getValue(cls: Class<T>): T? {
        val map = value as? Map<*, *> ?: return cls.cast(value)
        val result = cls.getDeclaredConstructor().newInstance()
        for (field in cls.declaredFields) if (map.containsKey(field.name)) {
            field.isAccessible = true
            field.set(result, map[field.name])
        }
        return result
    }
}

class DatabaseError

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
