package uk.velmeno.companion.core.common;

public final class R {
    private R() {
    }
}
