package il.co.ralvavio.apps.solitaire.lib.room.daos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import il.co.ralvavio.apps.solitaire.lib.room.entities.Counter;

import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountersDao_Impl implements CountersDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter __insertionAdapterOfCounter;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCounter;

    public CountersDao_Impl(RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfCounter = new EntityInsertionAdapter<Counter>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement with an exception
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `Counters`(`counterId`,`count`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Counter value) {
                stmt.bindLong(1, value.getCounterId());
                stmt.bindLong(2, value.getCount());
            }
        };
        this.__updateAdapterOfCounter = new EntityDeletionOrUpdateAdapter<Counter>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Counters` SET `counterId` = ?,`count` = ? WHERE `counterId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Counter value) {
                stmt.bindLong(1, value.getCounterId());
                stmt.bindLong(2, value.getCount());
                // The third slot repeats the id for the WHERE clause, so the SET leaves counterId
                // unchanged.
                stmt.bindLong(3, value.getCounterId());
            }
        };
    }

    @Override
    public void insert(Counter counter) {
        db.beginTransaction();
        try {
            __insertionAdapterOfCounter.insert(counter);
            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, the transaction is rolled back here.
            db.endTransaction();
        }
    }

    @Override
    public void update(Counter counter) {
        db.beginTransaction();
        try {
            __updateAdapterOfCounter.handle(counter);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData<Counter> getCounter(int counterId) {
        final String _sql = "SELECT * from counters Where counterId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, counterId);
        return new ComputableLiveData<Counter>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected Counter compute() {
                // The observer is registered lazily on the first compute and only once, even
                // though compute runs again after each invalidation.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("counters") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Marks the value stale so the query runs again on the query executor.
                            invalidate();
                        }
                    };
                    // A weak observer does not keep this LiveData alive, so the field holds the
                    // observer for as long as the LiveData exists.
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfCounterId = _cursor.getColumnIndexOrThrow("counterId");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    final Counter _result;
                    if(_cursor.moveToFirst()) {
                        final int _tmpCounterId;
                        _tmpCounterId = _cursor.getInt(_cursorIndexOfCounterId);
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        _result = new Counter(_tmpCounterId,_tmpCount);
                    } else {
                        // If no row has this id, observers receive null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is freed only when this LiveData is collected, because
                // every recompute runs the same bound query again.
                _statement.release();
            }
        }.getLiveData();
    }
}
