/*
 * Builds one Room database for the counters table on the first request and caches it for later
 * requests. When the database file is first created, a callback seeds the hearts counter with a
 * count of 20 on a background thread. Until that insert finishes, observers of the hearts row see
 * null.
 */
package il.co.ralvavio.apps.solitaire.lib.room.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import il.co.ralvavio.apps.solitaire.lib.constants.COUNTER_TYPE_HEARTS
import il.co.ralvavio.apps.solitaire.lib.functions.ioThread
import il.co.ralvavio.apps.solitaire.lib.room.daos.CountersDao
import il.co.ralvavio.apps.solitaire.lib.room.entities.Counter

@Database(entities = [Counter::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun countersDao(): CountersDao

    companion object {

        /**
         * Stays null until the first getInstance call builds the database.
         */
        private var instance: AppDatabase? = null

        /**
         * Synchronized so that concurrent first calls build a single instance; every later call
         * returns the cached one.
         */
        @Synchronized
        fun getInstance(context: Context): AppDatabase? {
            if (instance == null) {
                instance = buildDatabase(context)
            }
            return instance
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // Uses the application context so that the cached database does not hold a reference
            // to an activity.
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "database.db"
            )
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Seed the hearts counter when the database is first created
                        ioThread {
                            // Reaches the DAO through getInstance from the io thread, so the seed
                            // depends on instance having been assigned by then.
                            getInstance(context)!!.countersDao().insert(Counter(COUNTER_TYPE_HEARTS, 20))
                        }
                    }
                })
                .build()
        }
    }
}
