// Stand-in for OpenInstall's wake-up data (com.fm.openinstall.model.AppData): channel code and bound data.
package com.fm.openinstall.model;

public class AppData {
    private String channel;
    private String data;

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{channel=" + channel + ", data=" + data + "}";
    }
}
