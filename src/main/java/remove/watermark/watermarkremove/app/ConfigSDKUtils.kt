package remove.watermark.watermarkremove.app

import androidx.room.Room
import androidx.room.migration.Migration
import com.obsavel.libenjoydb.EnBaseDatabase
import com.obsavel.libenjoydb.EnBaseStoreDbMigration as DbMigration
import com.obsavel.libenjoydb.EnDbHolder as EnDatabaseHolder
import com.obsavel.libenjoydb.EnStoreDbLogger as EnDbManager
import com.obsavel.libenjoynet.ApiConfig
import com.obsavel.libgeneral.log.LogCategory
import logging.AppLog
import remove.watermark.watermarkremove.analytics.FirebaseRemoteConfigUtil
import remove.watermark.watermarkremove.db.AppDatabaseEn
import sdk.SdkInitializer
import startup.AppInitializer
import tasks.InitTask

/**
 * Start-up set-up of the SDKs, run off the main thread by the application: remote config fetch,
 * network config, the Room database and its migration, then the initializers.
 */
object ConfigSDKUtils {
    fun initSDK(target: RemoveWaterMarkApplication) {
        val application = target as RemoveWaterMarkApplication
        val remoteConfigHelper = FirebaseRemoteConfigUtil.instance
        val firebaseRemoteConfig = remoteConfigHelper.remoteConfig
        if (firebaseRemoteConfig != null) {
            // 3600 is passed as the fetch interval in seconds, so a fetch within an hour
            // of the last one can be served from the stored values.
            val task = firebaseRemoteConfig.fetch(3600L)
            task?.addOnCompleteListener { if (it.isSuccessful) firebaseRemoteConfig.activate() }
        }
        val netLogger = ApiConfig.instance
        ApiConfig.baseUrl = "https://video.twimg.com"
        ApiConfig.readTimeout = 10L
        netLogger.d = LogCategory.LC_NONE
        ApiConfig.init(application)
        val dbManager = EnDbManager.instance
        dbManager.d = dbManager.k()
        // The database is built only once; later runs keep the existing instance.
        if (EnDatabaseHolder.roomDatabase == null) {
            try {
                EnDatabaseHolder.roomClass = AppDatabaseEn::class.java
                val databaseBuilder = Room.databaseBuilder(application, AppDatabaseEn::class.java, "file")
                EnDatabaseHolder.roomDatabase = databaseBuilder.build() as EnBaseDatabase
                EnDatabaseHolder.dbName = "file"
                EnDatabaseHolder.appContext = application
                AppLog.logWithCategory(dbManager.d as LogCategory, "初始化数据库成功", "file")
            } catch (e: Exception) {
                AppLog.logWithCategory(dbManager.d as LogCategory, "初始化数据库失败", e.message)
            }
        }
        val dbMigrations = mutableMapOf<Pair<Int, Int>, ArrayList<String>>()
        val migration12 = Pair(1, 2)
        dbMigrations[migration12] = arrayListOf(
            "CREATE TABLE UploadInfo (id INTEGER primary key autoincrement not null, uriPath TEXT, uploadPath TEXT, uploadKey TEXT, uploadToken TEXT,fileType INTEGER not null,fileSize TEXT, expand_param1 TEXT,expand_param2 TEXT)"
        )
        if (dbMigrations.isNotEmpty()) {
            val migrationList = mutableListOf<Migration>()
            // Each key is a (from, to) version pair and its value is the SQL run for that
            // step, so the 1 to 2 step creates the UploadInfo table.
            for (index in 0 until dbMigrations.size) {
                val version = dbMigrations.keys.elementAt(index)
                val sqlList = dbMigrations.values.elementAt(index)
                migrationList.add(DbMigration(sqlList, version.first, version.second))
            }
            try {
                // The non-null assertions throw NullPointerException when the first build
                // failed; that is caught below and logged as a failed upgrade.
                if (EnDatabaseHolder.roomDatabase!!.isOpen) {
                    // The first instance is closed before a second is built on the same
                    // file so two open handles never share it.
                    EnDatabaseHolder.roomDatabase!!.close()
                }
                val databaseBuilder =
                    Room.databaseBuilder(
                        EnDatabaseHolder.appContext!!,
                        EnDatabaseHolder.roomClass!!,
                        EnDatabaseHolder.dbName!!
                    ).allowMainThreadQueries()
                // The rebuilt instance replaces the first one and is the only one that has
                // the migrations registered.
                EnDatabaseHolder.roomDatabase = databaseBuilder.addMigrations(*migrationList.toTypedArray()).build() as EnBaseDatabase
                AppLog.d("-----------数据库升级：数据库升级成功")
            } catch (_: Exception) {
                AppLog.d("-----------数据库升级：数据库升级失败")
            }
        }
        val initTask = InitTask(14)
        val sdkInitializer = SdkInitializer()
        // Initializers run in array order, so InitTask finishes before SdkInitializer
        // starts.
        for (plugin in arrayOf<AppInitializer>(initTask, sdkInitializer)) {
            plugin.initialize(application)
        }
    }
}
