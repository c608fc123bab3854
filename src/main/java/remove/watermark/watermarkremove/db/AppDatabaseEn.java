/*
 * Declares the Room database over the MediaSaveInfo and UploadInfo tables at schema version 2, and
 * routes requests for a DAO class to its accessor.
 */
package remove.watermark.watermarkremove.db;

import androidx.room.Database;

import com.obsavel.libenjoydb.EnBaseDatabase;

@Database(entities = {MediaSaveInfo.class, UploadInfo.class}, version = 2,exportSchema = false)
public abstract class AppDatabaseEn extends EnBaseDatabase {

    public abstract MediaSaveInfoDbService mediaSaveInfoAccess();

    public abstract UploadInfoDbService uploadInfoAccess();

    @Override
    public Object enStoreDbExecute(Class<?> apiClass) {
        // Classes are matched by identity, so only the exact DAO interfaces resolve; any other
        // class, including null, throws IllegalArgumentException.
        if (apiClass == MediaSaveInfoDbService.class) {
            return mediaSaveInfoAccess();
        }
        if (apiClass == UploadInfoDbService.class) {
            return uploadInfoAccess();
        }
        throw new IllegalArgumentException("No DAO for " + apiClass);
    }
}
