// Stand-in for the StartApp ad service: its settings.
package com.startapp.android.publish.model;

public class MetaData {

    private static final MetaData instance = new MetaData();

    public static MetaData getInstance() {
        return instance;
    }

    public void getAdInformationConfig() {
    }
}
