// Stand-in for Firebase core's FirebaseApp: a process-wide registry of named apps.
package com.google.firebase

class FirebaseApp private constructor(val name: String) {
    /** Unregisters this app. */
    fun delete() {
        // Only unregisters the name; unlike Firebase, later calls on this instance do not throw
        // after delete.
        synchronized(apps) { apps.remove(name) }
    }

    companion object {
        private val apps = HashMap<String, FirebaseApp>()

        @JvmStatic
        fun initializeApp(name: String): FirebaseApp = synchronized(apps) {
            check(name !in apps) { "FirebaseApp name $name already exists!" }
            FirebaseApp(name).also { apps[name] = it }
        }

        @JvmStatic
        fun getInstance(name: String): FirebaseApp =
            synchronized(apps) { apps[name] } ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")
    }
}
