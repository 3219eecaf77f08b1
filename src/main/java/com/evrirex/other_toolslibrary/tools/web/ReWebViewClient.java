package com.evrirex.other_toolslibrary.tools.web;

import android.webkit.WebViewClient;

/**
 * Keeps the pages a WebView opens inside that WebView.
 */
public class ReWebViewClient extends WebViewClient {
}
