package uk.velmeno.companion.resources;

public final class R {
    private R() {}
}
