package com.evrirex.other_tencentlibrary;

public final class R {
    private R() {
    }
}
