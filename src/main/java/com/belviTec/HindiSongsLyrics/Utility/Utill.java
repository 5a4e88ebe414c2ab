/*
 * Helpers bound to one Context: long-duration snackbar and toast messages, a check for a connected
 * active network, and the text of an error report.
 */
package com.belviTec.HindiSongsLyrics.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public class Utill {

    private final Context context;

    public Utill(Context context) {
        this.context = context;
    }

    public void snackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public boolean isInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all; isConnected being true says
        // data can pass, not that the lyrics service will answer.
        return network != null && network.isConnected();
    }

    /** The body of an error report: the package, then the error. */
    public StringBuilder GetFullStringWithPackage(Context context, String error) {
        // A null method leaves out the Method line, e.g. package p and error e give "Package: p",
        // a newline, then "Error: e".
        return GetFullStringWithPackage(context, null, error);
    }

    /** The body of an error report: the package, the method where the error came from, then the error. */
    public StringBuilder GetFullStringWithPackage(Context context, String methodName, String error) {
        StringBuilder body = new StringBuilder("Package: ").append(context.getPackageName()).append('\n');
        if (methodName != null) {
            body.append("Method: ").append(methodName).append('\n');
        }
        return body.append("Error: ").append(error);
    }
}
