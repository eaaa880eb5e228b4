/*
 * Dagger module supplying the application instance and a SharePreferUtil bound to it, plus Room
 * migrations kept in its companion.
 */
package com.miletro.zbmanage.module

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.miletro.common.scope.AppScope
import com.miletro.common.utils.SharePreferUtil
import com.miletro.zbmanage.ZbApp
import dagger.Module
import dagger.Provides

@Module
class AppModule(val app: ZbApp) {

    @AppScope
    @Provides
    fun providesApp():ZbApp{
        return app
    }

    @AppScope
    @Provides
    fun providesSharePreference():SharePreferUtil{
        return SharePreferUtil(app,"zbmanage")
    }

    companion object {
        //默认版本是1, 从1到2升级,并没有对表进行修改
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        //Book表增加了一列pub_year, 通过ALTER TABLE方式增加
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is added without NOT NULL or a default, so existing Book rows get
                // NULL.
                database.execSQL("ALTER TABLE Book " + " ADD COLUMN pub_year INTEGER")
            }
        }

    }
}
