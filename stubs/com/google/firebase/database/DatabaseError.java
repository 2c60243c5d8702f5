// Stand-in for the Firebase Realtime Database: the in-memory tree never fails, so none is made.
package com.google.firebase.database;

public class DatabaseError {
}
