/*
 * Keeps one process-wide Room database, built on the first init call; getDatabase returns it and
 * throws until init has run.
 */
package pro.bacca.nextVersion.core.store

import android.arch.persistence.room.Room
import android.content.Context

object DatabaseHolder {
    private lateinit var database: AppDatabase

    fun init(context: Context) {
        // Later calls keep the first instance and ignore their context.
        if (!::database.isInitialized) {
            database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "ural_airlines_database").allowMainThreadQueries().fallbackToDestructiveMigration().build()
        }
    }

    fun getDatabase(): AppDatabase {
        if (::database.isInitialized)
            return database
        else
            throw RuntimeException("Call init() first")
    }
}
