/*
 * Koin definition that opens the "traveler-database" Room database with the Context resolved from
 * the scope and returns its DAO, not the database object.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.dortanex.mobile.apps.repository.database.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the "traveler-database" Room database with its migrations and provides its DAO.
 */
internal object AppDatabaseDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // The migrations chain every step from schema version 36 to 47, so Room can upgrade any
        // installed database in that range. No fallback is set on this builder, so Room throws
        // when a database's version has no path through that chain.
        return Room.databaseBuilder(p1.get<Context>(), AppDatabase::class.java, "traveler-database")
            .addMigrations(
                AppDatabase.MIGRATION_36_37,
                AppDatabase.MIGRATION_37_38,
                AppDatabase.MIGRATION_38_39,
                AppDatabase.MIGRATION_39_40,
                AppDatabase.MIGRATION_40_41,
                AppDatabase.MIGRATION_41_42,
                AppDatabase.MIGRATION_42_43,
                AppDatabase.MIGRATION_43_44,
                AppDatabase.MIGRATION_44_45,
                AppDatabase.MIGRATION_45_46,
                AppDatabase.MIGRATION_46_47
            )
            .build()
            .dao()
    }
}
