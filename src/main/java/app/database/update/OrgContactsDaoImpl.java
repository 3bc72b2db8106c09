package app.database.update;

import app.notifications.SharedStatement;

import K0.g_2;

import androidx.room.H_2;
import androidx.room.x_2;

import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl;

import E4.AppContext;

public final class OrgContactsDaoImpl implements AppUpdateStore {
    public final ZohoTodoDataBase_Impl database;
    public final OrgContactsInsertAdapter insertAdapter;
    public final ModelUpdateAdapter updateAdapter;
    public final SharedStatement deleteAllStatement;
    public final SharedStatement deleteStatement;
    public final AppContext converters = new AppContext();

    public OrgContactsDaoImpl(ZohoTodoDataBase_Impl database) {
        this.database = database;
        new OrgContactsInsertAdapter(this, database, 0);
        // Inserts use kind 1, the INSERT OR REPLACE form, so saving a contact with an existing key
        // replaces that row.
        this.insertAdapter = new OrgContactsInsertAdapter(this, database, 1);
        this.updateAdapter = new ModelUpdateAdapter(this, database, 0);
        this.deleteAllStatement = new SharedStatement(database, 3);
        new SharedStatement(database, 4);
        new SharedStatement(database, 5);
        this.deleteStatement = new SharedStatement(database, 6);
        new SharedStatement(database, 7);
    }

    @Override
    public final void deleteAll() {
        x_2 db = this.database;
        db.assertNotSuspendingTransaction();
        H_2 sharedStatement = this.deleteAllStatement;
        // The release in the outer finally runs even when the transaction fails.
        // setTransactionSuccessful is reached only after o() returns, so if o() throws, the
        // transaction ends unmarked and is rolled back.
        g_2 statement = sharedStatement.acquire();
        try {
            db.beginTransaction();
            try {
                statement.o();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
    }
}
