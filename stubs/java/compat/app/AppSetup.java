// Stand-in for the backend SDK's start-up: loads the remote database's tree from stubs/database.json (or -Dstubs.database).
package compat.app;

import android.content.Context;

import java.io.File;

import vendor.database.RemoteDatabase;

public final class AppSetup {
    public static void init(Context context) {
        RemoteDatabase.getInstance().load(new File(System.getProperty("stubs.database", "stubs/database.json")));
    }
}
