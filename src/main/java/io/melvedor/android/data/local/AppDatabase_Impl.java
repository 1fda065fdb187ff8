/*
 * Supplies the concrete Room database for a single credit_cards table. It builds the SQLite open
 * helper whose delegate creates, drops, opens and validates that table, registers the table with
 * the invalidation tracker, and lazily hands out one shared CardDaoImpl. Room calls
 * createOpenHelper and createInvalidationTracker during setup. When the database opens, onOpen
 * stores the live connection and starts tracking before user callbacks run. cardDao shares the
 * _cardDao field across threads through double-checked locking.
 */
package io.melvedor.android.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.melvedor.android.data.local.dao.CardDao;
import io.melvedor.android.data.local.dao.CardDaoImpl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written once under the lock in cardDao and read without it; volatile makes the fully built
     * instance visible to other threads on the unlocked fast path.
     */
    public volatile CardDaoImpl _cardDao;

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 is the schema version, which RoomOpenHelper compares with the stored database
        // version to decide whether migrations must run.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // All eight columns are NOT NULL, and AUTOINCREMENT keeps SQLite from reusing the
                // id of a deleted row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `credit_cards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `card_expiry` TEXT NOT NULL, `card_holder_name` TEXT NOT NULL, `cvv` TEXT NOT NULL, `bank_name` TEXT NOT NULL, `card_type` TEXT NOT NULL, `card_color` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The same hash string is passed to RoomOpenHelper below, which compares it with
                // this stored row on open to detect a schema mismatch; INSERT OR REPLACE keeps
                // exactly one row under id 42 when this runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb8fc39c728f03895cd0404f87d9eae8')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // room_master_table is not dropped, and this does no harm because createAllTables
                // uses IF NOT EXISTS and INSERT OR REPLACE, so rerunning it refreshes the hash
                // row.
                db.execSQL("DROP TABLE IF EXISTS `credit_cards`");
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the invalidation tracker is initialised so that
                // tracking uses this connection; callbacks run last so they see a ready database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step so that FTS sync triggers are cleared before
                // tables change.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Primary key position 1 marks id as the key; all other columns carry 0
                // because they are not part of the key.
                HashMap hashMap = new HashMap(8);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("card_number", new TableInfo.Column("card_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("card_expiry", new TableInfo.Column("card_expiry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("card_holder_name", new TableInfo.Column("card_holder_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("cvv", new TableInfo.Column("cvv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("bank_name", new TableInfo.Column("bank_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("card_type", new TableInfo.Column("card_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("card_color", new TableInfo.Column("card_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both the foreign key set and the index set are empty, so any foreign key or
                // index found on the existing table makes equals fail.
                TableInfo tableInfo = new TableInfo("credit_cards", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(db, "credit_cards");
                // If the live table differs in any column, type, nullability or key position, the
                // failed result carries both descriptions so the error shows expected against
                // found.
                return !tableInfo.equals(existingTableInfo) ? new RoomOpenHelper.ValidationResult(false, "credit_cards(io.melvedor.android.data.local.entity.CardEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo) : new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        Context context = config.context;
        // The two false flags turn off the no-backup-directory option and the
        // data-loss-on-recovery option.
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, config.name, new RoomOpenHelper(config, delegate, "bb8fc39c728f03895cd0404f87d9eae8", "ead087c1e10e4821d271d058501f41ab"), false, false);
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> linkedHashMap) {
        // There are no auto migrations, so the spec map is not read and an empty list is returned.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // The shadow-table map and the view map are both empty, so credit_cards is the only table
        // watched, and writes to it notify its observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "credit_cards");
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // CardDao is registered with no type converters, since every column is a plain INTEGER or
        // TEXT.
        map.put(CardDao.class, Collections.emptyList());
        return map;
    }

    @Override // io.melvedor.android.data.local.AppDatabase
    public final CardDao cardDao() {
        CardDaoImpl cardDaoImpl;
        // The fast path skips the lock once the DAO exists; the second null check inside
        // synchronized stops two threads that both saw null from each creating an instance.
        if (this._cardDao != null) {
            return this._cardDao;
        }
        synchronized (this) {
            if (this._cardDao == null) {
                this._cardDao = new CardDaoImpl(this);
            }
            cardDaoImpl = this._cardDao;
        }
        return cardDaoImpl;
    }
}
