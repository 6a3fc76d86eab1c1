// Stand-in for the backend SDK's start-up: loads the remote database's tree from stubs/database.json (or -Dstubs.database).
package com.google.firebase;

import android.content.Context;

import java.io.File;

import com.google.firebase.database.FirebaseDatabase;

public final class FirebaseApp {
    public static void initializeApp(Context context) {
        FirebaseDatabase.getInstance().load(new File(System.getProperty("stubs.database", "stubs/database.json")));
    }
}
