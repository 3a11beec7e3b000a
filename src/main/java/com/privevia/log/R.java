package com.privevia.log;

public final class R {
    private R() {
    }
}
