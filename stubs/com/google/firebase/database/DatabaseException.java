// Stand-in for the Firebase Realtime Database client (not served): what it throws for a value it
// can't store.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
