package com.meldemex.redapplebook.util;

import android.content.Context;
import android.provider.Settings;

import com.meldemex.redapplebook.netword.RetrofitManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import io.reactivex.schedulers.Schedulers;

public class UtilBox {

    /** The device's global HTTP proxy ("host:port" in Settings.Global.HTTP_PROXY). */
    public static boolean isProxyEnabled(Context context) {
        String proxy = Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY);
        if (proxy == null || proxy.isEmpty()) return false;
        int colon = proxy.lastIndexOf(':');
        String host = colon < 0 ? proxy : proxy.substring(0, colon);
        return !host.isEmpty() && !proxy.endsWith(":0");
    }

    /** The JVM proxy properties: http or https proxy host with a port. */
    public static boolean isJvmProxyEnabled() {
        return jvmProxy("http") || jvmProxy("https");
    }

    private static boolean jvmProxy(String scheme) {
        String host = System.getProperty(scheme + ".proxyHost");
        String port = System.getProperty(scheme + ".proxyPort", "http".equals(scheme) ? "80" : "443");
        try {
            return host != null && !host.isEmpty() && Integer.parseInt(port) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A VPN: a tun/ppp/pptp network interface that is up. */
    public static boolean isVpnActive() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            return false;
        }
        return false;
    }

    /** Records an error message on the server in the background; the answer is ignored. */
    public static void postRecordError(Context context, String message) {
        RetrofitManager.getInstance().getApiService().recordError(message)
                .subscribeOn(Schedulers.io())
                .subscribe(r -> { }, e -> { });
    }
}
