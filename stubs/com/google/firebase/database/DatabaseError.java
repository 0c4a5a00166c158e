// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served by the registry:
// a read error. The local tree has no rules or network that could fail, so none is ever raised.
package com.google.firebase.database;

public final class DatabaseError {

    private DatabaseError() { }
}
