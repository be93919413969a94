package uk.velmeno.companion.maintenance;

public final class R {
    private R() {}
}
